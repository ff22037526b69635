/*
 * Carries a response whose payload is a list of boleto records, each held in a DataBean with plain
 * getters and setters. DataBean is Serializable and compares equal only when every one of its
 * fields matches, while its hash uses only id, userId and barcode. QueryCrawlBoletoResultResponse
 * reuses the same record type. The fields are mutable, so setting id, userId or barcode changes a
 * record's hash, and that must not happen while the record sits in a hash-based collection.
 */
package cn.com.zenvifen.httpclient.network.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Adds only the data list to the base response fields, and getData returns null rather than an
 * empty list when no payload was set.
 */
public class ListUnfinishBoletoResponse extends BaseResponse {


    /**
     * Null until setData is called; getData hands back this same list object, so changes made
     * through it are seen by the response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One boleto record; Serializable lets it pass through Java serialization, which works here
     * because every field is a primitive or a String.
     */
    public static class DataBean implements Serializable {

        private int id;
        private int userId;
        private String barcode;
        private String ifPrefix;
        /**
         * Held as a long, while SaveBoletoInfoRequest sends the same value as a String, so
         * converting between the two is up to the caller.
         */
        private long expirationDate;
        private String beneficiaryCode;
        private String beneficiaryName;
        private double currencyAmount;
        private double fineAmount;
        private int sourceType;
        /**
         * An int flag rather than a boolean; equals compares the number itself, so only records
         * holding the same value match on it.
         */
        private int isPaid;
        private String digitableLine;
        private String boletoFile;
        private String modifyType;
        private String cTime;
        private String uTime;
        private String boletoRemark;
        private String delFlag;
        private String emailDetailId;
        private String isEncrypted;
        private String isIdentify;
        private String originalPdfUrl;

        /**
         * Strings are compared through TextUtils.equals, which treats two nulls as equal, and
         * numbers through ==. For example, two records that differ only in boletoRemark, one null
         * and one empty, are not equal, but two records whose remarks are both null are.
         */
        @Override
        public boolean equals(Object obj) {
            // instanceof is false for null, so equals(null) falls through to false without a
            // separate null check.
            if (obj instanceof DataBean) {
                DataBean dataBean = (DataBean) obj;
                // This record's fields are read directly and the other record's through its
                // getters, which return the same fields unchanged.
                return this.id == dataBean.getId()
                        && this.userId == dataBean.getUserId()
                        && TextUtils.equals(this.barcode, dataBean.getBarcode())
                        && TextUtils.equals(this.ifPrefix, dataBean.getIfPrefix())
                        && this.expirationDate == dataBean.getExpirationDate()
                        && TextUtils.equals(this.beneficiaryCode, dataBean.getBeneficiaryCode())
                        && TextUtils.equals(this.beneficiaryName, dataBean.getBeneficiaryName())
                        && TextUtils.equals(this.boletoRemark, dataBean.getBoletoRemark())
                        && this.currencyAmount == dataBean.getCurrencyAmount()
                        && this.fineAmount == dataBean.getFineAmount()
                        && this.sourceType == dataBean.getSourceType()
                        && this.isPaid == dataBean.getIsPaid()
                        && TextUtils.equals(this.digitableLine, dataBean.getDigitableLine())
                        && TextUtils.equals(this.boletoFile, dataBean.getBoletoFile())
                        && TextUtils.equals(this.modifyType, dataBean.getModifyType())
                        && TextUtils.equals(this.cTime, dataBean.getCTime())
                        && TextUtils.equals(this.uTime, dataBean.getUTime())
                        && TextUtils.equals(this.delFlag, dataBean.getDelFlag())
                        && TextUtils.equals(this.emailDetailId, dataBean.getEmailDetailId())
                        && TextUtils.equals(this.isEncrypted, dataBean.getIsEncrypted())
                        && TextUtils.equals(this.isIdentify, dataBean.getIsIdentify())
                        && TextUtils.equals(this.originalPdfUrl, dataBean.getOriginalPdfUrl())
                        ;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Records that are equal also share id, userId and barcode, so they always get the
            // same hash; records that differ only in other fields collide, which is allowed.
            return Objects.hash(id, userId, barcode);
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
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

        public String getIsIdentify() {
            return isIdentify;
        }

        public void setIsIdentify(String isIdentify) {
            this.isIdentify = isIdentify;
        }

        public String getOriginalPdfUrl() {
            return originalPdfUrl;
        }

        public void setOriginalPdfUrl(String originalPdfUrl) {
            this.originalPdfUrl = originalPdfUrl;
        }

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
            // Changing id, userId or barcode changes hashCode, so do it before the record goes
            // into a HashSet or becomes a HashMap key.
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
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

        public String getModifyType() {
            return modifyType;
        }

        public void setModifyType(String modifyType) {
            this.modifyType = modifyType;
        }

        public String getCTime() {
            return cTime;
        }

        public void setCTime(String cTime) {
            this.cTime = cTime;
        }

        public String getUTime() {
            return uTime;
        }

        public void setUTime(String uTime) {
            this.uTime = uTime;
        }
    }
}
