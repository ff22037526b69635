/*
 * Request payload for updating a manual statement definition; amount, expiry date and recurrence
 * count all travel as strings, not numbers.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateManualStatementDefRequest extends BaseRequest {

    public String id;

    public String statementName;

    public String amount;

    public String statementFlag;

    public String description;

    public String expiryDate;

    public String recurrenceCnt;

    public String userId;
}
