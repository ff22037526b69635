/*
 * Request naming, by string id, the manual statement definition to delete.
 */
package cn.com.zenvifen.httpclient.network.model;

public class DelManualStatementDefRequest extends BaseRequest {

    public String id;
}
