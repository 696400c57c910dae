package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.util_common.Utils_SharedPreferences;

/**
 * Counts how often something happened, per key, kept across launches in the "stat_counter" file.
 */
public class StatCounter {

    /**
     * Adds one to the key's count and returns the new count.
     */
    public static int count(String key, Context context) {
        Utils_SharedPreferences counts = new Utils_SharedPreferences(context, "stat_counter");
        int count = counts.getInt(key, 0) + 1;
        counts.put(key, count);
        return count;
    }
}
