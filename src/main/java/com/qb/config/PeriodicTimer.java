/*
 * Calls its listener on the main thread every 10 s, with the first tick 10 s after start. Each run
 * first clears every pending post on this handler, so at most one repeat stays scheduled.
 */
package com.qb.config;

import android.os.Handler;
import android.os.Looper;

public class PeriodicTimer implements Runnable {
    private Handler handler = new Handler(Looper.getMainLooper());
    private TickListener listener;

    public interface TickListener {
        void onTick();
    }

    public void start(TickListener listener){
        this.listener = listener;
        handler.postDelayed(this, 1000 * 10);
    }

    @Override
    public void run() {
        handler.removeCallbacksAndMessages(null);

        if (null != listener) {
            listener.onTick();
        }
        handler.postDelayed(this, 1000 * 10);
    }
}
