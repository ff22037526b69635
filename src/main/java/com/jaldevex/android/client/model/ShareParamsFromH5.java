/*
 * Carries a share type and a Base64-encoded image from H5.
 */
package com.jaldevex.android.client.model;

/**
 * H5分享传来的参数
 *
 */
public class ShareParamsFromH5 {
    public String type;// 分享类型
    public String imageBase64;// 分享图片base64
}
