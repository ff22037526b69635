/*
 * Holds the fields for saving a user connection as Strings: account and bank identity, creation
 * time, user and account level, option and answer, password, scene, CPF and birthday. The class
 * also declares Serializable.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class SaveUserConnectionRequest extends BaseRequest implements Serializable {

    public String id;

    public String account;

    public String bankId;

    public String bankCode;

    public String bankName;

    public String bankBranch;

    public String cTime;

    public String userId;

    public String accountLevel;

    public String userName;

    public String option;

    public String answer;

    public String password;

    public String scene;

    public String cpf;

    public String birthday;
}
