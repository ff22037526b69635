/*
 * Loads one month's credit-card bills, boletos and manual statements, merges them into a single
 * date-ordered list, splits that list into paid and open items with running totals, and hands the
 * three lists and their title strings to the listener. requestCalendarBill clears the source lists
 * and subscribes to the three repository calls merged into one stream. onNext sorts each response
 * into its source list by type. The future checking entries arrive inside the credit response, not
 * from a call of their own. When the stream completes or fails, combineAllBill rebuilds the result
 * lists from whatever the source lists hold, and also writes each credit bill's status into the
 * progress map shared through ProgressTimerManager.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.com.zenvifen.comm.model.MagicBoxResponseException;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.BaseResponse;
import cn.com.zenvifen.httpclient.network.model.ListBoletosByMonthResponse;
import cn.com.zenvifen.httpclient.network.model.ListCalendarCreditInfosResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsByMonthResponse;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;

import com.jaldevex.android.client.listener.CalendarBillCombineListener;
import com.jaldevex.android.client.model.ProgressValueBean;
import com.jaldevex.android.client.service.ProgressTimerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class CalendarBillCombinePresenter extends BasePresenter {
    private Context context;

    private CalendarBillCombineListener listener;

    private UserRepository userRepository;

    /**
     * Source lists, written by onNext and read by combineAllBill. CopyOnWriteArrayList iterates
     * over a snapshot, so the set() calls in the partial refresh cannot throw
     * ConcurrentModificationException in a reader that is iterating at the same time.
     */
    private List<ListCalendarCreditInfosResponse.DataBean.CreditInfosBean> mCreditList;
    private List<ListCheckingFuturesResponse.DataBean> mFutureList;
    private List<ListManualStatementsByMonthResponse.DataBean> mManualList;
    private List<ListBoletosByMonthResponse.DataBean> mBoletoList;
    /**
     * Orders the four bill types by their own date field. A type that matches none of the branches
     * keeps time 0 and sorts ahead of every dated item.
     */
    private Comparator<Object> mComparator;
    /**
     * The result lists are cleared and refilled on every combine. The listener always receives
     * these same instances, so a list it still holds changes on the next combine.
     */
    private ArrayList<Object> mTotalList;
    private ArrayList<Object> mPaidList;
    private ArrayList<Object> mNotPayList;
    /**
     * Reused by getTodayTimeMills instead of allocating a new Calendar for each future entry.
     */
    private Calendar mCalendar;
    private String totalTitlePre;
    private String paidTitlePre;
    private String notPayTitlePre;

    public CalendarBillCombinePresenter(CalendarBillCombineListener listener, UserRepository userRepository, Context context) {
        this.listener = listener;
        this.userRepository = userRepository;
        this.context = context;

        // These prefixes are joined with the amounts at the end of combineAllBill, for example
        // "Contas pagas: R$ " followed by the formatted paid total.
        totalTitlePre = "Total em ";
        paidTitlePre = "Contas pagas: R$ ";
        notPayTitlePre = "Contas em aberto: R$ ";

        mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getDefault());

        // 声明 列表
        mCreditList = new CopyOnWriteArrayList<>();
        mFutureList = new CopyOnWriteArrayList<>();
        mManualList = new CopyOnWriteArrayList<>();
        mBoletoList = new CopyOnWriteArrayList<>();
        mTotalList = new ArrayList<>();
        mPaidList = new ArrayList<>();
        mNotPayList = new ArrayList<>();
        // Reduces the long difference to -1, 0 or 1. Casting the millisecond gap to int could
        // overflow and flip the sign. For example, time1 1000 and time2 5000 give -4000, which
        // returns -1.
        mComparator = (o1, o2) -> {
            long time1 = 0;
            long time2 = 0;
            if (o1 instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
                time1 = ((ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) o1).getDueDate();
            } else if (o1 instanceof ListManualStatementsByMonthResponse.DataBean) {
                time1 = ((ListManualStatementsByMonthResponse.DataBean) o1).getExpiryDate();
            } else if (o1 instanceof ListBoletosByMonthResponse.DataBean) {
                time1 = ((ListBoletosByMonthResponse.DataBean) o1).getExpirationDate();
            } else if (o1 instanceof ListCheckingFuturesResponse.DataBean) {
                time1 = ((ListCheckingFuturesResponse.DataBean) o1).getTransDate();
            }
            if (o2 instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
                time2 = ((ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) o2).getDueDate();
            } else if (o2 instanceof ListManualStatementsByMonthResponse.DataBean) {
                time2 = ((ListManualStatementsByMonthResponse.DataBean) o2).getExpiryDate();
            } else if (o2 instanceof ListBoletosByMonthResponse.DataBean) {
                time2 = ((ListBoletosByMonthResponse.DataBean) o2).getExpirationDate();
            } else if (o2 instanceof ListCheckingFuturesResponse.DataBean) {
                time2 = ((ListCheckingFuturesResponse.DataBean) o2).getTransDate();
            }
            long compareTemp = time1 - time2;
            if (compareTemp == 0) {
                return 0;
            }
            if (compareTemp < 0) {
                return -1;
            }
            return 1;
        };
    }

    /**
     * A null account list means a full refresh, in which the credit list is cleared as well.
     */
    public void requestCalendarBill(String month, String monthString) {
        requestCalendarBill(month, monthString, null);
    }

    /**
     * With a non-null account list the existing credit bills are kept and only matching ones are
     * swapped. The future, manual and boleto lists are cleared and refetched in both modes.
     */
    public void requestCalendarBill(String month, String monthString, List<String> currentModifyAccountList) {
        if (currentModifyAccountList == null) {
            mCreditList.clear();
        }
        mFutureList.clear();
        mManualList.clear();
        mBoletoList.clear();

        // merge subscribes to all three calls and emits each response as it arrives. Both
        // subscribeOn and observeOn use the io scheduler, so every callback, including the
        // listener calls, runs off the main thread.
        Subscription mSubscription = Observable
                .merge(
                        userRepository.listCalendarCreditInfos(month),
                        userRepository.listBoletosByMonth(month),
                        userRepository.listManualStatementsByMonth(month))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        // Only reached after all three merged sources have finished.
                        combineAllBill(month, monthString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the failure is reported first, and then the lists are still
                        // combined from the responses that arrived before the error. Both steps
                        // are skipped if listener is null.
                        MagicBoxResponseException mMagicBoxResponseException = MagicBoxResponseException.convertApiThrowable(e, context);
                        if (listener != null) {
                            listener.combineBasicFailure(mMagicBoxResponseException.getResultMessage().prompt);
                            combineAllBill(month, monthString);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Code "200" carries data and "202" goes to the token callback. Any other
                        // code is reported as a failure, but a non-200 response does not end the
                        // stream.
                        if (TextUtils.equals("200", baseResponse.getCode())) {
                            if (baseResponse instanceof ListCalendarCreditInfosResponse) {
                                ListCalendarCreditInfosResponse listCalendarCreditInfosResponse = (ListCalendarCreditInfosResponse) baseResponse;
                                if (listCalendarCreditInfosResponse.getData() != null) {
                                    if (listCalendarCreditInfosResponse.getData().getCreditInfos() != null) {
                                        List<ListCalendarCreditInfosResponse.DataBean.CreditInfosBean> creditInfosBeanList =
                                                listCalendarCreditInfosResponse.getData().getCreditInfos();
                                        // In a partial refresh, an existing credit bill is
                                        // replaced when its bankId_account key is in the list and
                                        // its status is -1, 0, 1 or 3. The replacement is the
                                        // fetched bill with the same billUniqueId, and the
                                        // labelled continue stops at the first match. For example,
                                        // a bill of account "12_345" with status 1 is swapped for
                                        // the fetched copy when "12_345" is listed. Fetched bills
                                        // that are absent from mCreditList are not added.
                                        if (currentModifyAccountList != null) {
                                            // 只替换 正在更新 的 账户 的 账单
                                            outer:
                                            for (int i = 0; i < mCreditList.size(); i++) {
                                                ListCalendarCreditInfosResponse.DataBean.CreditInfosBean creditInfosBean = mCreditList.get(i);
                                                if (currentModifyAccountList.contains(creditInfosBean.getBankId() + "_" + creditInfosBean.getAccount())
                                                        && (creditInfosBean.getStatus() == -1 || creditInfosBean.getStatus() == 0
                                                        || creditInfosBean.getStatus() == 1 || creditInfosBean.getStatus() == 3)) {
                                                    for (ListCalendarCreditInfosResponse.DataBean.CreditInfosBean bean : creditInfosBeanList) {
                                                        if (TextUtils.equals(creditInfosBean.getBillUniqueId(), bean.getBillUniqueId())) {
                                                            mCreditList.set(i, bean);
                                                            continue outer;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            mCreditList.addAll(listCalendarCreditInfosResponse.getData().getCreditInfos());
                                        }
                                    }
                                    // Futures are appended in both refresh modes, which is correct
                                    // because mFutureList was cleared at the start of the request.
                                    if (listCalendarCreditInfosResponse.getData().getCheckingFutures() != null) {
                                        mFutureList.addAll(listCalendarCreditInfosResponse.getData().getCheckingFutures());
                                    }
                                }
                            } else if (baseResponse instanceof ListBoletosByMonthResponse) {
                                ListBoletosByMonthResponse listBoletosByMonthResponse = (ListBoletosByMonthResponse) baseResponse;
                                if (listBoletosByMonthResponse.getData() != null) {
                                    mBoletoList.addAll(listBoletosByMonthResponse.getData());
                                }
                            } else if (baseResponse instanceof ListManualStatementsByMonthResponse) {
                                ListManualStatementsByMonthResponse listManualStatementsByMonthResponse = (ListManualStatementsByMonthResponse) baseResponse;
                                if (listManualStatementsByMonthResponse.getData() != null) {
                                    mManualList.addAll(listManualStatementsByMonthResponse.getData());
                                }
                            }
                        } else if (TextUtils.equals("202", baseResponse.getCode())) {
                            // Unlike onError, this branch and the next one call the listener
                            // without a null check.
                            listener.combineTokenUnUsed(baseResponse.getMsg());
                        } else {
                            listener.combineBasicFailure(baseResponse.getMsg());
                        }
                    }
                });
        mSubscriptions.add(mSubscription);
    }

    /**
     * Synchronized on the presenter, so two requests that finish close together cannot interleave
     * the clearing and refilling of the shared result lists and of mCalendar.
     */
    private synchronized void combineAllBill(String month, String monthString) {
        mTotalList.clear();
        mPaidList.clear();
        mNotPayList.clear();

        // Collections.sort is stable. Items with the same date therefore keep this insertion
        // order: credit, future, boleto, manual.
        mTotalList.addAll(mCreditList);
        mTotalList.addAll(mFutureList);
        mTotalList.addAll(mBoletoList);
        mTotalList.addAll(mManualList);
        Collections.sort(mTotalList, mComparator);

        double tempTotal = 0;
        double paidTotal = 0;
        double noPayTotal = 0;

        // 遍历 总列表
        for (Object item : mTotalList) {
            if (item instanceof ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) {
                ListCalendarCreditInfosResponse.DataBean.CreditInfosBean creditInfosBean =
                        (ListCalendarCreditInfosResponse.DataBean.CreditInfosBean) item;

                // The progress entry is keyed by bankId_account. A new entry is only seeded with
                // the status. An existing entry gets the new status, its progress and index are
                // reset to 0 unless the status is 2, 4 or 5, and its progress is then copied onto
                // the bean.
                ProgressValueBean mProgressValueBean = ProgressTimerManager.getInstance().getProgressValueMap().get(creditInfosBean.getBankId() + "_" + creditInfosBean.getAccount());
                if (mProgressValueBean == null) {
                    mProgressValueBean = new ProgressValueBean();
                    mProgressValueBean.setStatus(creditInfosBean.getStatus());
                    ProgressTimerManager.getInstance().getProgressValueMap().put(creditInfosBean.getBankId() + "_" + creditInfosBean.getAccount(),
                            mProgressValueBean);
                } else {
                    mProgressValueBean.setStatus(creditInfosBean.getStatus());
                    if (creditInfosBean.getStatus() != 2
                            && creditInfosBean.getStatus() != 4
                            && creditInfosBean.getStatus() != 5) {
                        mProgressValueBean.setProgress(0);
                        mProgressValueBean.setProgressIndex(0);
                    }
                    creditInfosBean.setProgress(mProgressValueBean.getProgress());
                }
                // Every credit bill counts toward the total, whatever its payFlag. Only payFlag 1
                // counts as paid.
                tempTotal += creditInfosBean.getTotalPayment();

                // 遍历 总列表 的 元素，判断 该元素 的属性是否 已付
                if (creditInfosBean.getPayFlag() == 1) {
                    paidTotal += creditInfosBean.getTotalPayment();
                    mPaidList.add(creditInfosBean);
                } else {
                    noPayTotal += creditInfosBean.getTotalPayment();
                    mNotPayList.add(creditInfosBean);
                }
            } else if (item instanceof ListCheckingFuturesResponse.DataBean) {
                ListCheckingFuturesResponse.DataBean dataBean = (ListCheckingFuturesResponse.DataBean) item;

                // Only negative amounts (outflows) add to the sums, and they add their absolute
                // value. For example, -2500 adds 2500, which shows as 25.00 after the division by
                // 100. Positive entries are still placed in a list but add nothing.
                if (dataBean.getTransAmount() < 0.0) {
                    tempTotal += Math.abs(dataBean.getTransAmount());
                }

                // 遍历 总列表 的 元素，判断 该元素 的属性是否 已付
                if (getTodayTimeMills() > dataBean.getTransDate()) {
                    if (dataBean.getTransAmount() < 0.0) {
                        paidTotal += Math.abs(dataBean.getTransAmount());
                    }
                    mPaidList.add(dataBean);
                } else {
                    if (dataBean.getTransAmount() < 0.0) {
                        noPayTotal += Math.abs(dataBean.getTransAmount());
                    }
                    mNotPayList.add(dataBean);
                }
            } else if (item instanceof ListBoletosByMonthResponse.DataBean) {
                ListBoletosByMonthResponse.DataBean dataBean = (ListBoletosByMonthResponse.DataBean) item;
                tempTotal += dataBean.getCurrencyAmount();

                // 遍历 总列表 的 元素，判断 该元素 的属性是否 已付
                if (dataBean.getIsPaid() == 1) {
                    paidTotal += dataBean.getCurrencyAmount();
                    mPaidList.add(dataBean);
                } else {
                    noPayTotal += dataBean.getCurrencyAmount();
                    mNotPayList.add(dataBean);
                }
            } else if (item instanceof ListManualStatementsByMonthResponse.DataBean) {
                ListManualStatementsByMonthResponse.DataBean dataBean = (ListManualStatementsByMonthResponse.DataBean) item;

                // Only statements with statementFlag 1 contribute to the sums. The status alone
                // decides whether the item is listed as paid or open.
                if (dataBean.getStatementFlag() == 1) {
                    tempTotal += dataBean.getAmount();
                }

                // 遍历 总列表 的 元素，判断 该元素 的属性是否 已付
                if (dataBean.getStatus() == 1) {
                    mPaidList.add(dataBean);
                    if (dataBean.getStatementFlag() == 1) {
                        paidTotal += dataBean.getAmount();
                    }
                } else {
                    mNotPayList.add(dataBean);
                    if (dataBean.getStatementFlag() == 1) {
                        noPayTotal += dataBean.getAmount();
                    }
                }
            }
        }

        // The second argument tells whether any credit bill exists. Amounts are in hundredths, so
        // a total of 123456 is passed as 1234.56 to formatDoublePrice.
        listener.combineCalendarBillSuccess(
                month,
                mCreditList.size() > 0,
                mTotalList,
                mPaidList,
                mNotPayList,
                totalTitlePre + monthString + " : R$ " + TelNumMatch.formatDoublePrice(tempTotal / 100),
                paidTitlePre + TelNumMatch.formatDoublePrice(paidTotal / 100),
                notPayTitlePre + TelNumMatch.formatDoublePrice(noPayTotal / 100));
    }

    /**
     * Returns the start of the current day in the default time zone, reusing mCalendar. It is only
     * called from inside the synchronized combineAllBill.
     */
    private long getTodayTimeMills() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        return mCalendar.getTimeInMillis();
    }

}
