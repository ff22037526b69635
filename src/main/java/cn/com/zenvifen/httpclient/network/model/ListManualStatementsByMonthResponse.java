/*
 * Holds a by-month list of manual statement records under data. Each DataBean is a plain mutable
 * record with a getter and setter per field and no equals, hashCode or other logic, so two beans
 * with the same values still compare unequal. It differs from
 * ListManualStatementsResponse.DataBean in two ways. Here statementCategory is an int rather than
 * a String, and openRecurrenceCnt and lastExpiryDate are absent, so the two types cannot be
 * swapped without conversion.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListManualStatementsByMonthResponse extends BaseResponse {
    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Does not implement Serializable, unlike the DataBean in ListManualStatementsResponse.
     */
    public static class DataBean {
        private int id;
        /**
         * The userId is an int here, while the boleto bean stores it as a String.
         */
        private int userId;
        private int statementdefId;
        private int statementFlag;
        private int statementCategory;
        private String statementName;
        /**
         * The amount is a double, with no rounding applied on set or get.
         */
        private double amount;
        /**
         * expiryDate, billDate, ctime and utime are longs stored as given; no date handling
         * happens in this class.
         */
        private long expiryDate;
        private int status;
        /**
         * cyclicityType, recurrenceCnt, recurrence and remindDays are plain ints with no range
         * checks, so the setters accept negative values unchanged.
         */
        private int cyclicityType;
        private int recurrenceCnt;
        private int remindDays;
        private String description;
        private long billDate;
        /**
         * delFlag and status are int codes whose meanings are not set here; when unset they read
         * 0.
         */
        private int delFlag;
        private int recurrence;
        private long ctime;
        private long utime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getStatementdefId() {
            return statementdefId;
        }

        public void setStatementdefId(int statementdefId) {
            this.statementdefId = statementdefId;
        }

        public int getStatementFlag() {
            return statementFlag;
        }

        public void setStatementFlag(int statementFlag) {
            this.statementFlag = statementFlag;
        }

        public int getStatementCategory() {
            return statementCategory;
        }

        public void setStatementCategory(int statementCategory) {
            this.statementCategory = statementCategory;
        }

        public String getStatementName() {
            return statementName;
        }

        public void setStatementName(String statementName) {
            this.statementName = statementName;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public long getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(long expiryDate) {
            this.expiryDate = expiryDate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCyclicityType() {
            return cyclicityType;
        }

        public void setCyclicityType(int cyclicityType) {
            this.cyclicityType = cyclicityType;
        }

        public int getRecurrenceCnt() {
            return recurrenceCnt;
        }

        public void setRecurrenceCnt(int recurrenceCnt) {
            this.recurrenceCnt = recurrenceCnt;
        }

        public int getRemindDays() {
            return remindDays;
        }

        public void setRemindDays(int remindDays) {
            this.remindDays = remindDays;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getBillDate() {
            return billDate;
        }

        public void setBillDate(long billDate) {
            this.billDate = billDate;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public int getRecurrence() {
            return recurrence;
        }

        public void setRecurrence(int recurrence) {
            this.recurrence = recurrence;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public long getUtime() {
            return utime;
        }

        public void setUtime(long utime) {
            this.utime = utime;
        }
    }
}
