/*
 * Pairs a logo category name with a logo URL in a mutable holder that is filled by its
 * constructor.
 */
package cn.com.zenvifen.httpclient.network.model;

public class LocalZendeskLogoBean {
    private String logoCategory;
    private String logoUrl;

    /**
     * Stores both values as given; the setters can replace either one later.
     */
    public LocalZendeskLogoBean(String logoCategory, String logoUrl) {
        this.logoCategory = logoCategory;
        this.logoUrl = logoUrl;
    }

    public String getLogoCategory() {
        return logoCategory;
    }

    public void setLogoCategory(String logoCategory) {
        this.logoCategory = logoCategory;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
