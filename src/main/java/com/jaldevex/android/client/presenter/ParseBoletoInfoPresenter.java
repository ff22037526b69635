package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.ParseBoletoInfoResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.ParseBoletoInfoListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParseBoletoInfoPresenter extends BasePresenter {

    private Context context;
    private UserRepository userRepository;
    private ParseBoletoInfoListener listener;

    public ParseBoletoInfoPresenter(ParseBoletoInfoListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    public void parseBoletoInfo(ParseBoletoInfoRequest parseBoletoInfoRequest) {
        // parseBoletoInfoRequest is passed on unchanged; this class does not check its content.
        Subscription subscription = userRepository.parseBoletoInfo(parseBoletoInfoRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ParseBoletoInfoResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or conversion errors go to basicFailure rather than
                        // codeInvalid, so the listener can tell a failed call from a rejected
                        // input.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e,context);

                        if (listener != null){
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(ParseBoletoInfoResponse parseBoletoInfoResponse) {

                        // Every code other than "200" and "202", for example "400", is reported
                        // through codeInvalid with the server's msg, not through basicFailure.
                        if(parseBoletoInfoResponse.getCode().equals("200")){
                            listener.parseBoletoInfoSuccess(parseBoletoInfoResponse);
                        }else if(parseBoletoInfoResponse.getCode().equals("202")){
                            listener.tokenUnUsed(parseBoletoInfoResponse.getMsg());
                        }else{
                            listener.codeInvalid(parseBoletoInfoResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
