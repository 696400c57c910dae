package com.melnetec.superclean.activity.listener;

import com.qb.adsdk.callback.AdSplashResponse;

/**
 * Listener of a shown splash ad with empty callbacks; override the ones of interest.
 */
public abstract class SplashShowListener implements AdSplashResponse.AdSplashInteractionListener {

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onAdShowError(int code, String msg) {
    }
}
