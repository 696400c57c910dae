/*
 * Library-level shared preferences keys that AppKeys inherits. sugarBeanKey names the file that
 * BasePresenter.loadUserInfo opens.
 */
package com.common.android.library_common.util;

public class BaseKeys {

    public static final String deviceIdKey = "SP_DEVICE_ID_KEY";

    /**
     * 是否同意隐私政策
     */
    public static final String agreePrivateFlagKey = "AGREE_PRIVATE_FLAG";

    /**
     * 缓存Url页面缓存
     */
    public static final String cacheUrlStampKey = "CACHE_URL_STAMP";

    /**
     * 友盟渠道
     */
    public static final String umengChannelKey = "UMENG_CHANNEL";

    /**
     * App更新信息
     */
    public static final String appUpdateKey = "APP_UPDATE";

    /**
     * 用户信息
     */
    public static final String userInfoKey = "USER_INFO";

    /**
     * 公用sp文件名
     */
    public static final String sugarBeanKey = "sugarBean";

    /**
     * Not final and never assigned here, so it is null until some code sets it.
     */
    public static String extraKey;

}
