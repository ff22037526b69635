/*
 * Request body with two public int fields, an id and a payFlag; each can also be set through a
 * setter.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateStatementStatusRequest extends BaseRequest {

    public int id;
    public int payFlag;

    public void setId(int id) {
        this.id = id;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }
}
