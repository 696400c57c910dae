// Stand-in for the ad SDK, which is not served; a splash request shows a plain placeholder view naming the slot.
package com.qb.adsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.adsdk.callback.AdSplashListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Entry of the ad SDK stand-in. It keeps the device id, user id and user properties, and answers splash
 * requests with a placeholder view: load, then show, then dismiss when the view is tapped or the request's
 * timeout passes after show. All callbacks are posted to the main thread.
 */
public class AdSdk {

    /** Error code of a request for a slot that has no ad to fill it. */
    public static final int ERROR_CODE_NO_FILL = 40001;

    private static final String NO_FILL_MESSAGE = "no fill";

    private static final int[] PLACEHOLDER_COLORS = {0xFF3F51B5, 0xFF00796B, 0xFF6A1B9A, 0xFFC62828, 0xFFEF6C00};

    private static final AdSdk INSTANCE = new AdSdk();

    private final String deviceId = UUID.randomUUID().toString();
    private String userId;
    private Map<String, String> userProperties = new HashMap<>();
    private boolean adEnable = true;
    private Set<String> noFillSlots = new HashSet<>();

    private AdSdk() {
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    /** A random id made once per process. */
    public String getDeviceId() {
        return deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserProperties(Map<String, String> properties) {
        userProperties = new HashMap<>(properties);
    }

    public Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(userProperties);
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    /** Test hook: turns ads on or off. */
    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
    }

    /** Test hook: requests for these slots answer no fill; none given means every slot fills. */
    public void setNoFillSlots(String... slotIds) {
        noFillSlots = new HashSet<>(Arrays.asList(slotIds));
    }

    boolean isNoFill(String slotId) {
        return noFillSlots.contains(slotId);
    }

    /**
     * Loads a splash ad for the slot and shows it in the container right away.
     */
    public void loadSplash(Activity activity, final String slotId, final ViewGroup container, final int timeoutMs,
                           final AdSplashListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isNoFill(slotId)) {
                    listener.onError(slotId, ERROR_CODE_NO_FILL, NO_FILL_MESSAGE);
                    return;
                }
                listener.onAdLoad(slotId);
                showPlaceholder(handler, container, slotId, timeoutMs, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismiss(slotId);
                    }
                });
                listener.onAdShow(slotId);
            }
        });
    }

    /**
     * Adds a placeholder naming the slot to the container. It is removed, and onDismiss runs once, when the
     * placeholder is tapped or timeoutMs passes.
     */
    static void showPlaceholder(final Handler handler, final ViewGroup container, String slotId, int timeoutMs,
                                final Runnable onDismiss) {
        final TextView placeholder = new TextView(container.getContext());
        placeholder.setText(slotId);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(24);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(PLACEHOLDER_COLORS[Math.abs(slotId.hashCode() % PLACEHOLDER_COLORS.length)]);
        final Runnable dismiss = new Runnable() {
            private boolean dismissed;

            @Override
            public void run() {
                if (dismissed) {
                    return;
                }
                dismissed = true;
                handler.removeCallbacks(this);
                container.removeView(placeholder);
                onDismiss.run();
            }
        };
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.run();
            }
        });
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.postDelayed(dismiss, timeoutMs);
    }
}
