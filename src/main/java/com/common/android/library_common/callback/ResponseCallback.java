package com.common.android.library_common.callback;

import android.content.Context;

import com.common.android.library_common.http.ProgressSubscriber;
import com.common.android.library_common.http.bean.BN_Exception;

/**
 * Result of a request: the unwrapped data on success, a {@link BN_Exception} on failure.
 */
public abstract class ResponseCallback<T> extends ProgressSubscriber<T> {

    public ResponseCallback(Context context) {
        super(context);
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFail(BN_Exception throwable);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onFail((BN_Exception) e);
    }
}
