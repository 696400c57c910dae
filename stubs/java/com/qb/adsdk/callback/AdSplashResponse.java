// Stand-in for the ad SDK's loaded splash response, which is not served; implemented by the ad SDK stand-in.
package com.qb.adsdk.callback;

import android.view.ViewGroup;

/**
 * A loaded splash ad, shown later into a container.
 */
public interface AdSplashResponse {

    /**
     * Adds the ad to the container and reports show, then dismiss when it is tapped or its time is up.
     */
    void show(ViewGroup container, AdSplashInteractionListener listener);

    /**
     * Callbacks of {@link #show}.
     */
    interface AdSplashInteractionListener {

        void onAdShow();

        void onAdDismiss();

        void onAdShowError(int code, String msg);
    }
}
