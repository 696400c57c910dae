/*
 * Holds the string keys used to read and write shared preferences, along with a set of short
 * string codes. It extends BaseKeys, so library-level keys such as sugarBeanKey are also reachable
 * as AppKeys members. Every key is static, so no instance is needed to read one. The fields
 * declared final cannot change. The others are public and mutable, and any reassignment is seen by
 * every later reader. A key's string value is what names the stored entry, so changing the value
 * leaves anything saved under the old string unread.
 */
package com.common.android.library_common.fragment.utils;

import com.common.android.library_common.util.BaseKeys;

public class AppKeys extends BaseKeys {

    /**
     * Null until the first getInstance call.
     */
    private static AppKeys instance;

    /**
     * Private, so getInstance is the only way to create an instance from outside this class.
     */
    private AppKeys() {
    }

    public static AppKeys getInstance() {

        // On the first call this creates the instance. Later calls find it set and return the same
        // one.
        if (instance == null) {
            synchronized (AppKeys.class) {
                instance = new AppKeys();
            }
        }
        return instance;
    }

    public static final String versionKey = "VERSION";

    public static final String versionCodeKey = "versionCode";

    /**
     * 登录账号
     */
    public static final String loginAccountKey = "LOGIN_ACCOUNT";

    /**
     * 用户token
     */
    public static final String userTokenKey = "S_USER_TOKEN";

    /**
     * 用户passportId
     */
    public static final String userPassportIdKey = "S_USER_PASSPORTID";

    /**
     * 创建用户时间
     */
    public static final String createUserTimeKey = "CREATE_USER_TIME";

    /**
     * 用户手机
     */
    public static final String mobileKey = "mobile";

    /**
     * 是否已经登录
     */
    public static final String isLoginKey = "isLogin";

    /**
     * Preferences keys are case-sensitive. This key and the literal "nickName" read in
     * BasePresenter.loadUserInfo therefore name separate entries.
     */
    public static final String nicknameKey = "nickname";

    public static final String imIdKey = "im_id";

    /**
     * 用户头像
     */
    public static final String userImgKey = "USER_IMG";

    /**
     * 用户身份信息
     */
    public static final String userIdentityKey = "USER_IDENTITY";

    /**
     * 用户性别
     */
    public static final String userSexKey = "USER_SEX";

    /**
     * 用户年龄
     */
    public static final String userAgeKey = "USER_AGE";

    /**
     * 用户签名
     */
    public static final String userSignKey = "USER_SIGN";

    /**
     * 用户爱好
     */
    public static final String userHobbyKey = "USER_HOBBY";

    /**
     * 用户定位
     */
    public static final String userLocationKey = "USER_LOCATION";

    public static final String pwdKey = "pwd";

    public static final String h5HybridKey = "H5_HYBIRD";

    /**
     * These codes, and the t, fv and l groups below, are plain mutable statics. Reassigning one
     * changes the value for every caller that reads it afterwards.
     */
    public static String statO101 = "o101";
    public static String statO102 = "o102";
    public static String statO103 = "o103";
    public static String statO104 = "o104";
    public static String statO105 = "o105";

    public static String statT201 = "t201";
    public static String statT301 = "t301";
    public static String statT401 = "t401";
    public static String statT302 = "t302";
    public static String statT402 = "t402";
    public static String statT501 = "t501";
    public static String statT502 = "t502";
    public static String statT503 = "t503";
    public static String statT701 = "t701";
    public static String statT702 = "t702";
    public static String statT703 = "t703";
    public static String statT801 = "t801";
    public static String statT802 = "t802";
    public static String statT803 = "t803";
    public static String statT804 = "t804";

    /**
     * This group reuses most numeric suffixes of the t group. It has 101 where the t group has
     * 201, and it lacks 804.
     */
    public static String statFv101 = "fv101";
    public static String statFv201 = "fv201";
    public static String statFv301 = "fv301";
    public static String statFv401 = "fv401";
    public static String statFv302 = "fv302";
    public static String statFv402 = "fv402";
    public static String statFv501 = "fv501";
    public static String statFv502 = "fv502";
    public static String statFv503 = "fv503";
    public static String statFv701 = "fv701";
    public static String statFv702 = "fv702";
    public static String statFv703 = "fv703";
    public static String statFv801 = "fv801";
    public static String statFv802 = "fv802";
    public static String statFv803 = "fv803";


    public static String statL109 = "l109";
    public static String statL110 = "l110";
    public static String statL201 = "l201";
    public static String statL202 = "l202";
    public static String statL301 = "l301";
    public static String statL302 = "l302";
    public static String statL401 = "l401";
    public static String statL501 = "l501";
    public static String statL701 = "l701";
    public static String statL801 = "l801";

    /**
     * Final, unlike the neighbouring firstLaunchKey and docKey, which can be reassigned.
     */
    public static final String appConfigKey = "SP_APP_CONFIG_KEY";

    public static String firstLaunchKey = "SP_FIRST_LAUNCH";

    public static String docKey = "SP_KEY_DOC";

    /**
     * Each of these show keys ends in "_1". Giving one a new string points it at a fresh entry and
     * leaves the old stored value behind.
     */
    public static String currentVideoShow = "current_video_show_1";
    public static String currentHomeShow = "current_home_show_1";

    public static String currentCleanShow = "current_clean_show_1";

    public static String currentCleanSpeedListShow = "current_clean_speed_list_show_1";
    public static String currentCleanSpeedShow = "current_clean_speed_show_1";

    public static String currentCleanRedPackageShow = "current_clean_redpackage_show_1";

    public static String currentCleanVideoListShow = "current_clean_video_list_show_1";

    public static String currentCleanFileListShow = "current_clean_file_list_show_1";
    public static String currentCleanFileShow = "current_clean_file_show_1";


    /**
     * The stored entries are found by these exact strings, so any edit to a value, even to its
     * spelling, stops earlier saved times and counts from being read.
     */
    public static String cleanCompleteTimeKey = "CLEAN_COMPLETE_TIME";
    public static String cleanCompleteCountKey = "CLEAN_COMPLTE_COUNT";
    public static String cleanSpeedTimeKey = "CLEAN_SPEED_TIME";
    public static String cleanRedPackageTimeKey = "CLEAN_REDPACKAGE_TIME";
    public static String cleanVideoTimeKey = "CLEAM_VIDEO_TIME";
    public static String cleanSpeedTimeIntervalKey = "CLEAN_SPEED_TIME_INTERVAL";
    public static String cleanRedPackageTimeIntervalKey = "CLEAN_REDPACKAGE_TIME_INTERVAL";
    public static String cleanVideoTimeIntervalKey = "CLEAM_VIDEO_TIME_INTERVAL";

    public static String suggestionTagsKey = "suggestionTags";

    public static String adFileNameKey = "AD_FILE_NAME";
    /**
     * Both this key and adFileNameKey hold "AD_FILE_NAME", so they address one entry. A write
     * through either key replaces what the other reads.
     */
    public static String adFileNameBackupKey = "AD_FILE_NAME";
    public static String adFileContentKey = "AD_FILE_CONTENT";



}
