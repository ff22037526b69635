/*
 * Holds a list of installment options. Each option is one DataBean with a period count, the
 * per-period and total amounts as text, a numeric total fee and a selected flag. The list reaches
 * the object only through setData or direct field filling, and getData hands back that same list
 * reference.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;
import java.util.List;

public class CalcBoletoInstallmentResponse extends BaseResponse {


    /**
     * Null until it is filled; getData returns this exact list, so changes a caller makes to it
     * change the response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One installment option; it declares Serializable itself, so an option can be serialized on
     * its own.
     */
    public static class DataBean implements Serializable {
        private boolean selected;
        private int period;
        private String amountPerPeriod;
        private String totalAmount;
        /**
         * Unlike the two amount fields, which are strings, the fee is a double, so callers format
         * it themselves.
         */
        private double installmentTotalFee;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getAmountPerPeriod() {
            return amountPerPeriod;
        }

        public void setAmountPerPeriod(String amountPerPeriod) {
            this.amountPerPeriod = amountPerPeriod;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getInstallmentTotalFee() {
            return installmentTotalFee;
        }

        public void setInstallmentTotalFee(double installmentTotalFee) {
            this.installmentTotalFee = installmentTotalFee;
        }
    }
}
