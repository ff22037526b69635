/*
 * Holds a per-account breakdown of bank fees, grouped as account, then fee category, then
 * individual fee lines. Each DataBean pairs a stored total with a FeeBean list, and each FeeBean
 * holds DetailBean rows of amount and description. Only localDetailOpen can be changed after
 * decoding; every other field keeps whatever was written into it at decode time.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class GetBankFeeDetailResponse extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        private int bankId;
        private String bankName;
        /**
         * Null if absent; each FeeBean is one category with its own detail list.
         */
        private List<FeeBean> fees;
        /**
         * Stored as received; nothing here sums the detail amounts, so it can disagree with them.
         */
        private double total;
        /**
         * Defaults to false, and the setter lets callers flip it on the same object later.
         */
        private boolean localDetailOpen;

        public String getAccount() {
            return account;
        }

        public int getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public List<FeeBean> getFees() {
            return fees;
        }

        public double getTotal() {
            return total;
        }

        public boolean isLocalDetailOpen() {
            return localDetailOpen;
        }

        public void setLocalDetailOpen(boolean localDetailOpen) {
            this.localDetailOpen = localDetailOpen;
        }

        public static class FeeBean {
            private String category;
            private List<DetailBean> details;

            public String getCategory() {
                return category;
            }

            public List<DetailBean> getDetails() {
                return details;
            }

            /**
             * A single fee line; amount is a double and 0.0 when missing.
             */
            public static class DetailBean {
                private double amount;
                private String description;

                public double getAmount() {
                    return amount;
                }

                public String getDescription() {
                    return description;
                }
            }
        }
    }
}
