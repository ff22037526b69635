/*
 * A checked exception that carries a numeric result code and a MsgModel. ConvertApiThrowable logs
 * any Throwable and maps it onto this type. An ApiException passes through unchanged. Otherwise an
 * HttpException becomes -501, another IOException becomes -502, and anything else becomes -503.
 * Each gets a fixed Chinese prompt and keeps the original message as error.
 */
package cn.com.zenvifen.common.network;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.common.model.MsgModel;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

public class ApiException extends Exception {
    int resultCode;
    MsgModel resultMessage;

    public ApiException(int code, MsgModel msg) {
        resultCode = code;
        resultMessage = msg;
        // msg must be non-null. The cause holds only msg.error as a new Throwable, so a converted
        // exception does not chain the throwable it came from.
        initCause(new Throwable(msg.error));
    }

    public int getResultCode() {
        return resultCode;
    }

    public MsgModel getResultMessage() {
        return resultMessage;
    }

    public static ApiException ConvertApiThrowable(Throwable throwable) {
        DTLog.e("ConvertApiThrowable", throwable.getMessage());

        ApiException outThrowable;

        if (throwable instanceof ApiException) {
            outThrowable = (ApiException) throwable;
        } else if (throwable instanceof HttpException) {
            MsgModel message = new MsgModel();
            message.error = throwable.getMessage();
            message.prompt = "服务器连接失败";
            outThrowable = new ApiException(-501, message);
        } else if (throwable instanceof IOException) {
            MsgModel message = new MsgModel();
            message.error = throwable.getMessage();
            message.prompt = "网络超时，请重试";
            outThrowable = new ApiException(-502, message);
        } else {
            MsgModel message = new MsgModel();
            message.error = throwable.getMessage();
            message.prompt = "未知错误,请重试";
            outThrowable = new ApiException(-503, message);
        }

        return outThrowable;
    }
}
