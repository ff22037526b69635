package cn.com.zenvifen.httpclient.network.model;

/**
 * Common parent of the request bodies; it adds no JSON fields of its own.
 */
public class BaseRequest {
}
