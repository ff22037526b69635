/*
 * Response model for identity verification status: data holds a certificate type and four per-step
 * verification values as strings, plus a single boolean verified. DataBean is Serializable and has
 * a setter for every string field, so callers can update individual steps locally. Verified has
 * only a getter, so it keeps whatever value came with the response.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class QueryKycInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String certType;
        private String certVerified;
        private String emailVerified;
        private String selfieVerified;
        private String userInfoVerified;
        /**
         * Kept apart from the four string flags; nothing here derives it from them, so the two can
         * disagree.
         */
        private boolean verified;

        public String getCertType() {
            return certType;
        }

        public void setCertType(String certType) {
            this.certType = certType;
        }

        public String getCertVerified() {
            return certVerified;
        }

        public void setCertVerified(String certVerified) {
            this.certVerified = certVerified;
        }

        public String getEmailVerified() {
            return emailVerified;
        }

        public void setEmailVerified(String emailVerified) {
            this.emailVerified = emailVerified;
        }

        public String getSelfieVerified() {
            return selfieVerified;
        }

        public void setSelfieVerified(String selfieVerified) {
            this.selfieVerified = selfieVerified;
        }

        public String getUserInfoVerified() {
            return userInfoVerified;
        }

        public void setUserInfoVerified(String userInfoVerified) {
            this.userInfoVerified = userInfoVerified;
        }

        public boolean isVerified() {
            return verified;
        }
    }
}
