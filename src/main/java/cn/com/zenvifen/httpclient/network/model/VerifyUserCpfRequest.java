/*
 * Request payload for CPF verification: user name, CPF and birthday, all strings.
 */
package cn.com.zenvifen.httpclient.network.model;

public class VerifyUserCpfRequest extends BaseRequest {

    public String userName;

    public String cpf;

    public String birthday;


}
