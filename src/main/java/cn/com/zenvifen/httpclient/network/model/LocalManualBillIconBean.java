/*
 * Same shape as LocalBankBillIconBean but keyed by a String id; id and icon URL are set only in
 * the constructor.
 */
package cn.com.zenvifen.httpclient.network.model;

public class LocalManualBillIconBean {
    private String id;
    private String iconUrl;

    public LocalManualBillIconBean(String id, String iconUrl) {
        this.id = id;
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
