// Stand-in for the ad SDK's splash listener, which is not served; the ad SDK stand-in calls it on the main thread.
package com.qb.adsdk.callback;

/**
 * Callbacks of {@link com.qb.adsdk.AdSdk#loadSplash}: load, then show, then dismiss; or an error.
 */
public interface AdSplashListener {

    void onAdLoad(String slotId);

    void onAdShow(String slotId);

    void onAdDismiss(String slotId);

    void onError(String slotId, int code, String msg);
}
