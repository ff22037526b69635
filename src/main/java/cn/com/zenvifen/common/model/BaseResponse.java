/*
 * Wraps a server reply. A positive retcode means success, and setModel parses the raw JSON data
 * into the caller's class with Gson.
 */
package cn.com.zenvifen.common.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class BaseResponse<T> {

    public boolean isSuccess(){
        return retcode > 0;
    }

    public int retcode;
    public MsgModel msg;

    public JsonElement data;

    public T model;

    public void setModel(Class<T> dataModal){
        model = new Gson().fromJson(data, dataModal);
    }
}
