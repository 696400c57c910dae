// Stand-in for the ad SDK's load listener, which is not served; the ad SDK stand-in calls it on the main thread.
package com.qb.adsdk.callback;

/**
 * Result of a load request that does not show the ad: the loaded response, or an error.
 *
 * @param <T> the kind of response loaded
 */
public interface AdLoadListener<T> {

    void onLoaded(T response);

    void onError(String slotId, int code, String msg);
}
