/*
 * Carries the result of parsing one boleto as a single DataBean, which is null until setData is
 * called. This DataBean resembles the record in ListUnfinishBoletoResponse but uses looser types.
 * userId, currencyAmount and sourceType are Strings, and ifPrefix, fineAmount, isPaid, cTime and
 * uTime are plain Object. It defines no equals or hashCode and is not Serializable, so two
 * instances compare by identity.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 解析boleto信息响应
 */
public class ParseBoletoInfoResponse extends BaseResponse {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not interchangeable with ListUnfinishBoletoResponse.DataBean; moving values across means
     * converting each differently typed field by hand.
     */
    public static class DataBean {

        /**
         * id and expirationDate are primitives, so they read 0 when never set, while every other
         * field reads null.
         */
        private int id;
        private String userId;
        private String barcode;
        /**
         * Typed Object, so the getter returns whatever was stored, and callers must check the
         * runtime type before casting or get a ClassCastException.
         */
        private Object ifPrefix;
        private long expirationDate;
        private String beneficiaryCode;
        private String beneficiaryName;
        /**
         * Kept as text, so arithmetic needs a parse first. Double.parseDouble throws
         * NumberFormatException on empty or non-numeric text and NullPointerException on null.
         */
        private String currencyAmount;
        private Object fineAmount;
        private String sourceType;
        /**
         * Same Object typing as ifPrefix, so unlike the int isPaid of the list record, it can't be
         * compared as a number without a type check.
         */
        private Object isPaid;
        private String digitableLine;
        private String boletoFile;
        private String modifyType;
        /**
         * cTime and uTime are Objects here but Strings in the list record, so copying them across
         * needs an explicit conversion.
         */
        private Object cTime;
        private Object uTime;
        private String boletoRemark;

        public String getBoletoRemark() {
            return boletoRemark;
        }

        public void setBoletoRemark(String boletoRemark) {
            this.boletoRemark = boletoRemark;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public Object getIfPrefix() {
            return ifPrefix;
        }

        public void setIfPrefix(Object ifPrefix) {
            this.ifPrefix = ifPrefix;
        }

        public long getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(long expirationDate) {
            this.expirationDate = expirationDate;
        }

        public String getBeneficiaryCode() {
            return beneficiaryCode;
        }

        public void setBeneficiaryCode(String beneficiaryCode) {
            this.beneficiaryCode = beneficiaryCode;
        }

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public void setBeneficiaryName(String beneficiaryName) {
            this.beneficiaryName = beneficiaryName;
        }

        public String getCurrencyAmount() {
            return currencyAmount;
        }

        public void setCurrencyAmount(String currencyAmount) {
            this.currencyAmount = currencyAmount;
        }

        public Object getFineAmount() {
            return fineAmount;
        }

        public void setFineAmount(Object fineAmount) {
            this.fineAmount = fineAmount;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public Object getIsPaid() {
            return isPaid;
        }

        public void setIsPaid(Object isPaid) {
            this.isPaid = isPaid;
        }

        public String getDigitableLine() {
            return digitableLine;
        }

        public void setDigitableLine(String digitableLine) {
            this.digitableLine = digitableLine;
        }

        public String getBoletoFile() {
            return boletoFile;
        }

        public void setBoletoFile(String boletoFile) {
            this.boletoFile = boletoFile;
        }

        public String getModifyType() {
            return modifyType;
        }

        public void setModifyType(String modifyType) {
            this.modifyType = modifyType;
        }

        public Object getCTime() {
            return cTime;
        }

        public void setCTime(Object cTime) {
            this.cTime = cTime;
        }

        public Object getUTime() {
            return uTime;
        }

        public void setUTime(Object uTime) {
            this.uTime = uTime;
        }
    }
}
