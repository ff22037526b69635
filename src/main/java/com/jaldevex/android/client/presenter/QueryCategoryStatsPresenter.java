/*
 * Loads category statistics for a date range and can re-request the last range, with a polling
 * handoff when the server reports that the stats are not ready. queryCategoryStats stores the
 * range in startDate and endDate before requesting, and refreshCategoryStats reuses those fields.
 * A refresh therefore does nothing until a query has set both to non-empty values. Both paths
 * deliver on the Android main thread and sort each reply into poll, success, token or failure
 * callbacks. The refresh path also drops replies whose range no longer matches the stored one.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.QueryCategoryStatsListener;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class QueryCategoryStatsPresenter extends BasePresenter {

    private UserRepository userRepository;
    private QueryCategoryStatsListener listener;
    private Context context;

    /**
     * Range from the last queryCategoryStats call; read by refreshCategoryStats and by its
     * staleness check.
     */
    private String startDate;
    private String endDate;

    public QueryCategoryStatsPresenter(QueryCategoryStatsListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;
    }

    /**
     * If either stored date is null or empty, for example before any query has run, the method
     * returns without a request or any callback.
     */
    public void refreshCategoryStats() {
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            // Snapshot of the range at request time. onNext compares it with the fields, which a
            // later queryCategoryStats call may overwrite before this reply arrives.
            final String tempStartDate = startDate;
            final String tempEndDate = endDate;
            // There is no subscribeOn here, so the thread doing the request is whatever the
            // repository's Observable uses; only delivery is moved to the main thread.
            Subscription subscription = userRepository.queryCategoryStats(startDate, endDate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<QueryCategoryStatsResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors bypass the range check, so a failure from a superseded
                            // refresh still reaches basicFailure.
                            MagicBoxResponseException magicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                            if (listener != null) {
                                listener.basicFailure(magicBoxResponseException.getResultMessage().prompt);
                            }
                        }

                        @Override
                        public void onNext(QueryCategoryStatsResponse response) {
                            // Ignore the response if the date range changed while it was loading
                            if (TextUtils.equals(startDate, tempStartDate) && TextUtils.equals(endDate, tempEndDate)) {
                                // A reply needs both code "200" and non-null data to count as a
                                // result; a "200" with null data fails the "202" test too and
                                // lands in basicFailure.
                                if (response.getCode().equals("200") && response.getData() != null) {
                                    // Status 0 hands the current range to pollQueryCategoryStats
                                    // instead of showing data, and the presenter schedules no
                                    // retry itself; any other status value is treated as finished
                                    // stats.
                                    if (response.getData().getStatus() == 0) {
                                        listener.pollQueryCategoryStats(startDate, endDate);
                                    } else {
                                        listener.queryCategoryStatsSuccess(response);
                                    }
                                } else if (response.getCode().equals("202")) {
                                    listener.tokenUnUsed(response.getMsg());
                                } else {
                                    listener.basicFailure(response.getMsg());
                                }
                            }
                        }
                    });
            mSubscriptions.add(subscription);
        }
    }

    /**
     * The stored range is overwritten before subscribing, so the reply of a refresh still in
     * flight for the old range is discarded by that refresh's check.
     */
    public void queryCategoryStats(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;

        // Unlike the refresh path, replies to this request are never compared with the stored
        // range, so an older query's reply can still reach the listener after a newer query was
        // issued.
        Subscription subscription = userRepository.queryCategoryStats(startDate, endDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryCategoryStatsResponse>() {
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
                    public void onNext(QueryCategoryStatsResponse response) {
                        if (response.getCode().equals("200") && response.getData() != null) {
                            if (response.getData().getStatus() == 0) {
                                // startDate and endDate here are this method's parameters, which
                                // shadow the fields, so polling is requested for the range this
                                // request was made with.
                                listener.pollQueryCategoryStats(startDate, endDate);
                            } else {
                                listener.queryCategoryStatsSuccess(response);
                            }
                        } else if (response.getCode().equals("202")) {
                            listener.tokenUnUsed(response.getMsg());
                        } else {
                            listener.basicFailure(response.getMsg());
                        }
                    }
                });
        // Tracked in the inherited mSubscriptions like the refresh subscription.
        mSubscriptions.add(subscription);
    }
}
