/*
 * Holds one gig account record with the same five fields as the checking and investment account
 * replies, kept as a separate type.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetGigAccountResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private double balance;
        private String bankLogo;
        private String bankName;
        /**
         * Kept as text, not a boolean.
         */
        private String isDisplay;

        public String getAccount() {
            return account;
        }

        public double getBalance() {
            return balance;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getIsDisplay() {
            return isDisplay;
        }
    }
}
