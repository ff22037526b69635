/*
 * Holds a list of manual statement records under data. DataBean is Serializable and defines value
 * equality. Its equals compares all twenty fields one by one, using TextUtils.equals for the three
 * String fields so that two nulls match, and hashCode feeds the same twenty values to
 * Arrays.hashCode. Equal beans therefore hash alike and can serve as keys in hash-based sets and
 * maps.
 */
package cn.com.zenvifen.httpclient.network.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ListManualStatementsResponse extends BaseResponse {
    /**
     * Null until setData runs; getData returns the stored list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a primitive or a String, so the whole bean goes through Java serialization
     * without extra handling.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int userId;
        private int statementdefId;
        private int statementFlag;
        /**
         * A String here, while ListManualStatementsByMonthResponse.DataBean stores
         * statementCategory as an int.
         */
        private String statementCategory;
        private String statementName;
        private double amount;
        private long expiryDate;
        private int status;
        private int cyclicityType;
        private int recurrenceCnt;
        /**
         * openRecurrenceCnt and lastExpiryDate are the two fields this bean has beyond the
         * by-month variant, and both take part in equals and hashCode.
         */
        private int openRecurrenceCnt;
        private int remindDays;
        private String description;
        private long billDate;
        private int delFlag;
        private int recurrence;
        private long ctime;
        private long utime;
        private long lastExpiryDate;

        /**
         * Returns false for null and for any object that is not a DataBean, since instanceof fails
         * on null. Otherwise every field must match: ints and longs by ==, Strings by
         * TextUtils.equals, and amount by ==, so 0.0 and -0.0 match. For example, beans that
         * differ only in description, null versus "", are unequal, because TextUtils.equals(null,
         * "") is false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ListManualStatementsResponse.DataBean) {
                ListManualStatementsResponse.DataBean object = (ListManualStatementsResponse.DataBean) obj;
                // Reads the other bean through its getters. A field added to the class must be
                // added both here and in hashCode, or equal beans could hash differently.
                return id == object.getId()
                        && userId == object.getUserId()
                        && statementdefId == object.getStatementdefId()
                        && statementFlag == object.getStatementFlag()
                        && TextUtils.equals(statementCategory, object.getStatementCategory())
                        && TextUtils.equals(statementName, object.getStatementName())
                        && amount == object.getAmount()
                        && expiryDate == object.getExpiryDate()
                        && lastExpiryDate == object.getLastExpiryDate()
                        && status == object.getStatus()
                        && cyclicityType == object.getCyclicityType()
                        && recurrenceCnt == object.getRecurrenceCnt()
                        && remindDays == object.getRemindDays()
                        && TextUtils.equals(description, object.getDescription())
                        && billDate == object.getBillDate()
                        && delFlag == object.getDelFlag() && recurrence == object.getRecurrence()
                        && ctime == object.getCtime()
                        && utime == object.getUtime()
                        && openRecurrenceCnt == object.getOpenRecurrenceCnt();
            }
            return false;
        }

        /**
         * Boxes the twenty values into an Object array and lets Arrays.hashCode combine them in
         * order, so the position of each value affects the result; a null String contributes 0.
         */
        @Override
        public int hashCode() {
            // Uses the same fields as equals; 0.0 and -0.0 compare equal there, so both hash alike.
            return Arrays.hashCode(new Object[]{id, userId, statementdefId, statementFlag,
                    statementCategory, statementName, amount == 0 ? 0.0 : amount, expiryDate,
                    lastExpiryDate, status, cyclicityType, recurrenceCnt, remindDays, description,
                    billDate, delFlag, recurrence, ctime, utime, openRecurrenceCnt});
        }

        public int getOpenRecurrenceCnt() {
            return openRecurrenceCnt;
        }

        public void setOpenRecurrenceCnt(int openRecurrenceCnt) {
            this.openRecurrenceCnt = openRecurrenceCnt;
        }

        public long getLastExpiryDate() {
            return lastExpiryDate;
        }

        public void setLastExpiryDate(long lastExpiryDate) {
            this.lastExpiryDate = lastExpiryDate;
        }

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

        public String getStatementCategory() {
            return statementCategory;
        }

        public void setStatementCategory(String statementCategory) {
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

        /**
         * Setters change fields that equals and hashCode read. If amount goes from 10.0 to 12.5 on
         * a bean already held in a HashSet, its hash moves, and contains() on that same object may
         * then return false.
         */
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
