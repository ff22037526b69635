/*
 * Holds the body of a current-statement response: one DataBean that carries an integer
 * appraisalStatus and two lists of StateMent records, kept apart as checked and unchecked. Every
 * class here is a plain holder whose fields are set and read only through getters and setters,
 * with no checks on the values. StateMent also defines value equality over nearly all of its
 * fields, plus a hash over four of them, so two separately built records with the same content
 * compare equal and can share a slot in hash-based collections.
 */
package cn.com.zenvifen.httpclient.network.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class GetCurrentStatementResponse extends BaseResponse {

    /**
     * Stays null until setData is called, so callers must null-check getData before reading the
     * lists or the status.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike StateMent and the reminder DataBean, this holder does not implement Serializable;
     * only the individual statements in its lists do.
     */
    public static class DataBean {
        private int appraisalStatus;
        /**
         * Both lists are stored and returned as the same reference that was passed in, with no
         * copy, so changes a caller makes to a returned list are seen by every other holder of
         * this DataBean; either list is null until its setter runs.
         */
        private List<StateMent> checked;
        private List<StateMent> unchecked;

        public int getAppraisalStatus() {
            return appraisalStatus;
        }

        public void setAppraisalStatus(int appraisalStatus) {
            this.appraisalStatus = appraisalStatus;
        }

        public List<StateMent> getChecked() {
            return checked;
        }

        public void setChecked(List<StateMent> checked) {
            this.checked = checked;
        }

        public List<StateMent> getUnchecked() {
            return unchecked;
        }

        public void setUnchecked(List<StateMent> unchecked) {
            this.unchecked = unchecked;
        }

        /**
         * Serializable, so a statement can be put into places that require it, such as Intent
         * extras; serializing it also serializes codeConfigDTO, whose type must allow that at run
         * time.
         */
        public static class StateMent implements Serializable {
            private int id;
            private int bankId;
            private String bankName;
            private String bankCode;
            private int userId;
            private String cardHolder;
            private long startDate;
            private long billingDate;
            private long dueDate;
            private String billMonth;
            /**
             * Money fields mix types: totalPayment and creditLimit are doubles, availableCredit is
             * an int and minimalPayment is a String, so each is compared in equals by its own
             * rule.
             */
            private double totalPayment;
            /**
             * Compared as text in equals, so "10" and "10.0" count as different values even though
             * they name the same amount.
             */
            private String minimalPayment;
            private double creditLimit;
            private int availableCredit;
            private int status;
            private int importType;
            private long cTime;
            private String url;
            private String billUniqueId;
            private String cards;
            private int deleteFlag;
            private String points;
            private long uTime;
            private String account;
            private String bankLogo;
            private int flag;
            private int payFlag;

            /**
             * The accessors for repairStatus sit above the field they read, which Java allows; the
             * field itself is declared just below.
             */
            public int getRepairStatus() {
                return repairStatus;
            }

            public void setRepairStatus(int repairStatus) {
                this.repairStatus = repairStatus;
            }

            private int repairStatus;
            private String errorMessage;
            private String traceId;
            private int newFlag;
            private String code;
            private String username;
            /**
             * Held as a plain String; equals compares it like any other field, while toString
             * leaves it out along with username and code.
             */
            private String password;
            private String location;
            private String serialNumber;
            private int isSix;

            /**
             * The only field that equals does not compare, so two statements that differ only in
             * progress are still equal and hash alike.
             */
            private int progress;

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
            }

            public int getIsSix() {
                return isSix;
            }

            public void setIsSix(int isSix) {
                this.isSix = isSix;
            }
            private int type;
            private String vipString;
            private int missFlag;
            /**
             * Checked last in equals, and only after every other compared field has matched.
             */
            private CodeConfigDTOBean codeConfigDTO;
            private long nextBillDate;

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            /**
             * Value equality over every field except progress, so swapping in a freshly received
             * statement with the same content is seen as no change.
             */
            @Override
            public boolean equals(Object obj) {
                // A null argument fails instanceof and returns false; an instance of a subclass of
                // StateMent passes the check and is compared field by field.
                if (!(obj instanceof StateMent)) {
                    return false;
                }
                StateMent statement = (StateMent) obj;
                // Strings go through TextUtils.equals, which treats two nulls as equal and a null
                // against a non-null as unequal; primitives use ==, which for the doubles means
                // 0.0 matches -0.0 and a NaN amount never matches, not even itself. The && chain
                // stops at the first field that differs.
                boolean b = newFlag == statement.getNewFlag() &&
                        isSix == statement.getIsSix() &&
                        TextUtils.equals(location, statement.getLocation()) &&
                        TextUtils.equals(serialNumber, statement.getSerialNumber()) &&
                        id == statement.getId() &&
                        bankId == statement.getBankId() &&
                        TextUtils.equals(bankName, statement.getBankName()) &&
                        TextUtils.equals(bankCode, statement.getBankCode()) &&
                        userId == statement.getUserId() &&
                        TextUtils.equals(cardHolder, statement.getCardHolder()) &&
                        startDate == statement.getStartDate() &&
                        billingDate == statement.getBillingDate() &&
                        dueDate == statement.getDueDate() &&
                        TextUtils.equals(billMonth, statement.getBillMonth()) &&
                        totalPayment == statement.getTotalPayment() &&
                        TextUtils.equals(minimalPayment, statement.getMinimalPayment()) &&
                        creditLimit == statement.getCreditLimit() &&
                        availableCredit == statement.getAvailableCredit() &&
                        status == statement.getStatus() &&
                        importType == statement.getImportType() &&
                        cTime == statement.getCTime() &&
                        TextUtils.equals(url, statement.getUrl()) &&
                        TextUtils.equals(billUniqueId, statement.getBillUniqueId()) &&
                        TextUtils.equals(cards, statement.getCards()) &&
                        deleteFlag == statement.getDeleteFlag() &&
                        TextUtils.equals(points, statement.getPoints()) &&
                        uTime == statement.getUTime() &&
                        TextUtils.equals(account, statement.getAccount()) &&
                        TextUtils.equals(bankLogo, statement.getBankLogo()) &&
                        flag == statement.getFlag() &&
                        payFlag == statement.getPayFlag() &&
                        TextUtils.equals(code, statement.getCode()) &&
                        TextUtils.equals(password, statement.getPassword()) &&
                        TextUtils.equals(username, statement.getUsername()) &&
                        TextUtils.equals(errorMessage, statement.getErrorMessage()) &&
                        TextUtils.equals(traceId, statement.getTraceId()) &&
                        type == statement.getType() &&
                        TextUtils.equals(vipString, statement.getVipString()) &&
                        missFlag == statement.getMissFlag() &&
                        nextBillDate == statement.getNextBillDate() &&
                        repairStatus == statement.getRepairStatus();
                // The codeConfigDTO test is kept out of the chain so that a null on this side is
                // handled without calling equals on null.
                if (!b) {
                    return b;
                } else {
                    // Two nulls count as equal; a null here against a non-null there returns
                    // false.
                    if (codeConfigDTO == null) {
                        return statement.getCodeConfigDTO() == null;
                    }
                    // Calls CodeConfigDTOBean's own equals; if that type does not override it,
                    // only the very same instance matches.
                    return codeConfigDTO.equals(statement.getCodeConfigDTO());
                }
            }

            /**
             * Built from a subset of the fields compared in equals, so equal statements share a
             * hash.
             */
            @Override
            public int hashCode() {
                // Example: id 1, bankId 2, userId 3 and billUniqueId null give 1, then 31*1+2 =
                // 33, then 31*33+3 = 1026, then 31*1026+0 = 31806; int overflow on large ids wraps
                // without error.
                int result = id;
                result = 31 * result + bankId;
                result = 31 * result + userId;
                // A null billUniqueId adds 0, the same as an empty string would, since an empty
                // String also hashes to 0.
                result = 31 * result + (billUniqueId != null ? billUniqueId.hashCode() : 0);
                return result;
            }

            public CodeConfigDTOBean getCodeConfigDTO() {
                return codeConfigDTO;
            }

            public void setCodeConfigDTO(CodeConfigDTOBean codeConfigDTO) {
                this.codeConfigDTO = codeConfigDTO;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getNewFlag() {
                return newFlag;
            }

            public void setNewFlag(int newFlag) {
                this.newFlag = newFlag;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getVipString() {
                return vipString;
            }

            public void setVipString(String vipString) {
                this.vipString = vipString;
            }

            public int getMissFlag() {
                return missFlag;
            }

            public void setMissFlag(int missFlag) {
                this.missFlag = missFlag;
            }

            public String getTraceId() {
                return traceId;
            }

            public void setTraceId(String traceId) {
                this.traceId = traceId;
            }

            public String getErrorMessage() {
                return errorMessage;
            }

            public void setErrorMessage(String errorMessage) {
                this.errorMessage = errorMessage;
            }

            public int getPayFlag() {
                return payFlag;
            }

            public void setPayFlag(int payFlag) {
                this.payFlag = payFlag;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getBankId() {
                return bankId;
            }

            public void setBankId(int bankId) {
                this.bankId = bankId;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getBankCode() {
                return bankCode;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getCardHolder() {
                return cardHolder;
            }

            public void setCardHolder(String cardHolder) {
                this.cardHolder = cardHolder;
            }

            public long getStartDate() {
                return startDate;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public long getBillingDate() {
                return billingDate;
            }

            public void setBillingDate(long billingDate) {
                this.billingDate = billingDate;
            }

            public long getDueDate() {
                return dueDate;
            }

            public void setDueDate(long dueDate) {
                this.dueDate = dueDate;
            }

            public String getBillMonth() {
                return billMonth;
            }

            public void setBillMonth(String billMonth) {
                this.billMonth = billMonth;
            }

            public double getTotalPayment() {
                return totalPayment;
            }

            public void setTotalPayment(double totalPayment) {
                this.totalPayment = totalPayment;
            }

            public String getMinimalPayment() {
                return minimalPayment;
            }

            public void setMinimalPayment(String minimalPayment) {
                this.minimalPayment = minimalPayment;
            }

            public double getCreditLimit() {
                return creditLimit;
            }

            public void setCreditLimit(double creditLimit) {
                this.creditLimit = creditLimit;
            }

            public int getAvailableCredit() {
                return availableCredit;
            }

            public void setAvailableCredit(int availableCredit) {
                this.availableCredit = availableCredit;
            }

            public long getNextBillDate() {
                return nextBillDate;
            }

            public void setNextBillDate(long nextBillDate) {
                this.nextBillDate = nextBillDate;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getImportType() {
                return importType;
            }

            public void setImportType(int importType) {
                this.importType = importType;
            }

            public long getCTime() {
                return cTime;
            }

            public void setCTime(long cTime) {
                this.cTime = cTime;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getBillUniqueId() {
                return billUniqueId;
            }

            public void setBillUniqueId(String billUniqueId) {
                this.billUniqueId = billUniqueId;
            }

            public String getCards() {
                return cards;
            }

            public void setCards(String cards) {
                this.cards = cards;
            }

            public int getDeleteFlag() {
                return deleteFlag;
            }

            public void setDeleteFlag(int deleteFlag) {
                this.deleteFlag = deleteFlag;
            }

            public String getPoints() {
                return points;
            }

            public void setPoints(String points) {
                this.points = points;
            }

            public long getUTime() {
                return uTime;
            }

            public void setUTime(long uTime) {
                this.uTime = uTime;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getBankLogo() {
                return bankLogo;
            }

            public void setBankLogo(String bankLogo) {
                this.bankLogo = bankLogo;
            }

            @Override
            public String toString() {
                // Prints only the fields from id to bankLogo, leaving out bankCode, flag, payFlag,
                // repairStatus and every field declared after them, including code, username and
                // password; null Strings print as the text null.
                return "StateMent{" +
                        "id=" + id +
                        ", bankId=" + bankId +
                        ", bankName='" + bankName + '\'' +
                        ", userId=" + userId +
                        ", cardHolder='" + cardHolder + '\'' +
                        ", startDate=" + startDate +
                        ", billingDate=" + billingDate +
                        ", dueDate=" + dueDate +
                        ", billMonth='" + billMonth + '\'' +
                        ", totalPayment=" + totalPayment +
                        ", minimalPayment=" + minimalPayment +
                        ", creditLimit=" + creditLimit +
                        ", availableCredit=" + availableCredit +
                        ", status=" + status +
                        ", importType=" + importType +
                        ", cTime=" + cTime +
                        ", url=" + url +
                        ", billUniqueId='" + billUniqueId + '\'' +
                        ", cards='" + cards + '\'' +
                        ", deleteFlag=" + deleteFlag +
                        ", points=" + points +
                        ", uTime=" + uTime +
                        ", account=" + account +
                        ", bankLogo='" + bankLogo + '\'' +
                        '}';
            }


            /**
             * The setters for code, username and password are declared after toString but belong
             * to the same StateMent record and feed equals like the others.
             */
            public void setCode(String code) {
                this.code = code;
            }

            public String getCode() {
                return code;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUsername() {
                return username;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getPassword() {
                return password;
            }
        }
    }

}
