/*
 * Defines shared integer codes and string keys as public constants; the class has no methods or
 * state, so every member is a compile-time constant that callers read directly.
 */
package com.melnetec.superclean.application;

public class AppConstant {
    /**
     * Eleven consecutive codes run from 0x70 (112) to 0x7A (122); each value is distinct, so a new
     * code added here should take the next free value, 0x7B, to avoid clashing with an existing
     * one.
     */
    public static final int ROUTER_BATTERY_SCAN_ACT = 0x70;
    public static final int ROUTER_TEMPERATURE_SCAN_ACT = 0x71;
    public static final int ROUTER_NET_SPEED_SCAN_ACT = 0x72;
    public static final int ROUTER_RED_PACKET_ANIM_ACT = 0x73;
    public static final int ROUTER_DEEP_CLEAN_ACT = 0x74;
    public static final int ROUTER_VIDEO_CLEAN_ACT = 0x75;
    public static final int ROUTER_PICTURE_CLEAN_ACT = 0x76;
    public static final int ROUTER_AUDIO_CLEAN_ACT = 0x77;
    public static final int ROUTER_WE_CHAT_CLEAN_ACT = 0x78;
    public static final int ROUTER_PHONE_BOOST_CLEAN_ACT = 0x79;
    public static final int ROUTER_PHONE_SDCARD_CLEAN_ACT = 0x7A;

    /**
     * Each key's string value is the lowercase form of its constant name, so a key can be matched
     * to its constant by sight; values must stay unique within any store where they are used
     * together.
     */
    public static final String CLEAN_TIME_TEMPERATURE = "clean_time_temperature";
    public static final String CLEAN_TIME_NET_SPEED = "clean_time_net_speed";
    public static final String CLEAN_TIME_RED_PACKET = "clean_time_red_packet";
    public static final String CLEAN_TIME_DEEP_BIG_FILE = "clean_time_deep_big_file";
    public static final String CLEAN_TIME_VIDEO_FILE = "clean_time_video_file";
    public static final String CLEAN_TIME_PICTURE_FILE = "clean_time_picture_file";
    public static final String CLEAN_TIME_AUDIO_FILE = "clean_time_audio_file";
    public static final String CLEAN_TIME_BATTERY = "clean_time_battery";

    /**
     * Four keys sharing the result_ prefix, kept apart from the clean_time_ and save_ groups by
     * that prefix.
     */
    public static final String RESULT_TITLE = "result_title";
    public static final String RESULT_ACT = "result_act";
    public static final String RESULT_DESC_TITLE= "result_desc_title";
    public static final String RESULT_DESC_CONTENT = "result_desc_content";

    /**
     * Nine keys sharing the save_ prefix; like the groups above, each value equals its lowercased
     * constant name.
     */
    public static final String SAVE_TEMPER_REAL = "save_temper_real";
    public static final String SAVE_TEMPER_TIME = "save_temper_time";
    public static final String SAVE_TEMPER_NUM = "save_temper_num";
    public static final String SAVE_RED_PACKET_SPEED_UP = "save_red_packet_speed_up";
    public static final String SAVE_NET_SPEED_UP = "save_net_speed_up";
    public static final String SAVE_BATTERY_MORE_TIME = "save_battery_more_time";
    public static final String SAVE_POWER_APP_NUM = "save_power_app_num";
    public static final String SAVE_PHONE_BOOST_PERCENT= "save_phone_boost_percent";
    public static final String SAVE_PHONE_SDCARD_JUNK= "save_phone_sdcard_junk";
}
