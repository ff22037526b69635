/*
 * Models a list of boleto payment orders as a BaseResponse subclass whose data field holds
 * DataBean entries. Each entry keeps id fields for the user, boleto and installment, two amounts,
 * channel and status codes, long creation and end times, and several Object-typed fields whose
 * runtime type is set by whatever fills them. The class only stores and returns values. It does no
 * validation or sorting and does not override equals, so two entries with the same orderId are
 * still distinct under equals and in a HashSet.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListAllBoletoOrderResponse extends BaseResponse {

    /**
     * Null until setData is called; getData returns this same list, so adding or removing through
     * it changes the response itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int userId;
        private String orderId;
        private int boletoId;
        private int installmentId;
        /**
         * Amounts are doubles: adding 0.1 and 0.2 gives 0.30000000000000004, so round before
         * showing or comparing totals of boletoAmount or installmentAmount.
         */
        private double boletoAmount;
        private double installmentAmount;
        private String invoiceId;
        private String tokenId;
        private String methodId;
        private int paymentChannelId;
        private int orderStatus;
        private String orderMsg;
        /**
         * orderCTime and orderETime are primitive longs and read 0 until set, whereas the later
         * time fields are Objects and read null.
         */
        private long orderCTime;
        private long orderETime;
        /**
         * The Object fields come back exactly as stored; test with instanceof before casting,
         * since a wrong cast throws ClassCastException.
         */
        private Object orderFile;
        private Object boletopayTime;
        private Object boletopayFile;
        private int notifyStatus;
        private int paymentMark;
        private Object paymentTime;
        private Object notifyTime;
        private String boletoRemark;
        private String beneficiaryName;
        /**
         * Accessors for boletoRemark and beneficiaryName come straight after the field list, ahead
         * of those for id; their order has no effect.
         */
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

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getBoletoId() {
            return boletoId;
        }

        public void setBoletoId(int boletoId) {
            this.boletoId = boletoId;
        }

        public int getInstallmentId() {
            return installmentId;
        }

        public void setInstallmentId(int installmentId) {
            this.installmentId = installmentId;
        }

        public double getBoletoAmount() {
            return boletoAmount;
        }

        public void setBoletoAmount(double boletoAmount) {
            this.boletoAmount = boletoAmount;
        }

        public double getInstallmentAmount() {
            return installmentAmount;
        }

        public void setInstallmentAmount(double installmentAmount) {
            this.installmentAmount = installmentAmount;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public String getMethodId() {
            return methodId;
        }

        public void setMethodId(String methodId) {
            this.methodId = methodId;
        }

        public int getPaymentChannelId() {
            return paymentChannelId;
        }

        public void setPaymentChannelId(int paymentChannelId) {
            this.paymentChannelId = paymentChannelId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderMsg() {
            return orderMsg;
        }

        public void setOrderMsg(String orderMsg) {
            this.orderMsg = orderMsg;
        }

        public long getOrderCTime() {
            return orderCTime;
        }

        public void setOrderCTime(long orderCTime) {
            this.orderCTime = orderCTime;
        }

        public long getOrderETime() {
            return orderETime;
        }

        public void setOrderETime(long orderETime) {
            this.orderETime = orderETime;
        }

        public Object getOrderFile() {
            return orderFile;
        }

        public void setOrderFile(Object orderFile) {
            this.orderFile = orderFile;
        }

        public Object getBoletopayTime() {
            return boletopayTime;
        }

        public void setBoletopayTime(Object boletopayTime) {
            this.boletopayTime = boletopayTime;
        }

        public Object getBoletopayFile() {
            return boletopayFile;
        }

        public void setBoletopayFile(Object boletopayFile) {
            this.boletopayFile = boletopayFile;
        }

        public int getNotifyStatus() {
            return notifyStatus;
        }

        public void setNotifyStatus(int notifyStatus) {
            this.notifyStatus = notifyStatus;
        }

        public int getPaymentMark() {
            return paymentMark;
        }

        public void setPaymentMark(int paymentMark) {
            this.paymentMark = paymentMark;
        }

        public Object getPaymentTime() {
            return paymentTime;
        }

        public void setPaymentTime(Object paymentTime) {
            this.paymentTime = paymentTime;
        }

        public Object getNotifyTime() {
            return notifyTime;
        }

        public void setNotifyTime(Object notifyTime) {
            this.notifyTime = notifyTime;
        }
    }
}
