/*
 * Response model for a boleto payment order: data holds order id, status, payment time, card and
 * brand, an error message, and two nested groups. BoletoInfoDTOBean repeats the boleto's remark,
 * amount, digitable line and ifPrefix, and BoletoInstallmentInfoDTOBean holds the installment
 * figures. Every class here exposes only getters.
 */
package cn.com.zenvifen.httpclient.network.model;

public class QueryBoletoOrderDetailResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BoletoInfoDTOBean boletoInfoDTO;
        private BoletoInstallmentInfoDTOBean boletoInstallmentInfoDTO;
        private String brand;
        private String card;
        private String errorMsg;
        private String orderId;
        /**
         * Order status is a bare int code; this class gives no meaning to any of its values.
         */
        private int orderStatus;
        /**
         * Stored as a long number, not as formatted text.
         */
        private long paymentTime;

        public BoletoInfoDTOBean getBoletoInfoDTO() {
            return boletoInfoDTO;
        }

        public BoletoInstallmentInfoDTOBean getBoletoInstallmentInfoDTO() {
            return boletoInstallmentInfoDTO;
        }

        public String getBrand() {
            return brand;
        }

        public String getCard() {
            return card;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public long getPaymentTime() {
            return paymentTime;
        }

        /**
         * Boleto fields embedded in the order: a subset of QueryBoletoByIdResponse.DataBean,
         * without id, expiration date or paid flag.
         */
        public static class BoletoInfoDTOBean {
            private String boletoRemark;
            private double currencyAmount;
            private String digitableLine;
            private String ifPrefix;

            public String getBoletoRemark() {
                return boletoRemark;
            }

            public double getCurrencyAmount() {
                return currencyAmount;
            }

            public String getDigitableLine() {
                return digitableLine;
            }

            public String getIfPrefix() {
                return ifPrefix;
            }
        }

        /**
         * Installment figures as received: the count is an int and the three money values are
         * doubles, and none of them is derived from the others here.
         */
        public static class BoletoInstallmentInfoDTOBean {
            private double installmentAmount;
            private int installmentCount;
            private double installmentPerPeriod;
            private double installmentTotalFee;

            public double getInstallmentAmount() {
                return installmentAmount;
            }

            public int getInstallmentCount() {
                return installmentCount;
            }

            public double getInstallmentPerPeriod() {
                return installmentPerPeriod;
            }

            public double getInstallmentTotalFee() {
                return installmentTotalFee;
            }
        }
    }
}
