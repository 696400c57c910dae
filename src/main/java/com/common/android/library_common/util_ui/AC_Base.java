package com.common.android.library_common.util_ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.android.library_common.http.ContextLifeCycleEvent;

import rx.subjects.PublishSubject;

/**
 * Base page of the library layer. Its lifecycle is published on {@link #lifecycleProvider}, so
 * requests made with it end when the page is destroyed.
 */
public class AC_Base extends AppCompatActivity {

    /** This page, for calls that need an Activity from inside listeners. */
    protected Activity activity;

    protected final PublishSubject<ContextLifeCycleEvent> lifecycleProvider = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        lifecycleProvider.onNext(ContextLifeCycleEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleProvider.onNext(ContextLifeCycleEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleProvider.onNext(ContextLifeCycleEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleProvider.onNext(ContextLifeCycleEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleProvider.onNext(ContextLifeCycleEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleProvider.onNext(ContextLifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
