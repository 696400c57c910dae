// Stand-in for the ad SDK's loader, which is not served; loaded splash responses show the ad SDK stand-in's placeholder.
package com.qb.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdSplashResponse;

/**
 * Loads ads without showing them; the caller shows a loaded response when it wants.
 */
public class AdLoader {

    private AdLoader() {
    }

    /**
     * Loads a splash ad for the slot and reports the response (or no fill) on the main thread.
     */
    public static void loadSplash(Activity activity, final String slotId, final int timeoutMs,
                                  final AdLoadListener<AdSplashResponse> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdSdk.getInstance().isNoFill(slotId)) {
                    listener.onError(slotId, AdSdk.ERROR_CODE_NO_FILL, "no fill");
                } else {
                    listener.onLoaded(new SplashResponse(handler, slotId, timeoutMs));
                }
            }
        });
    }

    /** A loaded splash: shows the placeholder, reports show, and dismiss on tap or when timeoutMs passes. */
    private static class SplashResponse implements AdSplashResponse {
        private final Handler handler;
        private final String slotId;
        private final int timeoutMs;

        SplashResponse(Handler handler, String slotId, int timeoutMs) {
            this.handler = handler;
            this.slotId = slotId;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public void show(ViewGroup container, final AdSplashInteractionListener listener) {
            AdSdk.showPlaceholder(handler, container, slotId, timeoutMs, new Runnable() {
                @Override
                public void run() {
                    listener.onAdDismiss();
                }
            });
            listener.onAdShow();
        }
    }
}
