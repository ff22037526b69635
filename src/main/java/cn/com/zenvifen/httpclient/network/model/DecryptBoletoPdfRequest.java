/*
 * Carries a boleto id and two password strings, savePassword and emailPassword.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DecryptBoletoPdfRequest extends BaseRequest {

    public String boletoId;
    public String savePassword;
    public String emailPassword;
}
