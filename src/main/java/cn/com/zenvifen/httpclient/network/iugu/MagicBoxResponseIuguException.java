/*
 * A checked exception carrying a string result code and a nested MsgModel that adds an extData
 * object to the error and prompt texts. convertApiThrowable logs the throwable and prints its
 * stack trace, then passes instances of this class through. Otherwise it builds one with the
 * original message as error and a prompt read from the given Context's string resources. HTTP 401
 * becomes Unauthorized, other HTTP codes ConnectFail, I/O failures Timeout, and anything else
 * UnknownError.
 */
package cn.com.zenvifen.httpclient.network.iugu;

import android.content.Context;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.magicbox_http_client.R;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

public class MagicBoxResponseIuguException extends Exception {

    String resultCode;
    MsgModel resultMessage;

    public MagicBoxResponseIuguException(String code, MsgModel msg) {
        resultCode = code;
        resultMessage = msg;
        // msg must be non-null. The cause holds only msg.error, not the throwable being converted.
        initCause(new Throwable(msg.error));
    }

    public String getResultCode() {
        return resultCode;
    }

    public MsgModel getResultMessage() {
        return resultMessage;
    }


    /**
     * context is read on every branch except the pass-through one, so it may be null only when
     * throwable is already this type.
     */
    public static MagicBoxResponseIuguException convertApiThrowable(Throwable throwable, Context context) {
        DTLog.e("convertApiThrowable", throwable.getMessage());
        throwable.printStackTrace();

        MagicBoxResponseIuguException outThrowable;
        if (throwable instanceof MagicBoxResponseIuguException) {
            outThrowable = (MagicBoxResponseIuguException) throwable;
        } else if (throwable instanceof HttpException) {
            MsgModel message = new MsgModel();
            message.error = throwable.getMessage();
            int resultCode = ((HttpException) throwable).code();
            // Only status 401 is singled out, so a 500, for example, falls to ConnectFail with the
            // create_iugu_token_error string.
            if (resultCode == 401) {
                message.prompt = context.getResources().getString(R.string.token_out_login);
                outThrowable = new MagicBoxResponseIuguException("Unauthorized", message);
            } else {
                message.prompt = context.getResources().getString(R.string.create_iugu_token_error);
                outThrowable = new MagicBoxResponseIuguException("ConnectFail", message);
            }
        } else if (throwable instanceof IOException) {
            MsgModel message = new MsgModel();
            message.error = throwable.getMessage();
            message.prompt = context.getResources().getString(R.string.check_web);
            outThrowable = new MagicBoxResponseIuguException("Timeout", message);
        } else {
            MsgModel message = new MsgModel();
            message.error = throwable.getMessage();
            message.prompt = context.getResources().getString(R.string.create_iugu_token_error);
            outThrowable = new MagicBoxResponseIuguException("UnknownError", message);
        }
        return outThrowable;
    }


    public static class MsgModel {

        /**
         * error : invalid_request
         * extData : [{"number":["Dados incompletos"],"verification_value":["Dados incompletos"]}]
         * prompt : 未知错误
         */

        public String error;
        public String prompt;

        /**
         * Typed Object, so readers must inspect or cast whatever was stored here.
         */
        public Object extData;

    }

}
