package cn.com.zenvifen.httpclient.network.model;

public class RefreshTokenResponse extends BaseResponse {
    private LoginResponse.DataBean data;

    public LoginResponse.DataBean getData() {
        return data;
    }
}
