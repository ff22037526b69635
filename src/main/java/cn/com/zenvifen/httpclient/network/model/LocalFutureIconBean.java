/*
 * Pairs a futureName with an icon URL in a mutable holder that is filled by its constructor.
 */
package cn.com.zenvifen.httpclient.network.model;

public class LocalFutureIconBean {
    private String futureName;
    private String iconUrl;

    /**
     * Stores both arguments as given, without checking either one for null.
     */
    public LocalFutureIconBean(String futureName, String iconUrl) {
        this.futureName = futureName;
        this.iconUrl = iconUrl;
    }

    public String getFutureName() {
        return futureName;
    }

    public void setFutureName(String futureName) {
        this.futureName = futureName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
