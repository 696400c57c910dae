package com.common.android.library_common.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

/**
 * Subscriber of a request that can show a loading dialog on its page while the request runs.
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {

    protected Context context;
    /** Set by {@link HttpUtil#toSubscribe} from its isShowPb argument. */
    boolean showProgress;
    private ProgressDialog progressDialog;

    public ProgressSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(context, null, null, true, false);
        }
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
