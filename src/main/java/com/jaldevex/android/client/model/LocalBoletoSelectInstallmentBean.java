/*
 * Pairs a boleto id with the installment period the user picked for it.
 */
package com.jaldevex.android.client.model;

/**
* Boleto分期选择
**/
public class LocalBoletoSelectInstallmentBean {
    // boleto Id
    private String  boletoId;
    // 用户选择几期，-1 表示未选择
    private int installmentPeriod = -1;

    public String getBoletoId() {
        return boletoId;
    }

    public void setBoletoId(String boletoId) {
        this.boletoId = boletoId;
    }

    /**
     * Returns -1 until setInstallmentPeriod runs, and the setter accepts any int without checks.
     */
    public int getInstallmentPeriod() {
        return installmentPeriod;
    }

    public void setInstallmentPeriod(int installmentPeriod) {
        this.installmentPeriod = installmentPeriod;
    }
}
