/*
 * Stores a string map sent by the server in the remote preferences and answers lookups from it.
 * Each save replaces the whole previous set and records the save time, which hasLaunchRecord
 * checks. saveCloudConfig and getConfig both lock on the class, so a lookup cannot run in the
 * middle of a save.
 */
package app.remoteconfig;

import app.core.DebugFlags;
import app.device2.Logger;
import app.prefs.AppConfig;

import java.util.Map;

public class RemoteConfigs {
    private static final String TAG = "RemoteConfig";

    // key under which the time of the last config save is stored
    private static final String LAUNCH_TIME_KEY = "android.content.Intent";


    public static synchronized boolean saveCloudConfig(Map<String, String> map) {
        if (DebugFlags.DEBUG) {
            Logger.debug(TAG, "saveCloudConfig() called with: map = [" + map + "]");
        }

        // Clearing first drops any key missing from the new map. The timestamp is written even
        // when the map is null.
        AppConfig.INSTANCE.getRemotePrefs().clear();
        AppConfig.INSTANCE.getRemotePrefs().putLong(LAUNCH_TIME_KEY, System.currentTimeMillis());

        if (map == null) {
            return true;
        }

        for (Map.Entry<String, String> stringEntry : map.entrySet()) {
            String key = stringEntry.getKey();
            String value = stringEntry.getValue();
            AppConfig.INSTANCE.getRemotePrefs().putString(key, value);

            if (DebugFlags.DEBUG) {
                Logger.debug(TAG, "saveCloudConfig: key=" + key + " value=" + value);
            }
        }

        return true;
    }

    public static synchronized String getConfig(String key, String defaultValue) {
        return AppConfig.INSTANCE.getRemotePrefs().getString(key, defaultValue);
    }

    public static boolean hasLaunchRecord() {
        // True once any save has run, since currentTimeMillis is positive.
        return AppConfig.INSTANCE.getRemotePrefs().getLong(LAUNCH_TIME_KEY, 0L) > 0L;
    }

}
