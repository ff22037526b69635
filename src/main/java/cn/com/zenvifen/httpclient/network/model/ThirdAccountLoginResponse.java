/*
 * Mirrors LoginResponse with access and refresh tokens, plus newUserFlag. The flag is held as a
 * String rather than a boolean, so callers have to compare its text.
 */
package cn.com.zenvifen.httpclient.network.model;

public class ThirdAccountLoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String accessToken;
        private String newUserFlag;
        private String refreshToken;

        public String getAccessToken() {
            return accessToken;
        }

        public String getNewUserFlag() {
            return newUserFlag;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
