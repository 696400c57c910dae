/*
 * Stores and reads cleaning-screen values in the "pref_clean" preferences file, one key each: the
 * last boost and clean times in epoch milliseconds, the boost percent and app count, a running
 * total of cleaned bytes with the size of the last clean, and a storage percent that grows on each
 * save.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.util_common.Utils_SharedPreferences;

public class PrefUtils {
    public static long getPhoneBoostTime(Context context){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        // A stored value of 0 means a boost has never been recorded, since the time is only
        // written by savePhoneBoostTime.
        return spUtils.getLong("key_phone_boost_clean_time",0L);
    }

    public static void savePhoneBoostTime(Context context){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        // Stamps the current wall-clock time, so the value shifts if the device clock is changed.
        spUtils.put("key_phone_boost_clean_time",System.currentTimeMillis());
    }

    public static long getPhoneCleanTime(Context context){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        return spUtils.getLong("key_phone_clean_time",0L);
    }

    public static void savePhoneCleanTime(Context context){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        spUtils.put("key_phone_clean_time",System.currentTimeMillis());
    }

    public static void savePhoneUpPercent(Context context,int percent){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        spUtils.put("KEY_PHONE_BOOST_UP_PERCENT",percent);
    }

    public static int getPhoneUpPercent(Context context){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        return spUtils.getInt("KEY_PHONE_BOOST_UP_PERCENT",0);
    }

    public static void savePhoneBoostCleanAppSize(Context context,int appSize){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        spUtils.put("KEY_PHONE_BOOST_CLEAN_APP_SIZE",appSize);
    }

    public static int getPhoneBoostCleanAppSize(Context context){
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        return spUtils.getInt("KEY_PHONE_BOOST_CLEAN_APP_SIZE",0);
    }

    /**
     * 累计清理垃圾
     */
    public static long getCumulativeRubbish(Context context) {
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        return spUtils.getLong("key_total_clean_rubbish", 0L);
    }

    /**
     * Read-add-write on the running total, then the same size is stored as the latest clean.
     * Example: total 100 plus size 50 stores 150 as the total and 50 as the current size.
     */
    public static void saveCumulativeRubbish(Context context, long size) {
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        long currentSize = spUtils.getLong("key_total_clean_rubbish", 0L);
        spUtils.put("key_total_clean_rubbish", currentSize + size);
        saveCurrentCleanSize(context,size);
    }

    public static void saveCumulativeStoragePercent(Context context) {
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        // The read default is 0.9, so the first save stores 1.0, matching the getter's default of
        // 1.0; each later save adds 0.1, so the second stores 1.1.
        float percent = spUtils.getFloat("key_total_clean_rubbish_percent", 0.9f);
        percent += 0.1f;
        spUtils.put("key_total_clean_rubbish_percent", percent);
    }


    public static float getCumulativeStoragePercent(Context context) {
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        return spUtils.getFloat("key_total_clean_rubbish_percent", 1.0f);
    }

    /**
     * 保存当前这次清理到的大小
     */
    public static void saveCurrentCleanSize(Context context, long size) {
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        spUtils.put("key_current_phone_clean_size", size);
    }

    public static long getCurrentCleanSize(Context context) {
        Utils_SharedPreferences spUtils = new Utils_SharedPreferences(context, "pref_clean");
        return spUtils.getLong("key_current_phone_clean_size", 0L);
    }


}
