/*
 * Holds calendar data made of credit bill entries plus future checking items. The future items
 * reuse ListCheckingFuturesResponse.DataBean, so changes to that type change this payload too.
 * Each CreditInfosBean carries a bank, bill and card summary, and only its codeConfigDTO, progress
 * and status can be changed after decoding.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.util.List;

public class ListCalendarCreditInfosResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CreditInfosBean> creditInfos;
        /**
         * Reuses another reply's element type, so both replies must share one field layout.
         */
        private List<ListCheckingFuturesResponse.DataBean> checkingFutures;

        public List<CreditInfosBean> getCreditInfos() {
            return creditInfos;
        }

        public List<ListCheckingFuturesResponse.DataBean> getCheckingFutures() {
            return checkingFutures;
        }

        /**
         * Mirrors many fields of the account list entry but adds bill dates, payFlag,
         * billMonthType and totalPayment.
         */
        public static class CreditInfosBean {
            private String account;
            private int bankId;
            private String bankLogo;
            private String bankName;
            /**
             * An int code kept as received; its values are not interpreted here.
             */
            private int billMonthType;
            private String billUniqueId;
            private long billingDate;
            private String cardHolder;
            /**
             * A single String, not a list of card objects.
             */
            private String cards;
            /**
             * Null if absent; the setter below can replace it.
             */
            private CodeConfigDTOBean codeConfigDTO;
            private long dueDate;
            private int payFlag;
            private int progress;
            private int repairStatus;
            private int status;
            /**
             * A primitive double, so a missing value reads as 0.0.
             */
            private double totalPayment;
            private String traceId;

            public String getAccount() {
                return account;
            }

            public int getBankId() {
                return bankId;
            }

            public String getBankLogo() {
                return bankLogo;
            }

            public String getBankName() {
                return bankName;
            }

            public int getBillMonthType() {
                return billMonthType;
            }

            public String getBillUniqueId() {
                return billUniqueId;
            }

            public long getBillingDate() {
                return billingDate;
            }

            public String getCardHolder() {
                return cardHolder;
            }

            public String getCards() {
                return cards;
            }

            public CodeConfigDTOBean getCodeConfigDTO() {
                return codeConfigDTO;
            }

            /**
             * Code can update codeConfigDTO, progress and status in place, while the rest stay as
             * decoded.
             */
            public void setCodeConfigDTO(CodeConfigDTOBean codeConfigDTO) {
                this.codeConfigDTO = codeConfigDTO;
            }

            public long getDueDate() {
                return dueDate;
            }

            public int getPayFlag() {
                return payFlag;
            }

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public int getRepairStatus() {
                return repairStatus;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public double getTotalPayment() {
                return totalPayment;
            }

            public String getTraceId() {
                return traceId;
            }
        }
    }
}
