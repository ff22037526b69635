/*
 * Carries the fields of one manual statement definition to add, every one a public string,
 * including amount, expiry and recurrence count.
 */
package cn.com.zenvifen.httpclient.network.model;

public class AddManualStatementDefRequest extends BaseRequest {

    public String userId;
    public String statementName;
    public String statementFlag;
    public String amount;
    public String expiryDate;
    public String recurrenceCnt;

}
