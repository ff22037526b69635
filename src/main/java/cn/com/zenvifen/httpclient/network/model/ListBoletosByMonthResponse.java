/*
 * Holds the reply to a list request for boletos by month: a list of DataBean records under data,
 * added to whatever BaseResponse carries. Each DataBean is a plain mutable record for one boleto,
 * with a getter and setter per field and no validation, equals or other logic. The values it holds
 * are therefore exactly those last set.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListBoletosByMonthResponse extends BaseResponse {

    /**
     * Stays null until setData is called, so callers must handle null as well as an empty list
     * before iterating.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this response.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference; later changes made to that list show up through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so an instance can be built without an outer response; each instance stands
     * for one element of the data list.
     */
    public static class DataBean {


        /**
         * The id is an int, while userId, emailId and emailDetailId are Strings, so those must be
         * compared with equals rather than ==.
         */
        private int id;
        private String userId;
        private String barcode;
        private String ifPrefix;
        private String beneficiaryCode;
        private String beneficiaryName;
        /**
         * sourceType, isPaid, delFlag and modifyType are int codes whose value sets are not
         * defined in this class; each reads 0 when never set.
         */
        private int sourceType;
        /**
         * Held as a long and handed back unchanged by getExpirationDate; no date conversion
         * happens here.
         */
        private long expirationDate;
        private int isPaid;
        private String digitableLine;
        private String boletoFile;
        private String boletoRemark;
        private int delFlag;
        private int modifyType;
        /**
         * Both money values, currencyAmount and fineAmount, are doubles kept apart; nothing in
         * this class adds or rounds them.
         */
        private double currencyAmount;
        private String emailId;
        private String emailDetailId;
        /**
         * cTime and uTime are typed Object, so any value can be stored; check the runtime type
         * before casting. The manual-statement beans hold ctime and utime as long instead.
         */
        private Object cTime;
        private Object uTime;
        private String snapshotUrl;// 截图
        /**
         * Typed String, not boolean, so a test on this flag has to compare text, and an unset
         * value is null rather than false.
         */
        private String isEncrypted; // 	是否需要填密码
        private String originalPdfUrl;// 	原始pdf
        private int isIdentify; //	是否识别 0未识别 1识别了
        private double fineAmount;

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

        public String getIfPrefix() {
            return ifPrefix;
        }

        public void setIfPrefix(String ifPrefix) {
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

        public String getBoletoRemark() {
            return boletoRemark;
        }

        public void setBoletoRemark(String boletoRemark) {
            this.boletoRemark = boletoRemark;
        }

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public void setBeneficiaryName(String beneficiaryName) {
            this.beneficiaryName = beneficiaryName;
        }

        public double getCurrencyAmount() {
            return currencyAmount;
        }

        public void setCurrencyAmount(double currencyAmount) {
            this.currencyAmount = currencyAmount;
        }

        public double getFineAmount() {
            return fineAmount;
        }

        public void setFineAmount(double fineAmount) {
            this.fineAmount = fineAmount;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getIsPaid() {
            return isPaid;
        }

        public void setIsPaid(int isPaid) {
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

        public int getModifyType() {
            return modifyType;
        }

        public void setModifyType(int modifyType) {
            this.modifyType = modifyType;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public int getIsIdentify() {
            return isIdentify;
        }

        public void setIsIdentify(int isIdentify) {
            this.isIdentify = isIdentify;
        }

        public String getSnapshotUrl() {
            return snapshotUrl;
        }

        public void setSnapshotUrl(String snapshotUrl) {
            this.snapshotUrl = snapshotUrl;
        }

        public String getEmailDetailId() {
            return emailDetailId;
        }

        public void setEmailDetailId(String emailDetailId) {
            this.emailDetailId = emailDetailId;
        }

        public String getIsEncrypted() {
            return isEncrypted;
        }

        public void setIsEncrypted(String isEncrypted) {
            this.isEncrypted = isEncrypted;
        }

        public String getOriginalPdfUrl() {
            return originalPdfUrl;
        }

        public void setOriginalPdfUrl(String originalPdfUrl) {
            this.originalPdfUrl = originalPdfUrl;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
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
