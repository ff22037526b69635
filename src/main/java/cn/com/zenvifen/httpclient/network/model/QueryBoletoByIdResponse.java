/*
 * Response model for a single boleto record: data holds amount, digitable line, expiration, paid
 * flag, remark and source fields. DataBean is Serializable, so the whole record can be passed
 * through Java serialization. It is also the only part with setters: the two local URL fields can
 * be overwritten after the response is read, while every other field keeps the value it arrived
 * with.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class QueryBoletoByIdResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String boletoRemark;
        private double currencyAmount;
        private String digitableLine;
        private long expirationDate;
        private int id;
        private String ifPrefix;
        private int isPaid;
        private String localBoletoIconUrl;
        private String localOriginPdfUrl;
        private String modifyType;
        private int sourceType;

        public String getBoletoRemark() {
            return boletoRemark;
        }

        public double getCurrencyAmount() {
            return currencyAmount;
        }

        public String getDigitableLine() {
            return digitableLine;
        }

        public long getExpirationDate() {
            return expirationDate;
        }

        public int getId() {
            return id;
        }

        public String getIfPrefix() {
            return ifPrefix;
        }

        public int getIsPaid() {
            return isPaid;
        }

        public String getLocalBoletoIconUrl() {
            return localBoletoIconUrl;
        }

        /**
         * One of only two setters in the record; it replaces the local icon URL and leaves every
         * other field untouched.
         */
        public void setLocalBoletoIconUrl(String localBoletoIconUrl) {
            this.localBoletoIconUrl = localBoletoIconUrl;
        }

        public String getLocalOriginPdfUrl() {
            return localOriginPdfUrl;
        }

        /**
         * Overwrites the local PDF URL in place, so any holder of this same DataBean instance sees
         * the new value.
         */
        public void setLocalOriginPdfUrl(String localOriginPdfUrl) {
            this.localOriginPdfUrl = localOriginPdfUrl;
        }

        public String getModifyType() {
            return modifyType;
        }

        public int getSourceType() {
            return sourceType;
        }
    }
}
