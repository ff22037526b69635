/*
 * Carries one key and value string pair received from H5.
 */
package com.jaldevex.android.client.model;

public class ParamsFromH5 {
    //参数key
    public String key;
    //参数值
    public String value;
}
