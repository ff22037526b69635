/*
 * Holds the body of a reminder-settings response: one DataBean with ten int fields, one per
 * reminder setting plus userId and two expiration day counts. Values are stored and returned
 * exactly as set, with no range or consistency checks between them.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class GetReminderResponse extends BaseResponse {
    /**
     * Null until setData runs, so callers must check getData before reading any setting.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable and made only of ints, so the whole settings object can be serialized without
     * any further type requirements.
     */
    public static class DataBean implements Serializable {
        private int billClosingReminder;
        private int filterPeriodReminder;
        private int boletoEmailReminder;
        private int userId;
        private int billOverdueReminder;
        /**
         * Both day counts are plain ints; zero or negative values are stored as given and any
         * meaning they carry is left to the code that reads them.
         */
        private int beforeExpirationDays;
        private int afterExpirationDays;
        private int stageReminder;
        private int billUpdateReminder;
        /**
         * Unset fields read as 0, the int default, so a missing value cannot be told apart from an
         * explicit 0.
         */
        private int cpfUpdateReminder;

        public int getBillClosingReminder() {
            return billClosingReminder;
        }

        public void setBillClosingReminder(int billClosingReminder) {
            this.billClosingReminder = billClosingReminder;
        }

        public int getFilterPeriodReminder() {
            return filterPeriodReminder;
        }

        public void setFilterPeriodReminder(int filterPeriodReminder) {
            this.filterPeriodReminder = filterPeriodReminder;
        }

        public int getBoletoEmailReminder() {
            return boletoEmailReminder;
        }

        public void setBoletoEmailReminder(int boletoEmailReminder) {
            this.boletoEmailReminder = boletoEmailReminder;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getBillOverdueReminder() {
            return billOverdueReminder;
        }

        public void setBillOverdueReminder(int billOverdueReminder) {
            this.billOverdueReminder = billOverdueReminder;
        }

        public int getBeforeExpirationDays() {
            return beforeExpirationDays;
        }

        public void setBeforeExpirationDays(int beforeExpirationDays) {
            this.beforeExpirationDays = beforeExpirationDays;
        }

        public int getAfterExpirationDays() {
            return afterExpirationDays;
        }

        public void setAfterExpirationDays(int afterExpirationDays) {
            this.afterExpirationDays = afterExpirationDays;
        }

        public int getStageReminder() {
            return stageReminder;
        }

        public void setStageReminder(int stageReminder) {
            this.stageReminder = stageReminder;
        }

        public int getBillUpdateReminder() {
            return billUpdateReminder;
        }

        public void setBillUpdateReminder(int billUpdateReminder) {
            this.billUpdateReminder = billUpdateReminder;
        }

        public int getCpfUpdateReminder() {
            return cpfUpdateReminder;
        }

        public void setCpfUpdateReminder(int cpfUpdateReminder) {
            this.cpfUpdateReminder = cpfUpdateReminder;
        }
    }
}
