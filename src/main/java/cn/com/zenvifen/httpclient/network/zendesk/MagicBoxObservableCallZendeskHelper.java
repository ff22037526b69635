package cn.com.zenvifen.httpclient.network.zendesk;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The step every ZendeskHelper call passes through: the request goes out on the IO scheduler.
 */
public class MagicBoxObservableCallZendeskHelper<T> {

    public Observable<T> map(Observable<T> call) {
        return call.subscribeOn(Schedulers.io());
    }
}
