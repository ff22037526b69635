/*
 * Pairs an int id with an icon URL; both are set only in the constructor, as the class has no
 * setters.
 */
package cn.com.zenvifen.httpclient.network.model;

public class LocalBankBillIconBean {
    private int id;
    private String iconUrl;

    public LocalBankBillIconBean(int id, String iconUrl) {
        this.id = id;
        this.iconUrl = iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
