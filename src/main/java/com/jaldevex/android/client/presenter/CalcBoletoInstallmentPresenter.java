/*
 * Requests an installment calculation for a boleto id from UserRepository on the IO scheduler and
 * reports to a CalcBoletoInstallmentListener on the main thread. Code "200" leads to
 * calcBoletoInstallmentSuccess with the whole response, and "202" leads to tokenUnUsed with its
 * message. Any other code, or an error, leads to basicFailure. The subscription joins the
 * inherited mSubscriptions.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.CalcBoletoInstallmentResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.CalcBoletoInstallmentListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * CalcBoletoInstallment处理
 *
 */
public class CalcBoletoInstallmentPresenter extends BasePresenter {

    private UserRepository userRepository;
    private Context context;
    private CalcBoletoInstallmentListener listener;

    public CalcBoletoInstallmentPresenter(CalcBoletoInstallmentListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * CalcBoletoInstallment
     *
     * @param boletoId
     */
    public void calcBoletoInstallment(String boletoId) {
        // Schedulers.io() runs the request away from the caller's thread, and observeOn returns
        // the results to the main thread, so this can be called from UI code.
        Subscription subscription = userRepository.calcBoletoInstallment(boletoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CalcBoletoInstallmentResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors skip the code check entirely, and the exception's prompt is
                        // passed on only when a listener is set.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(CalcBoletoInstallmentResponse calcBoletoInstallmentResponse) {
                        // Codes are matched as exact strings: "200" succeeds, while "0200" falls
                        // through to basicFailure with the response message.
                        if (calcBoletoInstallmentResponse.getCode().equals("200")) {
                            CalcBoletoInstallmentPresenter.this.listener.calcBoletoInstallmentSuccess(calcBoletoInstallmentResponse);
                        } else if(calcBoletoInstallmentResponse.getCode().equals("202")) {
                            // For "202" only the message, not the whole response, reaches
                            // tokenUnUsed.
                            CalcBoletoInstallmentPresenter.this.listener.tokenUnUsed(calcBoletoInstallmentResponse.getMsg());
                        } else {
                            CalcBoletoInstallmentPresenter.this.listener.basicFailure(calcBoletoInstallmentResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
