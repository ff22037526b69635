/*
 * Login response model whose data carries an access token and a refresh token as strings, read
 * through getters, with no setters.
 */
package cn.com.zenvifen.httpclient.network.model;

public class LoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
