/*
 * Holds one virtual checking account. Its DataBean is Serializable and has setters for account,
 * accountName, balance, holderName and id, so code can fill or edit one locally before passing it
 * on.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class GetVirtualCheckingAccountResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable, so the edited copy can be passed on whole.
     */
    public static class DataBean implements Serializable {
        private String account;
        private String accountName;
        private double balance;
        /**
         * Has no setter, so only decoding fills it.
         */
        private String bankLogo;
        private String holderName;
        private int id;
        /**
         * Kept as text, not a boolean, and has no setter.
         */
        private String isDisplay;

        public String getAccount() {
            return account;
        }

        /**
         * The setters replace values as given and do no checking.
         */
        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public double getBalance() {
            return balance;
        }

        /**
         * Overwrites the stored balance directly; nothing here recomputes it.
         */
        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getHolderName() {
            return holderName;
        }

        public void setHolderName(String holderName) {
            this.holderName = holderName;
        }

        public int getId() {
            return id;
        }

        /**
         * The id can be changed after decoding, so it may no longer match what the server sent.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getIsDisplay() {
            return isDisplay;
        }
    }
}
