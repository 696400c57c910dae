package com.common.android.library_common.http;

import android.content.Context;

import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.BN_Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Runs requests off the main thread and delivers their results on it.
 */
public class HttpUtil {

    private static final HttpUtil INSTANCE = new HttpUtil();

    public static HttpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribes to a request: an answer with code 0 hands its data to the subscriber, any other
     * code or a network error arrives as a {@link BN_Exception}. The request ends when the subject
     * reports {@link ContextLifeCycleEvent#DESTROY}.
     */
    public <T> void toSubscribe(Context context, Observable<BN_Response<T>> observable,
                                ProgressSubscriber<T> subscriber, boolean isShowPb,
                                PublishSubject<ContextLifeCycleEvent> subject) {
        subscriber.showProgress = isShowPb;
        Observable<ContextLifeCycleEvent> destroyed = subject.filter(new Func1<ContextLifeCycleEvent, Boolean>() {
            @Override
            public Boolean call(ContextLifeCycleEvent event) {
                return event == ContextLifeCycleEvent.DESTROY;
            }
        });
        observable.map(new Func1<BN_Response<T>, T>() {
            @Override
            public T call(BN_Response<T> response) {
                if (response.code != 0) {
                    throw new BN_Exception(response.code, response.msg);
                }
                return response.data;
            }
        }).onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
            @Override
            public Observable<T> call(Throwable e) {
                return Observable.error(e instanceof BN_Exception ? e
                        : new BN_Exception(BN_Exception.CODE_NETWORK, e.getMessage()));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(destroyed)
                .subscribe(subscriber);
    }
}
