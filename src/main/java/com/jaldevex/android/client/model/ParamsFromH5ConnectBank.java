/*
 * Carries a scene id and a callback function name from H5.
 */
package com.jaldevex.android.client.model;

/**
 * H5连接银行传来的参数
 *
 */
public class ParamsFromH5ConnectBank {
    public String sceneId;// 场景id
    public String functionName;// 回调方法名
}
