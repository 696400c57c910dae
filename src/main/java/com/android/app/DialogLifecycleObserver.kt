package com.android.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.activity.LifecycleCallbacks

/**
 * Hands the lifecycle events of the owner it observes to [callbacks], for example a dialog bound
 * to the activity it is shown on.
 */
class DialogLifecycleObserver(private val callbacks: LifecycleCallbacks) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> callbacks.onCreate(source)
            Lifecycle.Event.ON_START -> callbacks.onStart(source)
            Lifecycle.Event.ON_RESUME -> callbacks.onResume(source)
            Lifecycle.Event.ON_PAUSE -> callbacks.onPause(source)
            Lifecycle.Event.ON_STOP -> callbacks.onStop(source)
            Lifecycle.Event.ON_DESTROY -> callbacks.onDestroy(source)
            Lifecycle.Event.ON_ANY -> {
            }
        }
    }
}
