package cn.com.zenvifen.httpclient.network.model;

/**
 * 退出登录
 */
public class LoginOutRequest extends BaseRequest {

}
