package com.melnetec.superclean.activity.listener;

import com.qb.adsdk.callback.AdSplashListener;

/**
 * Splash ad listener with empty callbacks; override the ones of interest.
 */
public abstract class SplashLoadListener implements AdSplashListener {

    @Override
    public void onAdLoad(String slotId) {
    }

    @Override
    public void onAdShow(String slotId) {
    }

    @Override
    public void onAdDismiss(String slotId) {
    }

    @Override
    public void onError(String slotId, int code, String msg) {
    }
}
