/*
 * Application error carrying a result code string and a message model with raw error text, a user
 * prompt and optional extra data. convertApiThrowable maps any throwable from an API call onto
 * this type. An existing instance passes through unchanged, an HTTP 401 becomes "Unauthorized"
 * with the token_out_login prompt, and any other HTTP error becomes "ConnectFail". Any other I/O
 * error becomes "Timeout", and anything else becomes "UnknownError". Prompts are read from string
 * resources through the given Context, and the throwable's own message is kept in error.
 */
package cn.com.zenvifen.comm.model;

import android.content.Context;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.common.R;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

public class MagicBoxResponseException extends Exception {
    public static class MsgModel{
        public String error;
        public String prompt;
        public Object extData;
    }

    String resultCode;
    MsgModel resultMessage;

    public MagicBoxResponseException(String resultCode, MsgModel resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        // Sets the cause to a plain Throwable whose message is resultMessage.error; a null
        // resultMessage throws NullPointerException here.
        this.initCause(new Throwable(resultMessage.error));
    }

    public String getResultCode() {
        return resultCode;
    }

    public MsgModel getResultMessage() {
        return resultMessage;
    }

    public static MagicBoxResponseException convertApiThrowable(Throwable t, Context context) {
        DTLog.e("convertApiThrowable", t.getMessage());
        t.printStackTrace();
        // Checked first, so an already converted exception keeps its code and message.
        if (t instanceof MagicBoxResponseException) {
            return (MagicBoxResponseException)t;
        }else if (t instanceof HttpException) {
            MagicBoxResponseException.MsgModel msgModel = new MagicBoxResponseException.MsgModel();
            msgModel.error = t.getMessage();
            MagicBoxResponseException magicBoxResponseException;
            if(((HttpException) t).code()==401){
                msgModel.prompt=context.getResources().getString(R.string.token_out_login);
                magicBoxResponseException=new MagicBoxResponseException("Unauthorized",msgModel);
            }else {
                msgModel.prompt=context.getResources().getString(R.string.web_connect_failure);
                magicBoxResponseException=new MagicBoxResponseException("ConnectFail",msgModel);
            }
            return magicBoxResponseException;
        }else if (t instanceof IOException){
            MagicBoxResponseException.MsgModel msgModel = new MagicBoxResponseException.MsgModel();
            msgModel.error = t.getMessage();
            msgModel.prompt=context.getResources().getString(R.string.check_web);
            return new MagicBoxResponseException("Timeout", msgModel);
        }else{
            MagicBoxResponseException.MsgModel msgModel = new MagicBoxResponseException.MsgModel();
            msgModel.error = t.getMessage();
            msgModel.prompt=context.getResources().getString(R.string.unknown_failure);
            return new MagicBoxResponseException("UnknownError", msgModel);
        }
    }
}
