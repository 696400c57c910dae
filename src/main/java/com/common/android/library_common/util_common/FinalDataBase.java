/*
 * Holds shared string keys and values for the app: preference and cache key names, custom message
 * type names, device brand names and three server base addresses. The addresses are not constants.
 * The static initializer looks up string resources by name through the application context and
 * fills them in when the class is first initialized. SApplication's context must therefore already
 * be available before any code touches this class.
 */
package com.common.android.library_common.util_common;

import com.common.android.library_common.application.SApplication;

/**
 * @desc 对外的数据库
 */

public class FinalDataBase {
    //友盟渠道
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";

    //广告
    public static final String PREF_AD_INFO = "AD_INFO";

    //第一次激活
    public static final String VERIFY_TURN = "VERIFY_TURN";

    //隐私政策是否同意
    public static final String AGREE_PRIVATE_FLAG = "AGREE_PRIVATE_FLAG";

    //隐私政策网址
    public static final String PRIVATE_URL = "index.html";

    //版本更新
    public static final String APP_UPDATE = "APP_UPDATE";


    //每次等网络得时候缓存（URL+PARAMS+TIME）
    public static final String CACHE_URL_STAMP = "CACHE_URL_STAMP";


    //引导提示
    public static final String APP_GUIDE = "GUIDE_HINT";


    //单聊顶置用户信息列表
    public static final String CONVERSATION_TOP_LIST = "CONVERSATION_TOP_LIST";


    //个人信息
    public static final String APP_USER_INFO = "USER_INFO";
    //所有账号列表
    public static final String APP_ALL_ACCOUNT = "ALL_USER_INFO_LIST";

    public static final String ALL_ACCOUNT_KEY = "ALL_ACCOUNT_KEY";
    /**
     * 一些数据
     */
    public static final String APP_INFO = "sugarBean";


    //定位城市名字
    public static final String CITY_NAME = "CITY_NAME";
    public static final String CITY_CODE = "CITY_CODE"; //邮编

    //手机 code
    public static final String SP_DEVICE_ID_KEY = "SP_DEVICE_ID_KEY"; //手机串号

    //当前城市名字
    public static final String CURENT_CITY_NAME = "CURENT_CITY_NAME";
    public static final String CURENT_CITY_CODE = "CURENT_CITY_CODE"; //邮编

    public static final String OPEN_NOTIFY = "OPEN_NOTIFY";
    public static final String OPEN_IMG_2G_3G_4G_5G = "OPEN_IMG_2G_3G_4G_5G";

    //环信自定义消息
    public static final String CUSTOM_SEND_COLLECTION = "collection";// 链接
    public static final String CUSTOM_ADD_GROUP_NOTICE = "addGroupNotice";// 增加作者，通知主界面修改
    public static final String CUSTOM_SEND_CONTACT = "businessCard";// 人名名片

    //检测是否是小米手机
    public static final String BRAND_MI = "xiaomi";

    //检测华为手机
    public static final String BRAND_HUAWEI = "HUAWEI";
    /**
     * The brand values mix upper and lower case, so an exact comparison matches only when the
     * device reports the same casing.
     */
    public static final String BRAND_HUAWEI_HONOR = "honor";

    //检测OPPO手机
    public static final String BRAND_OPPO = "oppo";
    public static final String BRAND_OPPO_REALME = "realme";

    //检测vivo
    public static final String BRAND_VIVO = "vivo";

    //检测一加手机
    public static final String BRAND_ONEPLUS = "oneplus";

    /**
     * These three are filled in by the static block below. They are not final, so other code can
     * reassign them afterwards.
     */
    public static String server_interface_api;//接口服务器地址
    public static String h5_interface_api;//h5接口服务器地址
    public static String sdk_interface_api;//SDK接口服务器地址
    //视频壁纸最后选择位置
    public static final String WALLPAPER_VIDEO_PATH="WALLPAPER_VIDEO_PATH";

    static {
        //主域名接口
        int serverResId = SApplication.getContext().getResources().getIdentifier("server_interface", "string", SApplication.getContext().getPackageName());
        // getIdentifier returns 0 when the package has no string resource named server_interface,
        // and getString(0) then throws Resources.NotFoundException. That exception aborts class
        // initialization, so every build must define all three resources.
        server_interface_api = SApplication.getContext().getResources().getString(serverResId);

        //SDK域名接口
        int sdkResId = SApplication.getContext().getResources().getIdentifier("sdk_api_interface", "string", SApplication.getContext().getPackageName());
        // This lookup follows the same rule, using the resource name sdk_api_interface.
        sdk_interface_api = SApplication.getContext().getResources().getString(sdkResId);

        //H5域名接口
        int h5ResId = SApplication.getContext().getResources().getIdentifier("h5_server_interface", "string", SApplication.getContext().getPackageName());
        // This lookup follows the same rule, using the resource name h5_server_interface.
        h5_interface_api = SApplication.getContext().getResources().getString(h5ResId);


    }


}
