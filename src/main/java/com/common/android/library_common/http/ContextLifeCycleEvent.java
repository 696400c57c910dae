package com.common.android.library_common.http;

/**
 * Lifecycle events of the page that starts a request; a request made with a page's subject ends
 * when the page reports {@link #DESTROY}.
 */
public enum ContextLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
