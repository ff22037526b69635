/*
 * Queries single-level category statistics for a type, a detail flag and a date range, and can
 * repeat the last query. querySingleLevelCategoryStats stores all four arguments in fields before
 * requesting, and refreshQuerySingleLevelCategoryStats sends them again. A refresh is a no-op
 * until a query has set every one of them to a non-empty value. Both paths observe on the Android
 * main thread and route replies by code string to success, token or failure callbacks on a
 * QuerySingleLevelCategoryStatsListener.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QuerySingleLevelCategoryStatsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QuerySingleLevelCategoryStatsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QuerySingleLevelCategoryStatsPresenter extends BasePresenter {

    private UserRepository userRepository;
    private QuerySingleLevelCategoryStatsListener listener;
    private Context context;

    /**
     * Arguments of the last query call, kept so that refresh can resend them.
     */
    private String type;
    private String showDetail;
    private String startDate;
    private String endDate;

    public QuerySingleLevelCategoryStatsPresenter(QuerySingleLevelCategoryStatsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * If any of the four stored values is null or empty, for example when showDetail was passed as
     * "", the method returns without a request or any callback.
     */
    public void refreshQuerySingleLevelCategoryStats() {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(showDetail) && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            // Each refresh is a new request with no check that its reply still matches the stored
            // arguments, so a reply from an earlier refresh can arrive after the reply to a newer
            // query.
            Subscription subscription = userRepository.querySingleLevelCategoryStats(type, showDetail, startDate, endDate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<QuerySingleLevelCategoryStatsResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport errors are converted to a prompt and sent to basicFailure,
                            // the same as on the query path.
                            MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                            if (listener != null) {
                                listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            }
                        }

                        @Override
                        public void onNext(QuerySingleLevelCategoryStatsResponse response) {
                            // "200" passes the response through without looking at its data; "202"
                            // and any other code forward getMsg to tokenUnUsed or basicFailure.
                            if (response.getCode().equals("200")) {
                                listener.querySingleLevelCategoryStatsSuccess(response);
                            } else if (response.getCode().equals("202")) {
                                listener.tokenUnUsed(response.getMsg());
                            } else {
                                listener.basicFailure(response.getMsg());
                            }
                        }
                    });
            // Registers the subscription in the inherited mSubscriptions only when a request was
            // actually made.
            mSubscriptions.add(subscription);
        }
    }

    /**
     * The fields are overwritten before the request even if the arguments are empty, and an empty
     * value disables refresh until a later call supplies non-empty ones.
     */
    public void querySingleLevelCategoryStats(String type, String showDetail, String startDate, String endDate) {
        this.type = type;
        this.showDetail = showDetail;
        this.startDate = startDate;
        this.endDate = endDate;

        // There is no subscribeOn, so the request thread is whatever the repository's Observable
        // uses; only the callbacks are moved to the main thread.
        Subscription subscription = userRepository.querySingleLevelCategoryStats(type, showDetail, startDate, endDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuerySingleLevelCategoryStatsResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                        }
                    }

                    @Override
                    public void onNext(QuerySingleLevelCategoryStatsResponse response) {
                        // Routing is identical to the refresh path: "200" for success, "202" for
                        // tokenUnUsed, anything else for basicFailure.
                        if (response.getCode().equals("200")) {
                            listener.querySingleLevelCategoryStatsSuccess(response);
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Registers the subscription in the inherited mSubscriptions.
        mSubscriptions.add(subscription);
    }
}
