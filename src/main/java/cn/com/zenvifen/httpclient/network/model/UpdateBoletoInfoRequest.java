/*
 * Request payload for editing a boleto; amount and expiration date are strings, and the class
 * declares Serializable.
 */
package cn.com.zenvifen.httpclient.network.model;

import java.io.Serializable;

public class UpdateBoletoInfoRequest extends BaseRequest implements Serializable {

    public String id;

    public String snapshotUrl;

    public String currencyAmount;

    public String expirationDate;

    public String boletoRemark;

}
