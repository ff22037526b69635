/*
 * Process-wide publish/subscribe bus built on one serialized PublishSubject. getDefault lazily
 * creates the single instance, post pushes an event into the subject, and toObservable narrows the
 * stream to one class. Nothing is replayed, so a subscriber sees only events posted after it
 * subscribes.
 */
package cn.com.zenvifen.ui.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post() hands an object to every current subscriber of its type.
 */
public class RxBusUtil {
    /**
     * volatile is what makes the double-checked locking in getDefault hand other threads a fully
     * constructed instance.
     */
    private static volatile RxBusUtil defaultInstance;
    private final Subject<Object, Object> bus;

    private RxBusUtil() {
        // Serializing the subject lets post run on several threads at once without overlapping
        // onNext calls.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBusUtil getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBusUtil.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBusUtil();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes instances of subclasses, so a subscriber to a base type receives its
        // subtypes too.
        return bus.ofType(eventType);
    }
}
