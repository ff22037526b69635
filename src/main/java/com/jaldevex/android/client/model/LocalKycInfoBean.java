/*
 * Holds a user's KYC details (id, name, CPF document number, birthday and email) as unparsed
 * Strings with plain getters and setters.
 */
package com.jaldevex.android.client.model;

/**
* Kyc信息
**/
public class LocalKycInfoBean {
    //用户id
    private String userId;
    //kyc姓名
    private String kycName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKycName() {
        return kycName;
    }

    public void setKycName(String kycName) {
        this.kycName = kycName;
    }

    //证件号码
    private String kycCpf;

    public String getKycCpf() {
        return kycCpf;
    }

    public void setKycCpf(String kycCpf) {
        this.kycCpf = kycCpf;
    }

    //出生日期
    private String kycBirthday;

    /**
     * The birthday is kept as a String, so its format is whatever the caller stored.
     */
    public String getKycBirthday() {
        return kycBirthday;
    }

    public void setKycBirthday(String kycBirthday) {
        this.kycBirthday = kycBirthday;
    }

    //邮箱
    private String kycEmail;

    public String getKycEmail() {
        return kycEmail;
    }

    public void setKycEmail(String kycEmail) {
        this.kycEmail = kycEmail;
    }
}
