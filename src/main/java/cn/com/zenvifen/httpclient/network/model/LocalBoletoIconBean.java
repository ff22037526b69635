/*
 * Pairs an ifPrefix value with an icon URL in a mutable holder.
 */
package cn.com.zenvifen.httpclient.network.model;

public class LocalBoletoIconBean {
    private String ifPrefix;
    private String iconUrl;

    /**
     * Stores both arguments exactly as given, and accepts null for either of them.
     */
    public LocalBoletoIconBean(String ifPrefix, String iconUrl) {
        this.ifPrefix = ifPrefix;
        this.iconUrl = iconUrl;
    }

    public String getIfPrefix() {
        return ifPrefix;
    }

    public void setIfPrefix(String ifPrefix) {
        this.ifPrefix = ifPrefix;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
