/*
 * Holds header settings passed in from an H5 page as public String fields, with showBack also kept
 * as text.
 */
package com.jaldevex.android.client.model;

public class HeaderParamsFromH5 {
    //标题
    public String title;
    //是否显示返回
    public String showBack;
    //右按钮调用方法名称
    public String rightCall;
    //右按钮图片
    public String rightImageUrl;
    //返回调用方法名称
    public String backCall;
}
