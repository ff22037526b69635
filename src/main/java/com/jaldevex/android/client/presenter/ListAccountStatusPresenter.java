/*
 * Polls the status of all linked accounts, stores changes in a local database and tells registered
 * listeners which account keys changed. A single shared instance holds the listener list, the last
 * status seen for each non-email account and the time the latest poll began. registerListener must
 * run before pollingAccountStatus, because it creates the repository. Each poll runs on the io
 * scheduler, writes records through the first listener's MyDBHelper, notifies every listener and
 * posts refresh events on RxBusUtil. While some account has a status other than 0, 1 or 3, it
 * waits ten seconds and polls again.
 */
package com.jaldevex.android.client.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.httpclient.network.model.CodeConfigDTOBean;
import cn.com.zenvifen.httpclient.network.model.ListAccountStatusResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.repository.datasource.remote.UserRemoteData;
import cn.com.zenvifen.repository.repository.UserRepository;
import cn.com.zenvifen.ui.presenter.BasePresenter;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;

import com.jaldevex.android.client.listener.ListAccountStatusListener;
import com.jaldevex.android.client.model.LocalDialogStatusBean;
import com.jaldevex.android.client.model.LocalStatusBean;
import com.jaldevex.android.client.service.MyDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ListAccountStatusPresenter extends BasePresenter {

    /**
     * Created on the first registration. A CopyOnWriteArrayList lets onNext iterate and prune
     * entries while other threads register or unregister.
     */
    private List<ListAccountStatusListener> listeners;
    /**
     * Latest AccountStatusBean per account key, for non-email accounts only. An entry is replaced
     * when its bean no longer equals the stored one, and the whole map is emptied when a poll
     * finds no listeners.
     */
    private Map<String, ListAccountStatusResponse.DataBean.AccountStatusBean> currentStatusMap = new ConcurrentHashMap<>();
    private UserRepository userRepository;

    /**
     * Set when each poll starts and read on an io thread after the ten-second wait. It is volatile
     * so that read sees a start made from another thread.
     */
    private volatile long lastPollingTime;

    /**
     * Returns the live map itself, not a copy, so callers see later updates.
     */
    public Map<String, ListAccountStatusResponse.DataBean.AccountStatusBean> getCurrentStatusMap() {
        return currentStatusMap;
    }

    /**
     * volatile so the double-checked locking in getInstance never publishes a reference to a
     * partly constructed object.
     */
    private static volatile ListAccountStatusPresenter instance = null;

    private ListAccountStatusPresenter(){
    }

    /**
     * The outer check skips locking once the instance exists. The inner check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static ListAccountStatusPresenter getInstance(){
        if (instance == null){
            synchronized (ListAccountStatusPresenter.class){
                if (instance == null){
                    instance = new ListAccountStatusPresenter();
                }
            }
        }
        return instance;
    }

    /**
     * Registering the same listener twice has no effect. The context is used only the first time,
     * through getApplicationContext, to build the repository; later contexts are ignored.
     */
    public void registerListener(ListAccountStatusListener listener, Context context) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        if (userRepository == null) {
            userRepository = UserRepository.getInstance(UserLocalData.getInstance(context.getApplicationContext()), UserRemoteData.getInstance(context.getApplicationContext()));
        }
    }

    /**
     * synchronized so two threads cannot interleave clearing subscriptions with starting a
     * request. Called before any registerListener, userRepository is still null and the call
     * fails.
     */
    public synchronized void pollingAccountStatus() {
        // Dropping the previous poll's subscription leaves only the newest request held in
        // mSubscriptions.
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
        lastPollingTime = System.currentTimeMillis();
        // Both subscribeOn and observeOn use Schedulers.io. So onNext, the database writes, the
        // listener callbacks and the ten-second sleep all run off the main thread.
        Subscription subscription = userRepository
                .listAccountStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<ListAccountStatusResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Request errors are ignored: no listener is told, and no further poll is
                    // scheduled.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ListAccountStatusResponse listAccountStatusResponse) {
                        // Null entries are pruned before use. Iterating a CopyOnWriteArrayList
                        // walks a snapshot, so removing inside the loop does not throw.
                        for (ListAccountStatusListener listener : listeners) {
                            if (listener == null) {
                                listeners.remove(listener);
                            }
                        }
                        // With nobody listening, the cached statuses are discarded and the
                        // response is not processed, which also ends any repeat polling.
                        if (listeners.size() == 0) {
                            currentStatusMap.clear();
                            return;
                        }

                        try {
                            if (listAccountStatusResponse.getCode().equals("200")) {
                                if (listAccountStatusResponse.getData() != null) {
                                    List<String> refreshAccountKeyList = new ArrayList<>();
                                    // The first listener supplies the database helper for the
                                    // whole batch. The list is non-empty here because of the check
                                    // above.
                                    MyDBHelper dbHelper = listeners.get(0).getDBHelper();
                                    boolean hasAsyncto = false;
                                    boolean hasTooMoreAttemps = false;
                                    boolean hasNeedRefresh = false;
                                    for (ListAccountStatusResponse.DataBean dataBean : listAccountStatusResponse.getData()) {
                                        if (dataBean.getAccountStatus() != null) {
                                            ListAccountStatusResponse.DataBean.AccountStatusBean accountStatusBean = dataBean.getAccountStatus();
                                            int status = accountStatusBean.getStatus();
                                            // Email accounts are keys whose numeric prefix before
                                            // the first underscore is negative. They update only
                                            // the local email status and hasNeedRefresh; they
                                            // never touch currentStatusMap, dialog records or
                                            // refreshAccountKeyList.
                                            if (accountIsEmail(dataBean.getAccountKey())) {
                                                String email = getEmailFromAccountKey(dataBean.getAccountKey());
                                                if (!TextUtils.isEmpty(email)) {
                                                    // The email status is written only when it differs
                                                    // from the stored value. A change to 0, 1 or 3 also
                                                    // marks the activity bar for refresh; for example, a
                                                    // stored 2 becoming 1 does.
                                                    if (status != dbHelper.getLocalEmailStatus(email)) {
                                                        if (!hasNeedRefresh && (status == 0 ||
                                                                status == 1 ||
                                                                status == 3))
                                                            hasNeedRefresh = true;
                                                        dbHelper.updateLocalEmailStatus(email, status);
                                                    }
                                                }
                                            } else {
                                                // Statuses 0 and 1, or any status carrying errorType
                                                // 37, are stored with their full code configuration.
                                                // That stored record is what the status-3 branch
                                                // below copies back.
                                                if ((status == 0 || status == 1) ||
                                                        (accountStatusBean.getCodeConfigDTO() != null && accountStatusBean.getCodeConfigDTO().getErrorType() == 37)) {
                                                    LocalStatusBean localStatusBean = dbHelper.getLocalStatus(dataBean.getAccountKey());
                                                    // A record is written when none exists, or when the
                                                    // stored status differs. A stored record whose
                                                    // errorType is 37 is never overwritten here.
                                                    if (localStatusBean == null || (localStatusBean.getStatus() != status && localStatusBean.getErrorType() != 37)) {
                                                        LocalStatusBean localStatusBeanNew = new LocalStatusBean();
                                                        localStatusBeanNew.setAccount(dataBean.getAccountKey());
                                                        localStatusBeanNew.setStatus(status);

                                                        if (accountStatusBean.getCodeConfigDTO() != null) {
                                                            localStatusBeanNew.setErrorType(accountStatusBean.getCodeConfigDTO().getErrorType());
                                                            localStatusBeanNew.setActionButton(accountStatusBean.getCodeConfigDTO().getActionButton());
                                                            localStatusBeanNew.setPopupTitleText(accountStatusBean.getCodeConfigDTO().getPopupTitleText());
                                                            localStatusBeanNew.setPopupContentText(accountStatusBean.getCodeConfigDTO().getPopupContentText());
                                                            localStatusBeanNew.setPopupSubTitleText(accountStatusBean.getCodeConfigDTO().getPopupSubTitleText());
                                                            localStatusBeanNew.setExtendInfo(accountStatusBean.getCodeConfigDTO().getExtendInfo());
                                                            localStatusBeanNew.setPopupForwardButton(accountStatusBean.getCodeConfigDTO().getPopupForwardButton());
                                                            localStatusBeanNew.setPopupReverseButton(accountStatusBean.getCodeConfigDTO().getPopupReverseButton());
                                                        }

                                                        dbHelper.insertStatus(localStatusBeanNew);
                                                    }
                                                } else if (status == 3) {
                                                    LocalStatusBean localStatusBean = dbHelper.getLocalStatus(dataBean.getAccountKey());

                                                    // Keep the locally stored status while the remote one is 3
                                                    if (localStatusBean != null && (localStatusBean.getStatus() == 0 || localStatusBean.getStatus() == 1)) {
                                                        // The bean is patched in place: a remote 3 over a
                                                        // stored 0 or 1 takes the stored status and popup
                                                        // settings. The local variable status still holds 3,
                                                        // so the dialog and flag checks below act on 3.
                                                        accountStatusBean.setStatus(localStatusBean.getStatus());

                                                        // A missing config is replaced by a new
                                                        // CodeConfigDTOBean, so the stored fields can always
                                                        // be copied in.
                                                        CodeConfigDTOBean codeConfigDTOBean;
                                                        if (accountStatusBean.getCodeConfigDTO() == null) {
                                                            codeConfigDTOBean = new CodeConfigDTOBean();
                                                        } else {
                                                            codeConfigDTOBean = accountStatusBean.getCodeConfigDTO();
                                                        }
                                                        codeConfigDTOBean.setErrorType(localStatusBean.getErrorType());
                                                        codeConfigDTOBean.setActionButton(localStatusBean.getActionButton());
                                                        codeConfigDTOBean.setPopupTitleText(localStatusBean.getPopupTitleText());
                                                        codeConfigDTOBean.setPopupContentText(localStatusBean.getPopupContentText());
                                                        codeConfigDTOBean.setPopupSubTitleText(localStatusBean.getPopupSubTitleText());
                                                        codeConfigDTOBean.setExtendInfo(localStatusBean.getExtendInfo());
                                                        codeConfigDTOBean.setPopupForwardButton(localStatusBean.getPopupForwardButton());
                                                        codeConfigDTOBean.setPopupReverseButton(localStatusBean.getPopupReverseButton());

                                                        accountStatusBean.setCodeConfigDTO(codeConfigDTOBean);
                                                    }
                                                }

                                                // Status 1 or 2 writes a dialog record with
                                                // detailHasShowDialog "0" when none exists or its
                                                // status differs. Status 0 or 3 deletes the record,
                                                // and any other status leaves it alone.
                                                if (status == 1 ||
                                                        status == 2) {
                                                    LocalDialogStatusBean localDialogStatusBean = dbHelper.getLocalDialogStatus(dataBean.getAccountKey());
                                                    if (localDialogStatusBean == null || localDialogStatusBean.getDialogStatus() != status) {
                                                        LocalDialogStatusBean localDialogStatusBeanNew = new LocalDialogStatusBean();
                                                        localDialogStatusBeanNew.setAccount(dataBean.getAccountKey());
                                                        localDialogStatusBeanNew.setDialogStatus(status);
                                                        localDialogStatusBeanNew.setDetailHasShowDialog("0");
                                                        dbHelper.insertDialogStatus(localDialogStatusBeanNew);
                                                    }
                                                } else if (status == 0 || status == 3) {
                                                    dbHelper.deleteDialogStatus(dataBean.getAccountKey());
                                                }

                                                // Keys that are new, or whose bean no longer equals
                                                // the cached one, are reported to listeners and
                                                // recached. Unchanged accounts stay out of
                                                // refreshAccountKeyList.
                                                if (!currentStatusMap.containsKey(dataBean.getAccountKey()) || !accountStatusBean.equals(currentStatusMap.get(dataBean.getAccountKey()))) {
                                                    refreshAccountKeyList.add(dataBean.getAccountKey());
                                                    currentStatusMap.put(dataBean.getAccountKey(), accountStatusBean);
                                                    // The expense-analysis refresh is requested only
                                                    // when a changed account is in status 0 or 1.
                                                    if (!hasTooMoreAttemps && (status == 0 ||
                                                            status == 1)) {
                                                        hasTooMoreAttemps = true;
                                                    }
                                                }
                                            }

                                            // Any status other than 0, 1 or 3, such as 2, asks for
                                            // another poll; email accounts count here too.
                                            if (!hasAsyncto && status != 0
                                                    && status != 1
                                                    && status != 3)
                                                hasAsyncto = true;
                                        }
                                    }

                                    // Every listener gets the list, even when it is empty because
                                    // nothing changed.
                                    for (ListAccountStatusListener listener : listeners) {
                                        listener.listAccountStatusSuccess(refreshAccountKeyList);
                                    }

                                    if (hasTooMoreAttemps) {
                                        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
                                    }

                                    if (hasNeedRefresh) {
                                        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_ACTIVITY_BAR));
                                    }

                                    // Poll again after 10 s unless another poll has started meanwhile
                                    if (hasAsyncto) {
                                        // This blocks the io thread that delivered the response
                                        // for ten seconds.
                                        SystemClock.sleep(10000);

                                        // lastPollingTime was set before the request went out, so
                                        // after the sleep more than 10000 ms have passed unless a
                                        // newer poll reset it. For example, a poll started 4000 ms
                                        // into the wait leaves about 6000 ms, and this chain
                                        // stops.
                                        if (System.currentTimeMillis() - lastPollingTime > 10000) {
                                            pollingAccountStatus();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, including a NumberFormatException from an account
                            // key, ends processing of this response. Steps not yet reached, such
                            // as notifying listeners or polling again, are skipped.
                            e.printStackTrace();
                            Log.e("test", "pollingAccountStatus Exception" + e.getMessage());
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    public void unRegisterListener(ListAccountStatusListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private boolean accountIsEmail(String accountKey) {
        // An underscore must follow at least one character, and the prefix must parse as an int.
        // For example, "-2_x" gives -2 and counts as email, "15_x" does not, and "abc_x" throws
        // NumberFormatException.
        if (accountKey.indexOf("_") > 0) {
            int bankId = Integer.parseInt(accountKey.substring(0, accountKey.indexOf("_")));
            if (bankId < 0)
                return true;
        }
        return false;
    }

    private String getEmailFromAccountKey(String accountKey) {
        // Returns everything after the first underscore, so "-2_a_b" gives "a_b". A key with no
        // underscore, a leading one or a trailing one, such as "-2_", gives null.
        if (accountKey.indexOf("_") > 0 && accountKey.indexOf("_") < accountKey.length() - 1)
            return accountKey.substring(accountKey.indexOf("_") + 1);
        return null;
    }
}
