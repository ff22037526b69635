/*
 * Models a statement reply as a BaseResponse subclass whose data field holds one DataBean: bill
 * amounts, bank and card details, long timestamps, assorted int codes, and a nested
 * CodeConfigDTOBean of page and popup texts and button settings. Callers only read and write
 * values through getters and setters. No member computes or checks a value, so any range or
 * agreement between fields is not enforced here. DataBean and CodeConfigDTOBean implement
 * Serializable, so a DataBean can be written with Java object streams as long as the value held in
 * url is serializable too.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class GetStateMentResponse extends BaseResponse {

    /**
     * Null until setData is called; getData returns this same reference, so changes made through
     * it show up in this response.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the payload reference as given, with no copy and no null check; passing null clears
     * it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable with no declared serialVersionUID, so the JVM computes one from the class
     * shape. Adding or removing a field changes it, and copies serialized before the change then
     * fail to read with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int bankId;
        private String bankName;
        private int userId;
        private String cardHolder;
        /**
         * startDate, billingDate, dueDate and nextBillDate are raw long values with no unit or
         * zone attached in this class, and they read 0 until set.
         */
        private long startDate;
        private long billingDate;
        private long dueDate;
        /**
         * Kept as text rather than a date type, so no format is checked when it is set.
         */
        private String billMonth;
        /**
         * Amounts are doubles and carry binary rounding: 0.1 + 0.2 evaluates to
         * 0.30000000000000004, and toString prints 10000000.0 as 1.0E7. Round before showing or
         * comparing sums.
         */
        private double totalPayment;
        private double minimalPayment;
        /**
         * creditLimit and availableCredit are stored independently. Nothing checks that available
         * credit stays within the limit or recomputes it from totalPayment.
         */
        private double creditLimit;
        private double availableCredit;
        /**
         * status, importType, deleteFlag, payFlag and the later repairStatus are bare ints with 0
         * as the unset default. Their meanings and allowed values are not defined in this class.
         */
        private int status;
        private int importType;
        private long cTime;
        /**
         * Typed as Object, so whatever is stored comes back unchecked; test with instanceof before
         * casting. For Java serialization the stored value must itself be Serializable, or
         * writeObject throws NotSerializableException.
         */
        private Object url;
        private String billUniqueId;
        /**
         * A single String rather than a list, so any splitting into several cards is left to the
         * caller.
         */
        private String cards;
        private int deleteFlag;
        private int points;
        private long uTime;
        private String account;
        private long nextBillDate;
        private String bankLogo;
        private int payFlag;

        /**
         * An int rather than a boolean; no value is rejected by its setter.
         */
        private int isSix;
        private CodeConfigDTOBean codeConfigDTO;

        /**
         * Prints the fields declared up to payFlag. isSix, codeConfigDTO, location, serialNumber,
         * lastUpdateSuccTime, repairStatus, traceId, errorMessage and vipString are not included,
         * so a log line from it does not show them. String fields are wrapped in single quotes,
         * and a null one prints as the text null inside them: a null bankName gives
         * bankName='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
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
                    ", account='" + account + '\'' +
                    ", nextBillDate=" + nextBillDate +
                    ", bankLogo='" + bankLogo + '\'' +
                    ", payFlag=" + payFlag +
                    '}';
        }

        /**
         * Declared below toString, but these are ordinary instance fields defaulting to null;
         * where a field sits in the class has no effect on how it is set or read.
         */
        private String location;
        private String serialNumber;

        public CodeConfigDTOBean getCodeConfigDTO() {
            return codeConfigDTO;
        }

        /**
         * Stores the reference as given, so later changes to that CodeConfigDTOBean show through
         * this DataBean; null is accepted.
         */
        public void setCodeConfigDTO(CodeConfigDTOBean codeConfigDTO) {
            this.codeConfigDTO = codeConfigDTO;
        }
        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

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

        /**
         * Reads 0 until set, which looks the same as an explicit 0.
         */
        private long lastUpdateSuccTime;

        public long getLastUpdateSuccTime() {
            return lastUpdateSuccTime;
        }

        public void setLastUpdateSuccTime(long lastUpdateSuccTime) {
            this.lastUpdateSuccTime = lastUpdateSuccTime;
        }

        private int repairStatus;

        public int getRepairStatus() {
            return repairStatus;
        }

        public void setRepairStatus(int repairStatus) {
            this.repairStatus = repairStatus;
        }

        private String traceId;
        private String errorMessage;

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

        private String vipString;

        public String getVipString() {
            return vipString;
        }

        public void setVipString(String vipString) {
            this.vipString = vipString;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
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

        public double getMinimalPayment() {
            return minimalPayment;
        }

        public void setMinimalPayment(double minimalPayment) {
            this.minimalPayment = minimalPayment;
        }

        public double getCreditLimit() {
            return creditLimit;
        }

        public void setCreditLimit(double creditLimit) {
            this.creditLimit = creditLimit;
        }

        public double getAvailableCredit() {
            return availableCredit;
        }

        public void setAvailableCredit(double availableCredit) {
            this.availableCredit = availableCredit;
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

        /**
         * Accessor pair for field cTime. Under JavaBeans introspection the property name is CTime,
         * because Introspector.decapitalize leaves a name whose first two letters are upper case
         * unchanged. A bean-based mapper therefore sees CTime, while a field-based one sees cTime.
         */
        public long getCTime() {
            return cTime;
        }

        public void setCTime(long cTime) {
            this.cTime = cTime;
        }

        /**
         * Returns the stored object unconverted; the caller decides its type.
         */
        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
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

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        /**
         * Same naming split as getCTime: the bean property is UTime while the field is uTime.
         */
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

        public long getNextBillDate() {
            return nextBillDate;
        }

        public void setNextBillDate(long nextBillDate) {
            this.nextBillDate = nextBillDate;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public void setBankLogo(String bankLogo) {
            this.bankLogo = bankLogo;
        }

        /**
         * Static nested class, so it is created without a DataBean instance and is reached from
         * outside as GetStateMentResponse.DataBean.CodeConfigDTOBean. It is a different type from
         * the CodeConfigDTOBean named by simple name in ListAccountStatusResponse. It overrides
         * neither equals nor toString, so two instances compare by identity and print as class
         * name and hash.
         */
        public static class CodeConfigDTOBean implements Serializable {

            /**
             * Its own id and bankId, separate from the DataBean fields of the same names; nothing
             * keeps the two bankId values equal.
             */
            private int id;
            private int bankId;
            private int errorType;
            /**
             * Stored as a raw string. Nothing here compiles or validates it, so a malformed
             * pattern only fails if a caller passes it to java.util.regex.Pattern.
             */
            private String regex;
            private int subErrorType;
            private String pageTitleText;
            private String pageContentText;
            /**
             * Free-form text, stored and returned without parsing.
             */
            private String extendInfo;
            /**
             * Each page and popup button has an int id paired with a String label. The two are set
             * separately, and nothing keeps them in step.
             */
            private int pageForwardButtonId;
            private String pageForwardButton;
            private int pageReverseButtonId;
            private String pageReverseButton;
            private String popupTitleText;
            private String popupContentText;
            private int popupForwardButtonId;
            private String popupForwardButton;
            private int popupReverseButtonId;
            private String popupReverseButton;
            private String actionButton;
            private String pageSubTitleText;
            private String popupSubTitleText;

            public String getExtendInfo() {
                return extendInfo;
            }

            public void setExtendInfo(String extendInfo) {
                this.extendInfo = extendInfo;
            }

            public String getPageSubTitleText() {
                return pageSubTitleText;
            }

            public void setPageSubTitleText(String pageSubTitleText) {
                this.pageSubTitleText = pageSubTitleText;
            }

            public String getPopupSubTitleText() {
                return popupSubTitleText;
            }

            public void setPopupSubTitleText(String popupSubTitleText) {
                this.popupSubTitleText = popupSubTitleText;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSubErrorType() {
                return subErrorType;
            }

            public void setSubErrorType(int subErrorType) {
                this.subErrorType = subErrorType;
            }

            public int getBankId() {
                return bankId;
            }

            public void setBankId(int bankId) {
                this.bankId = bankId;
            }

            public String getRegex() {
                return regex;
            }

            public void setRegex(String regex) {
                this.regex = regex;
            }

            public int getErrorType() {
                return errorType;
            }

            public void setErrorType(int errorType) {
                this.errorType = errorType;
            }

            public String getPageTitleText() {
                return pageTitleText;
            }

            public void setPageTitleText(String pageTitleText) {
                this.pageTitleText = pageTitleText;
            }

            public String getPageContentText() {
                return pageContentText;
            }

            public void setPageContentText(String pageContentText) {
                this.pageContentText = pageContentText;
            }

            public int getPageForwardButtonId() {
                return pageForwardButtonId;
            }

            public void setPageForwardButtonId(int pageForwardButtonId) {
                this.pageForwardButtonId = pageForwardButtonId;
            }

            public String getPageForwardButton() {
                return pageForwardButton;
            }

            public void setPageForwardButton(String pageForwardButton) {
                this.pageForwardButton = pageForwardButton;
            }

            public int getPageReverseButtonId() {
                return pageReverseButtonId;
            }

            public void setPageReverseButtonId(int pageReverseButtonId) {
                this.pageReverseButtonId = pageReverseButtonId;
            }

            public String getPageReverseButton() {
                return pageReverseButton;
            }

            public void setPageReverseButton(String pageReverseButton) {
                this.pageReverseButton = pageReverseButton;
            }

            public String getPopupTitleText() {
                return popupTitleText;
            }

            public void setPopupTitleText(String popupTitleText) {
                this.popupTitleText = popupTitleText;
            }

            public String getPopupContentText() {
                return popupContentText;
            }

            public void setPopupContentText(String popupContentText) {
                this.popupContentText = popupContentText;
            }

            public int getPopupForwardButtonId() {
                return popupForwardButtonId;
            }

            public void setPopupForwardButtonId(int popupForwardButtonId) {
                this.popupForwardButtonId = popupForwardButtonId;
            }

            public String getPopupForwardButton() {
                return popupForwardButton;
            }

            public void setPopupForwardButton(String popupForwardButton) {
                this.popupForwardButton = popupForwardButton;
            }

            public int getPopupReverseButtonId() {
                return popupReverseButtonId;
            }

            public void setPopupReverseButtonId(int popupReverseButtonId) {
                this.popupReverseButtonId = popupReverseButtonId;
            }

            public String getPopupReverseButton() {
                return popupReverseButton;
            }

            public void setPopupReverseButton(String popupReverseButton) {
                this.popupReverseButton = popupReverseButton;
            }

            public String getActionButton() {
                return actionButton;
            }

            public void setActionButton(String actionButton) {
                this.actionButton = actionButton;
            }
        }
    }
}
