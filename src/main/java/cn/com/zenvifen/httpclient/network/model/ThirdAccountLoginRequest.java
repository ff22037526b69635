/*
 * Request payload for a third-party account login; openType is an int, while id is a String.
 */
package cn.com.zenvifen.httpclient.network.model;

public class ThirdAccountLoginRequest extends BaseRequest {

    public int openType;

    public String email;

    public String icon;

    public String nickname;

    public String token;

    public String id;

    /**
     * Wraps each string field in single quotes but prints id bare. A null field prints as the word
     * null, so a null email shows as email='null'.
     */
    @Override
    public String toString() {
        return "ThirdAccountLoginRequest{" +
                "email='" + email + '\'' +
                ", icon='" + icon + '\'' +
                ", nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                ", openType=" + openType +
                ", id=" + id +
                '}';
    }
}
