package com.jaldevex.android.client.model;

/**
 * Banner from one config row: image (cfgName), page to open (cfgValue0) and its parameter
 * (cfgValue1). Stored as JSON in SharedPreferences.
 */
public class BankFeeBottomBean {
    private String imgUrl;
    private String pageId;
    private String value;

    public BankFeeBottomBean(String imgUrl, String pageId, String value) {
        this.imgUrl = imgUrl;
        this.pageId = pageId;
        this.value = value;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPageId() {
        return pageId;
    }

    public String getValue() {
        return value;
    }
}
