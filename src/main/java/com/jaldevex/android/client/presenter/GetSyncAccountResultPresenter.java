/*
 * Polls the result of an account sync identified by a traceId and turns each reply into a listener
 * call, such as success, a specific input dialog, another poll or failure. The listener drives the
 * polling: this presenter only asks it to poll again through pollingGetSyncAccountResult. Two
 * timeout paths share one canned response built in the constructor. The first is an operator
 * fallback when no reply comes within 120 seconds. The second is a clock, kept in firstTimeoutTime
 * across calls, that reports failure once "Timeout" errors have continued for 120 seconds. Any
 * reply or any other error resets that clock.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.GetSyncAccountResultListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GetSyncAccountResultPresenter extends BasePresenter {
    private GetSyncAccountResultListener listener;
    private UserRepository userRepository;
    private Context context;
    /**
     * Time in milliseconds of the first "Timeout" error in the current run, or 0 when no run is
     * active. It is shared by all calls because each poll goes through the same presenter.
     */
    private long firstTimeoutTime;
    /**
     * Built once and compared by reference in onNext. This is how a reply produced by the timeout
     * fallback is told apart from a real server reply.
     */
    private final GetSyncAccountResultResponse timeoutResponse;

    public GetSyncAccountResultPresenter(GetSyncAccountResultListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;

        // Uses the Context's resources here, so the Context must be non-null when the presenter is
        // constructed. The code is set to "205", and the title and content come from the string
        // resources for the timeout failure.
        timeoutResponse = new GetSyncAccountResultResponse();
        timeoutResponse.setCode("205");
        GetSyncAccountResultResponse.DataBean dataBean = new GetSyncAccountResultResponse.DataBean();
        dataBean.setPageTitleText(context.getResources().getString(R.string.import_accounts_fail_time_out_title));
        dataBean.setPageContentText(context.getResources().getString(R.string.import_accounts_fail_time_out_content));
        dataBean.setPageForwardButtonId(2);
        dataBean.setPageReverseButtonId(3);
        timeoutResponse.setData(dataBean);
    }

    public void getSyncAccountResult(String traceId) {
        // Each poll creates a new subscription, so a chain of polls adds one entry per call to the
        // inherited mSubscriptions.
        Subscription subscription = userRepository.getSyncAccountResult(traceId)
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(120, TimeUnit.SECONDS, Observable.just(timeoutResponse))
                .subscribe(new Subscriber<GetSyncAccountResultResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // basicFailure is called for every error, including "Timeout" errors that
                        // go on to trigger another poll.
                        MagicBoxResponseException exception = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(exception.getResultMessage().prompt);
                        }
                        if (TextUtils.equals("Timeout", exception.getResultCode())) {
                            // Example: the first timeout at t=0 stores the time and polls. A
                            // timeout at 90 s gives 90000 < 120000 and polls again. A timeout at
                            // 125 s gives 125000 >= 120000, so the canned timeout data is reported
                            // and the clock returns to 0.
                            if (firstTimeoutTime == 0) {
                                firstTimeoutTime = System.currentTimeMillis();
                                listener.pollingGetSyncAccountResult();
                            } else {
                                long time = System.currentTimeMillis() - firstTimeoutTime;
                                if (time >= 120 * 1000) {
                                    listener.getSyncAccountResultFail(timeoutResponse.getData());
                                    firstTimeoutTime = 0;
                                } else {
                                    listener.pollingGetSyncAccountResult();
                                }
                            }
                        } else {
                            // Any error other than "Timeout" ends the current timeout run, so the
                            // next "Timeout" starts a fresh 120-second window.
                            if (firstTimeoutTime != 0) {
                                firstTimeoutTime = 0;
                            }
                        }
                    }

                    @Override
                    public void onNext(GetSyncAccountResultResponse response) {
                        // Any reply, including the canned one, ends the current run of timeout
                        // errors.
                        if (firstTimeoutTime != 0) {
                            firstTimeoutTime = 0;
                        }
                        // A reference check, not equals. Only the object built in the constructor
                        // matches, and it goes straight to failure without entering the errorType
                        // switch.
                        if (response == timeoutResponse) {
                            listener.getSyncAccountResultFail(response.getData());
                            return;
                        }
                        // When data is present, its errorType decides the outcome. 0 is success,
                        // the listed types open their dialogs, and any type not listed falls to
                        // getSyncAccountResultFail.
                        if (response.getData() != null) {
                            switch (response.getData().getErrorType()) {
                                case 0:
                                    listener.getSyncAccountResultSuccess(response.getData());
                                    break;
                                // Paired types share one dialog method. The boolean is true only
                                // for the second type of each pair, for example 6 for the pair 5
                                // and 6.
                                case 5:
                                case 6:
                                    listener.showEnterCodeThreeDialog(response.getData(), response.getData().getErrorType() == 6);
                                    break;
                                case 7:
                                case 8:
                                    listener.showEnterCodeSixDialog(response.getData(), response.getData().getErrorType() == 8);
                                    break;
                                case 9:
                                case 10:
                                    listener.showEnterCodeEmailDialog(response.getData(), response.getData().getErrorType() == 10);
                                    break;
                                case 11:
                                    listener.needAccountsSelectDialog(response.getData());
                                    break;
                                case 12:
                                    listener.needEnterISafeDialog(response.getData());
                                    break;
                                // Types 13 and 15 both lead to enterISafeErrorDialog with the same
                                // data.
                                case 13:
                                    listener.enterISafeErrorDialog(response.getData());
                                    break;
                                case 15:
                                    listener.enterISafeErrorDialog(response.getData());
                                    break;
                                case 16:
                                    listener.showEasynvestDialog(response.getData());
                                    break;
                                // This case, 29 to 31 and 44 reuse showEnterCodeSixDialog, but
                                // their flag compares errorType with 8, so it is false for each of
                                // them.
                                case 18:
                                    listener.showEnterCodeSixDialog(response.getData(), response.getData().getErrorType() == 8);
                                    break;
                                case 19:
                                case 20:
                                    listener.showEnterCodeUberDialog(response.getData(), response.getData().getErrorType() == 20);
                                    break;
                                case 21:
                                    listener.enterBradescoTokenDialog(response.getData());
                                    break;
                                case 22:
                                    listener.enterBtgTokenDialog(response.getData());
                                    break;
                                case 24:
                                    listener.showMercadoPagoVerifyTypeDialog(response.getData());
                                    break;
                                case 25:
                                    listener.showMercadoPagoEnterCodeDialog(response.getData());
                                    break;
                                case 29:
                                case 30:
                                case 31:
                                    listener.showEnterCodeSixDialog(response.getData(), response.getData().getErrorType() == 8);
                                    break;
                                case 44:
                                    listener.showEnterCodeSixDialog(response.getData(), response.getData().getErrorType() == 8);
                                    break;
                                case 37:
                                    listener.showCaixaDeviceCodeDialog(response.getData());
                                    break;
                                default:
                                    listener.getSyncAccountResultFail(response.getData());
                                    break;
                            }
                        } else {
                            // Without data the reply is judged by its code. "200" asks the
                            // listener to poll again, "202" goes to tokenUnUsed with the message,
                            // and any other code goes to basicFailure.
                            switch (response.getCode()) {
                                case "200":
                                    listener.pollingGetSyncAccountResult();
                                    break;
                                case "202":
                                    listener.tokenUnUsed(response.getMsg());
                                    break;
                                default:
                                    listener.basicFailure(response.getMsg());
                                    break;
                            }
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

}
