/*
 * Process-wide singleton that drives a time-based progress percentage for each request id kept in
 * a shared map, and reports each step to registered listeners. Callers put ProgressValueBean
 * entries into getProgressValueMap() and update them through setStatus and onDialogShow. They call
 * startTimer to register a listener and start a once-per-second tick on a Timer thread. Each tick
 * advances only entries with status 4 or 5 and no dialog showing, never past 99, spending a random
 * number of ticks on each percent. stopTimer cancels the tick, and a later startTimer builds a new
 * Timer.
 */
package com.jaldevex.android.client.service;

import android.text.TextUtils;

import com.jaldevex.android.client.model.ProgressValueBean;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgressTimerManager {

    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile ProgressTimerManager instance;

    private ProgressTimerManager() {
    }

    public static ProgressTimerManager getInstance() {
        if (instance == null) {
            synchronized (ProgressTimerManager.class) {
                if (instance == null) {
                    instance = new ProgressTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily by getProgressValueMap as a ConcurrentHashMap so the Timer thread can iterate
     * it while callers add entries. setStatus, onDialogShow and each tick do nothing until it
     * exists.
     */
    private volatile Map<String, ProgressValueBean> progressValueMap;

    /**
     * A copy-on-write list lets the tick loop iterate while listeners are added or removed,
     * including the removal of null entries inside that loop.
     */
    private List<ProgressTimerListener> listeners = new CopyOnWriteArrayList<>();

    public interface ProgressTimerListener {
        void onUpdateProgress(String key, int progress);
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set by startTimer and cleared by stopTimer, so a second task is never scheduled while one
     * runs.
     */
    private volatile boolean timerStart;

    public Map<String, ProgressValueBean> getProgressValueMap() {
        if (progressValueMap == null) progressValueMap = new ConcurrentHashMap<>();
        return progressValueMap;
    }

    public void setStatus(String requestId, int status) {
        if (progressValueMap == null || TextUtils.isEmpty(requestId)) return;
        ProgressValueBean bean = progressValueMap.get(requestId);
        if (bean != null) bean.setStatus(status);
    }

    public void onDialogShow(String requestId, boolean isShow) {
        if (progressValueMap == null || TextUtils.isEmpty(requestId)) return;
        ProgressValueBean bean = progressValueMap.get(requestId);
        if (bean != null) bean.setDialogShowing(isShow);
    }

    public void unRegisterListener(ProgressTimerListener listener) {
        if (listeners != null) listeners.remove(listener);
    }

    /**
     * Synchronized so two callers cannot both see timerStart as false and schedule twice. A
     * listener passed repeatedly is added once, and calls made while the timer runs only register
     * it.
     */
    public synchronized void startTimer(ProgressTimerListener listener) {

        if (listeners == null) listeners = new CopyOnWriteArrayList<>();
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);

        if (!timerStart) {
            timerStart = true;

            if (mTimer == null)
                mTimer = new Timer();
            if (mTimerTask == null)
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (progressValueMap == null || progressValueMap.size() == 0) return;

                        for (Map.Entry<String, ProgressValueBean> entry : progressValueMap.entrySet()) {

                            // Each entry gets its own tick schedule the first time the timer sees
                            // it.
                            if (entry.getValue().getPreProgressArr() == null) {
                                entry.getValue().setPreProgressArr(getPreProgressArr());
                            }

                            // only statuses 4 and 5 advance, while no dialog is showing
                            if ((entry.getValue().getStatus() == 4
                                    || entry.getValue().getStatus() == 5)
                                    && !entry.getValue().isDialogShowing()) {
                                if (entry.getValue().getProgress() >= 99) continue;
                                // nothing to do
                            } else continue;

                            // preProgressArr[progressIndex] holds the ticks left for the current
                            // percent. Values above 1 are decremented; at 1 the index and progress
                            // both step by one and listeners hear the new value. E.g. a slot of 3
                            // costs three ticks: 3 to 2, 2 to 1, then advance.
                            int progressIndex = entry.getValue().getProgressIndex();
                            int progress = entry.getValue().getProgress();
                            int[] preProgressArr = entry.getValue().getPreProgressArr();
                            if (preProgressArr[progressIndex] > 1) {
                                preProgressArr[progressIndex] --;
                            } else {
                                entry.getValue().setProgressIndex(progressIndex + 1);
                                entry.getValue().setProgress(progress + 1);

                                for (ProgressTimerListener l : listeners) {
                                    // Null listeners met while notifying are dropped from the
                                    // list.
                                    if (l == null) listeners.remove(l);
                                    else l.onUpdateProgress(entry.getKey(), entry.getValue().getProgress());
                                }
                            }

                        } // for
                    }
                };
            // Runs first at once, then every 1000 ms on the Timer's own background thread.
            mTimer.schedule(mTimerTask, 0, 1000);
        }

    }

    /**
     * Both objects are discarded because a cancelled Timer or TimerTask cannot be scheduled again;
     * startTimer recreates them. Listeners and the progress map are kept.
     */
    public void stopTimer() {
        timerStart = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Every percent starts at one tick, then 20 random slots each gain one tick, redrawing any
     * slot already above 5. No slot exceeds 6, and the 100 slots always sum to 120 ticks.
     */
    private int[] getPreProgressArr() {
        int[] arr = new int[100];
        for (int i = 0; i < 100; i++)
            arr[i] = 1;
        for(int i=0;i<20;i++) {
            int index = new Random().nextInt(100);
            while (arr[index] > 5) {
                index = new Random().nextInt(100);
            }
            arr[index] ++;
        }

        return arr;
    }
}
