// Stand-in for the analytics SDK's agent, which is not served; it only keeps what it is told.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the signed-in user id and the events reported, in order, with the parameters last given for each.
 */
public class MobclickAgent {

    private static String profileUserId;
    private static final List<String> eventIds = new ArrayList<>();
    private static final Map<String, Map<String, String>> eventParams = new HashMap<>();

    private MobclickAgent() {
    }

    public static void onProfileSignIn(String userId) {
        profileUserId = userId;
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, Collections.<String, String>emptyMap());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        eventIds.add(eventId);
        eventParams.put(eventId, new HashMap<>(params));
    }

    public static String getProfileUserId() {
        return profileUserId;
    }

    /** The ids of the events reported so far, oldest first. */
    public static List<String> getEventIds() {
        return Collections.unmodifiableList(eventIds);
    }

    /** The parameters last reported with the event, empty if it had none, null if it was never reported. */
    public static Map<String, String> getEventParams(String eventId) {
        return eventParams.get(eventId);
    }
}
