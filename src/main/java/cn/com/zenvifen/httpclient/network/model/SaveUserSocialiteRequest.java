/*
 * Request payload for saving a social login; openType and id are ints that default to 0.
 */
package cn.com.zenvifen.httpclient.network.model;

public class SaveUserSocialiteRequest extends BaseRequest {

    public int openType;

    public String nickname;

    public String email;

    public String icon;

    public String token;

    public int id;


}
