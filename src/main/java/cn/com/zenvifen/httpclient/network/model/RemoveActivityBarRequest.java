/*
 * Request that identifies the item to remove by a single uuid string.
 */
package cn.com.zenvifen.httpclient.network.model;

/**
 * 移除引导条
 */
public class RemoveActivityBarRequest extends BaseRequest {
    public String uuid;

}
