/*
 * Shared base for the API classes. doHttp hands the request Observable, its subscriber, the
 * progress-dialog flag and a lifecycle subject to HttpUtil.
 */
package com.melnetec.superclean.api;

import android.content.Context;

import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.HttpUtil;
import com.common.android.library_common.http.ProgressSubscriber;

import rx.Observable;
import rx.subjects.PublishSubject;

public class API_Base {
    /**
     * 包含生命周期的Activity
     *
     * @param context
     * @param observable
     * @param subscriber
     * @param isShowPb
     * @param subject
     */
    protected static void doHttp(Context context, Observable observable,
                                 ProgressSubscriber subscriber, boolean isShowPb,
                                 PublishSubject<ContextLifeCycleEvent> subject) {
        // When the caller passes no subject, a new one is created and sent RESUME, so HttpUtil
        // always receives a non-null lifecycle source.
        if (subject == null) {
            subject = PublishSubject.create();// 相当于定义一个管口，使用这个管口去控制声明周期
            subject.onNext(ContextLifeCycleEvent.RESUME);
        }
        HttpUtil.getInstance().toSubscribe(context, observable, subscriber,
                isShowPb, subject);
    }
}
