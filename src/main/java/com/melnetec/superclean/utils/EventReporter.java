package com.melnetec.superclean.utils;

import com.common.android.library_common.application.SApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Reports events to the analytics agent.
 */
public class EventReporter {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(SApplication.getContext(), eventId);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(SApplication.getContext(), eventId, params);
    }
}
