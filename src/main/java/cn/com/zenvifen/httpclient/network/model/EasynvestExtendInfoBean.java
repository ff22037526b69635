/*
 * Pairs an email with a GetSyncAccountResultResponse.DataBean held as relationCodeConfig. Unlike
 * CodeConfigDTOBean, it does not declare Serializable and defines no equals, so instances compare
 * by identity.
 */
package cn.com.zenvifen.httpclient.network.model;

public class EasynvestExtendInfoBean {
    private String email;
    private GetSyncAccountResultResponse.DataBean relationCodeConfig;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public GetSyncAccountResultResponse.DataBean getRelationCodeConfig() {
        return relationCodeConfig;
    }

    public void setRelationCodeConfig(GetSyncAccountResultResponse.DataBean relationCodeConfig) {
        this.relationCodeConfig = relationCodeConfig;
    }
}
