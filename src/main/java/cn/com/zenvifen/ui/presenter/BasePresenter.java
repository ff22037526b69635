/*
 * Base presenter that collects RxJava subscriptions in one shared container so subclasses can
 * cancel them together.
 */
package cn.com.zenvifen.ui.presenter;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter {
    protected CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * clear unsubscribes every subscription it holds but keeps the container usable for new ones.
     */
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }
}
