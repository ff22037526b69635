/*
 * Holds one credit account's billing details: limits, payments, dates, ids, a PDF link and status
 * codes. All fields are read-only once decoded, and nothing here computes one value from another.
 */
package cn.com.zenvifen.httpclient.network.model;

public class GetCreditInfoResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String account;
        /**
         * Stored as received, not computed from creditLimit and the payments, so the values may
         * not add up.
         */
        private double availableCredit;
        private int bankId;
        private String bankLogo;
        private String bankName;
        /**
         * Returned as the raw string; nothing here checks or formats it.
         */
        private String barCode;
        private String billUniqueId;
        /**
         * Both dates are primitive longs, so a missing date reads as 0 rather than null.
         */
        private long billingDate;
        private String cardHolder;
        /**
         * A single String here, where the account list reply uses a list of card objects.
         */
        private String cards;
        private double creditLimit;
        private long dueDate;
        private int id;
        /**
         * A long like the other dates, and 0 when absent.
         */
        private long lastUpdateSuccTime;
        private double minimalPayment;
        /**
         * Null if the payload sends no link.
         */
        private String originalPdfUrl;
        /**
         * An int code kept as received; its values are not interpreted here.
         */
        private int payFlag;
        private int repairStatus;
        /**
         * Independent of minimalPayment; nothing enforces that it is the larger of the two.
         */
        private double totalPayment;
        private String traceId;

        public String getAccount() {
            return account;
        }

        public double getAvailableCredit() {
            return availableCredit;
        }

        public int getBankId() {
            return bankId;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBarCode() {
            return barCode;
        }

        public String getBillUniqueId() {
            return billUniqueId;
        }

        public long getBillingDate() {
            return billingDate;
        }

        public String getCardHolder() {
            return cardHolder;
        }

        public String getCards() {
            return cards;
        }

        public double getCreditLimit() {
            return creditLimit;
        }

        public long getDueDate() {
            return dueDate;
        }

        public int getId() {
            return id;
        }

        public long getLastUpdateSuccTime() {
            return lastUpdateSuccTime;
        }

        public double getMinimalPayment() {
            return minimalPayment;
        }

        public String getOriginalPdfUrl() {
            return originalPdfUrl;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public int getRepairStatus() {
            return repairStatus;
        }

        public double getTotalPayment() {
            return totalPayment;
        }

        public String getTraceId() {
            return traceId;
        }
    }
}
