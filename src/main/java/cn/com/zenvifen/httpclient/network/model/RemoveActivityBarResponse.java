package cn.com.zenvifen.httpclient.network.model;

/**
 * 删除活动banner
 */
public class RemoveActivityBarResponse extends BaseResponse {
}
