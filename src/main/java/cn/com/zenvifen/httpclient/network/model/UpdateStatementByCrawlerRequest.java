/*
 * Request payload updating a bill line's statement from a username, password, code and type.
 */
package cn.com.zenvifen.httpclient.network.model;

public class UpdateStatementByCrawlerRequest extends BaseRequest {

    public String billLineId;

    public String username;

    public String password;

    public String code;

    public String type;
}
