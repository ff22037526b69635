/*
 * Subscriber base class that forwards each Rx callback to an abstract onCustom method implemented
 * by subclasses. On error, the throwable is first converted with MagicBoxResponseException. A
 * result code of "202" opens GuideActivity and clears the stored user info before the error is
 * passed on.
 */
package com.jaldevex.android.client.util;

import android.os.Bundle;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.BaseResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.jaldevex.android.client.MainApplication;
import com.jaldevex.android.client.activity.guide.GuideActivity;

import rx.Subscriber;

/**
 * 自定义一个subscriber
 */

public abstract class CustomSubscriber<T extends BaseResponse> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        onCustomCompleted();
    }

    @Override
    public void onError(Throwable e) {
        if(MagicBoxResponseException.convertApiThrowable(e, MainApplication.mApplication).getResultCode().equals("202")){
            GuideActivity.openActivityOut(MainApplication.mApplication,new Bundle());
            UserLocalData.getInstance(MainApplication.mApplication).clearUserInfo();
        }
        // Runs for every error, including "202", so subclasses still get the callback after the
        // guide screen is opened.
        onCustomError(e);
    }

    @Override
    public void onNext(T t) {
        onCustomNext(t);
    }

    public abstract void onCustomCompleted();

    public abstract void onCustomError(Throwable e);

    public abstract void onCustomNext(T t);
}
