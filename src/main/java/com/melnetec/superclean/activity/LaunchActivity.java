/*
 * Runs the splash screen: it resets the daily cleaning counters, requests the ad configuration,
 * makes sure a user account exists, loads splash ads, and then opens the main page or just closes.
 * Before the privacy agreement, a single slot is loaded through AdSdk after 400 ms. After the
 * agreement, two slots are requested through AdLoader, and showSplashAd waits for both answers
 * before showing the first and, through retryWithFallbackAd, the second. The fields fallbackUsed,
 * paused and adLoaded tie these callbacks to the lifecycle: a dismiss while paused is dropped, and
 * onResume completes the hand-over instead. Ad errors, dismissals and exceptions end in
 * navigateToMain, while an ET_LaunchLogic finish event closes the page directly.
 */
package com.melnetec.superclean.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.android.library_common.application.SApplication;
import com.common.android.library_common.callback.ResponseCallback;
import com.common.android.library_common.fragment.utils.AppKeys;
import com.common.android.library_common.util.AlertTheme;
import com.common.android.library_common.util.AlertThemeManager;
import com.common.android.library_common.util.AppInfoUtil;
import com.common.android.library_common.util.ToastUtil;
import com.common.android.library_common.util_common.Utils_SharedPreferences;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.listener.SplashLoadListener;
import com.melnetec.superclean.activity.listener.SplashShowListener;
import com.melnetec.superclean.api.ad.AdApi;
import com.melnetec.superclean.api.user.UserApi;
import com.melnetec.superclean.base.AppDataManager;
import com.melnetec.superclean.bean.eventtypes.ET_LaunchLogic;
import com.melnetec.superclean.bean.my.BN_Doc;
import com.melnetec.superclean.bean.my.BN_Person;
import com.melnetec.superclean.utils.DateUtil;
import com.melnetec.superclean.utils.EventReporter;
import com.melnetec.superclean.utils.StatCounter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qb.adsdk.AdLoader;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.screen.MonManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页（开屏广告）
 * <p>
 * 处理流程：
 * 1）同意隐私协议后，Android 6.0以上先获取存储读写权限
 * 2）加载两个开屏广告位，优先展示第一个，第一个失败或关闭后展示第二个
 * 3）获取/加载广告失败，或广告关闭，跳转到主页
 */
public class LaunchActivity extends AC_Base {

    /**
     * Used as the timeout for both the AdSdk request and the two AdLoader requests in loadAd.
     */
    private static final int SPLASH_TIMEOUT_MS = 5000;//开屏请求时间,默认5秒

    /**
     * Preferences file "USER_INFO" holding the passport id, token and account create time;
     * ensureUserAccount reads them and the createUser callbacks write them.
     */
    private Utils_SharedPreferences userInfoPrefs;
    private Utils_SharedPreferences mSharedPreferences = null;   //用于保存application的一些属性
    /**
     * Created with the activity on the main thread, so the posted runnables (the 400 ms and 1000
     * ms ad loads and navigateToMain) run on the UI thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * Set in onPause and cleared in onResume and onRequestPermissionsResult; dismiss callbacks
     * that arrive while it is set are dropped, and onResume finishes the hand-over instead.
     */
    private boolean paused;  // 是否暂停

    // 加载第二次的标志
    protected boolean fallbackUsed;
    /**
     * True once an ad has been shown (AdSdk path) or loaded (AdLoader path); onResume only
     * navigates away when it is set, so a pause and resume before any ad arrives does not end the
     * splash.
     */
    private boolean adLoaded = false;
    /**
     * Launch time in ms; its calendar date is compared with that of the last clean-complete time,
     * and it is the base for the elapsed time in onPause.
     */
    private long startTime;
    // 开屏的容器
    private FrameLayout adContainer;
    /**
     * Bottom logo; the onAdShow callbacks check its alpha so the fade-in only starts when it is
     * not yet fully opaque.
     */
    private ImageView ivBottomLogo;

    /**
     * Read from EXTRA_LAUNCH_FLAG; it selects the hot-start slot pair in loadAd and makes
     * navigateToMain finish without opening AC_Main.
     */
    private boolean hotStart = false;
    //隐私协议是否同意
    private boolean agreePrivate;
    // Set while ensureUserAccount's create request is out; a hot start then waits for its answer.
    private boolean creatingUser;
    /**
     * Set when ensureUserAccountThenLoadAd finds a create request already pending, so the
     * callbacks in ensureUserAccount also load the ad; without it those callbacks only store the
     * account.
     */
    private boolean loadAdAfterAccount;
    /**
     * Holds the answers of the two AdLoader requests in arrival order, with null for a failed
     * slot, so index 0 is whichever answered first, not necessarily the first slot id. Each agreed
     * loadAd run replaces the list.
     */
    private List<AdSplashResponse> splashResponseList = new ArrayList<>();
    List<BN_Doc> docList;

    /**
     * Intent extra; true marks a hot start, while a missing or false value means a cold start.
     */
    public final static String EXTRA_LAUNCH_FLAG = "extra_launch_flag";

    /**
     * Sets up the window and preferences, starts the ad-config and account requests, then picks
     * when the splash ad loads: at once, after the account answer, after the storage permission
     * dialog, or after 400 ms without privacy agreement.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 去除标题栏和窗口背景
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        // 应用未销毁的情况, 点击图标再次启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Another instance is already running in this task, so this one closes before any
            // setup or ad request.
            finish();
            return;
        }
        // 记录启动时间
        startTime = System.currentTimeMillis();
        mSharedPreferences = new Utils_SharedPreferences(this, AppKeys.sugarBeanKey);
        // 0 means no clean has been recorded yet, so the daily reset is skipped.
        long cleanCompleteTime = mSharedPreferences.getLong(AppKeys.cleanCompleteTimeKey, 0L);
        if (0 != cleanCompleteTime) {
            try {
                //当获取的时间戳不是今天时，表示之前存贮的数据都是今天之前的
                String cRecord = DateUtil.format(new Date(cleanCompleteTime), DateUtil.PATTERN_DATE);
                String rNow = DateUtil.format(new Date(startTime), DateUtil.PATTERN_DATE);
                // Example: a clean recorded late yesterday and a launch this morning format to
                // different date strings, so the count and the speed, red-package and video times
                // are set back to 0; two times on the same day keep them.
                if (!rNow.equals(cRecord)) {
                    mSharedPreferences.put(AppKeys.cleanCompleteCountKey, 0);
                    mSharedPreferences.put(AppKeys.cleanSpeedTimeKey, 0L);
                    mSharedPreferences.put(AppKeys.cleanRedPackageTimeKey, 0L);
                    mSharedPreferences.put(AppKeys.cleanVideoTimeKey, 0L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 弹框主题样式配置
        AlertTheme alertTheme = new AlertTheme.Builder(this)
                .setOkTextColor(android.R.color.white) // 弹框按钮 确定文字色值
                .setOkButtonColor(R.color.color_01) // 弹框按钮 确定背景色值
                .setCloseIcon(android.R.drawable.ic_dialog_alert) // 弹框关闭按钮
                .setLogoIcon(android.R.drawable.ic_dialog_info) // 弹框logo
                .setTitleTextColor(R.color.color_02) // 弹框标题颜色
                .setContentTextColor(R.color.color_01) // 弹框内容区域文本色值
                .build();
        // Stores the built theme on the AlertThemeManager instance obtained for this context.
        AlertThemeManager.getInstance(this).setAlertTheme(alertTheme);

        // On success, the result is turned back into JSON with Gson and stored under
        // adFileContentKey in a separate backup preferences file; on failure, any copy stored
        // earlier stays as it is.
        AdApi.getAdConfig(this, AppInfoUtil.getMetaData(this, "UMENG_CHANNEL"), "1.2.6", AdSdk.getInstance().getDeviceId(), AppInfoUtil.getAndroidId(SApplication.getContext()), "YOUR_APP_KEY", new ResponseCallback<JsonElement>(this) {
            @Override
            protected void onSuccess(JsonElement result) {
                Utils_SharedPreferences sharedPreferences = new Utils_SharedPreferences(SApplication.getContext(), AppKeys.adFileNameBackupKey);
                Gson gson = new Gson();
                String json = gson.toJson(result);
                sharedPreferences.put(AppKeys.adFileContentKey, json);
            }

            @Override
            protected void onFail(BN_Exception throwable) {

            }
        }, false, null);
        setContentView(R.layout.ac_launch);
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 开屏广告的容器
        adContainer = findViewById(R.id.frame_ad_container);
        ivBottomLogo = findViewById(R.id.iv_bottom_logo);
        hotStart = this.getIntent().getBooleanExtra(EXTRA_LAUNCH_FLAG, false);
        userInfoPrefs = new Utils_SharedPreferences(this, "USER_INFO");
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 全屏显示状态下，P版本以上允许内容延伸到刘海区域
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        //确保有一个用户账户
        ensureUserAccount();
        // 是否已同意隐私协议
        agreePrivate = mSharedPreferences.getBoolean(AppKeys.agreePrivateFlagKey,
                false);
        // ensureUserAccount has already run above, so a create request may be pending with
        // creatingUser set when ensureUserAccountThenLoadAd is reached. Without the agreement, the
        // ad load is only delayed 400 ms and the permission check is skipped.
        if (agreePrivate) {
            // 判断权限
            if (checkStoragePermission()) {
                // When the permission is missing, checkStoragePermission has already requested it,
                // and the ad is loaded from onRequestPermissionsResult instead.
                if (hotStart) {
                    // A hot start with no stored passport id loads the ad only once the account
                    // request has been answered.
                    String passportId = userInfoPrefs.getString(AppKeys.userPassportIdKey, "");
                    // Only a hot start waits for the account; a cold start loads its ad at once
                    // while any account request is still running.
                    if (TextUtils.isEmpty(passportId)){
                        ensureUserAccountThenLoadAd();
                    }else{
                        loadAd();
                    }

                } else {
                    loadAd();
                }
            }
        } else {
            // 未同意隐私协议时延迟400ms加载广告
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, 400);
        }
        // Start-page counters and events; the source value sent with home_page_show differs
        // between hot and cold start.
        StatCounter.count("start_page", this);
        EventReporter.onEvent("start_page_show");
        Map<String, String> map = new HashMap<>();
        if (hotStart) {
            map.put("source", "\u5e94\u7528\u70ed\u542f\u52a8");
        } else {
            map.put("source", "\u5e94\u7528\u51b7\u542f\u52a8");
        }
        EventReporter.onEvent("home_page_show", map);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * A pause after an ad was loaded or shown, for example when the user leaves through the ad,
     * means its dismiss was dropped, so coming back ends the splash here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused && adLoaded) {
            navigateToMain(false);
        }
        paused = false;
    }

    /**
     * Marks the page paused so ad dismiss callbacks defer to onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        try {
            if (!agreePrivate) {
                long stopTime = System.currentTimeMillis();
                Map<String, String> map = new HashMap<>();
                float intervalTime = (float) (stopTime - startTime) / 1000;
                map.put("time", intervalTime + "," + android.os.Build.BRAND + " " + android.os.Build.MODEL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Finishes the splash when ET_LaunchLogic with TASKID_FINISH_PAGE is posted; ThreadMode.MAIN
     * delivers it on the main thread, and only between the register call in onCreate and the
     * unregister call in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_LaunchLogic eventBean) {
        if (eventBean.taskId == ET_LaunchLogic.TASKID_FINISH_PAGE) {
            finish();
        }
    }

    /**
     * Consumes the back key so the splash cannot be left before navigateToMain runs; other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽主页物理返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 权限回调
     *
     * @param requestCode
     *            权限请求码
     * @param permissions
     *            权限
     * @param grantResults
     *            授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        // 1024 is the code checkStoragePermission uses, and the ad loads whether or not the
        // permission was granted. The dialog paused the activity, so paused is cleared first, or
        // the ad's dismiss would be dropped.
        if (requestCode == 1024){
            paused = false;
            loadAd();
        }
    }

    /**
     * Called once the account is known, either stored or just created; it saves the server config.
     * The active_user count runs as soon as the request is started, not when its answer arrives.
     */
    private void fetchAppConfig() {

        UserApi.getAppConfig(this, new ResponseCallback<Map<String, String>>(this) {
            @Override
            protected void onSuccess(Map<String, String> result) {
                Gson gson = new Gson();
                String json = gson.toJson(result);
                // The config is stored as JSON and also handed to AppDataManager so it can be
                // used without reading it back from storage.
                mSharedPreferences.put(AppKeys.appConfigKey, json);
                AppDataManager.getInstance().updateAppCfg(json);
            }

            @Override
            protected void onFail(BN_Exception throwable) {
                ToastUtil.show(SApplication.getContext(), throwable.getErrorDesc());
            }
        }, false, lifecycleProvider);
        StatCounter.count("active_user", this);
    }

    /**
     * 加载广告
     */
    private void loadAd() {

        // Any exception while starting the requests sends the user straight to the main page
        // through the catch below.
        try {
            List<String> sIds = new ArrayList<>();
            String sId;
            if (hotStart){
                sId = !this.fallbackUsed ? AppKeys.statO103 : AppKeys.statO104;
            }else{
                sId = !this.fallbackUsed ? AppKeys.statO101 : AppKeys.statO102;
            }
            // In the agreed path both slots of the pair are requested together: O103 and O104 on a
            // hot start, O101 and O102 on a cold start.
            if (hotStart){
                sIds.add(AppKeys.statO103);
                sIds.add(AppKeys.statO104);
            }else{
                sIds.add(AppKeys.statO101);
                sIds.add(AppKeys.statO102);
            }

            // Before the privacy agreement, AdSdk loads the single slot O105 and shows it directly
            // in adContainer.
            if (!agreePrivate) {
                sId = AppKeys.statO105;
                AdSdk.getInstance().loadSplash(activity, sId, adContainer, SPLASH_TIMEOUT_MS, new SplashLoadListener() {
                    @Override
                    public void onAdShow(String slotId) {
                        super.onAdShow(slotId);
                        adLoaded = true;
                        if (ivBottomLogo.getAlpha() != 1) {
                            adContainer.animate().alpha(1).start();
                            ivBottomLogo.animate().alpha(1).start();
                        }
                    }
                    @Override
                    public void onAdDismiss(String slotId) {
                        // A dismiss while paused is dropped, and onResume then navigates because
                        // adLoaded is set. agreePrivate is false whenever this branch runs, so an
                        // unpaused dismiss goes to the main page.
                        if (!paused) {
                            if (!fallbackUsed && agreePrivate) {
                                // 第一次的广告关闭后开始加载第二次
                                fallbackUsed = true;
                                loadAd();
                            } else {
                                navigateToMain(false);
                            }
                        }
                    }
                    @Override
                    public void onError(String slotId, int code, String msg) {
                        // As with dismiss, agreePrivate is false here, so an error ends the
                        // splash.
                        if (!fallbackUsed && agreePrivate) {
                            // 第一次加载失败开始加载第二次
                            fallbackUsed = true;
                            loadAd();
                        } else {
                            // 第二次加载的广告失败直接进入首页
                            navigateToMain(false);
                        }
                    }
                    @Override
                    public void onAdLoad(String slotId) {
                        super.onAdLoad(slotId);
                        // Fades in the container and the logo as soon as the ad has loaded, before
                        // it is shown.
                        adContainer.animate().alpha(1).start();
                        ivBottomLogo.animate().alpha(1).start();
                    }
                });
            } else {
                // A fresh list for each run, so answers from an earlier call do not count toward
                // the two.
                splashResponseList = new ArrayList<>();
                for (String slotId : sIds) {
                    AdLoader.loadSplash(activity, slotId, SPLASH_TIMEOUT_MS, new AdLoadListener<AdSplashResponse>() {
                        @Override
                        public void onLoaded(AdSplashResponse response) {

                            // adLoaded is set on load, before the ad is shown, so from here on a
                            // pause lets onResume end the splash.
                            adLoaded = true;
                            splashResponseList.add(response);
                            showSplashAd();

                        }

                        @Override
                        public void onError(String slotId, int code, String msg) {
                            // The null placeholder still counts as one of the two answers, so a
                            // single failed slot does not stall showSplashAd.
                            splashResponseList.add(null);
                            showSplashAd();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            //启动页出现异常，直接进入主页
            navigateToMain(false);
        }

    }

    /**
     * 检查外部存贮读写权限
     *
     * @return
     */
    private boolean checkStoragePermission() {
        // Below Android 6.0, permissions are granted at install, so the method returns true. From
        // 6.0 on, a missing WRITE_EXTERNAL_STORAGE is requested with code 1024 and false is
        // returned, and the caller then waits for onRequestPermissionsResult.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion < android.os.Build.VERSION_CODES.M) {//分界点高于或等于6.0的否则直接权限满足
            return true;
        } else {
            List<String> perList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                perList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!perList.isEmpty()) {
                String[] permissions = new String[perList.size()];
                perList.toArray(permissions);
                //请求权限
                requestPermissions(permissions, 1024);
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing until both AdLoader answers are in, then shows entry 0, or entry 1 once
     * fallbackUsed is set. Example: an error arrives first and a load second, giving [null, B];
     * entry 0 is null, so retryWithFallbackAd sets fallbackUsed and calls back here, and B is
     * shown.
     */
    private void showSplashAd() {
        if (splashResponseList == null || splashResponseList.size() != 2) {
            return;
        }
        AdSplashResponse response = splashResponseList.get(fallbackUsed?1:0);
        if (response != null) {
            response.show(adContainer,new SplashShowListener(){
                @Override
                public void onAdDismiss() {
                    super.onAdDismiss();
                    // Dismissing the first ad moves on to the second entry, and dismissing the
                    // second ends the splash. While paused nothing happens here, and onResume
                    // navigates.
                    if (!paused){
                        retryWithFallbackAd();
                    }

                }

                @Override
                public void onAdShow() {
                    super.onAdShow();
                    if (ivBottomLogo.getAlpha() != 1) {
                        adContainer.animate().alpha(1).start();
                        ivBottomLogo.animate().alpha(1).start();
                    }
                }
                @Override
                public void onAdShowError(int code, String msg) {
                    super.onAdShowError(code, msg);
                    // A show error moves on the same way, even while paused.
                    retryWithFallbackAd();
                }
            });
        } else {
            retryWithFallbackAd();
        }
    }
    /**
     * Allows one fallback per launch: the first call switches to entry 1, and every later call
     * opens the main page.
     */
    private void retryWithFallbackAd() {
        if (!this.fallbackUsed){
            this.fallbackUsed = true;
            showSplashAd();
        } else {
            // 第二次加载的广告失败直接进入首页
            navigateToMain(false);
        }
    }

    /**
     * A stored create time means the account already exists: the stored passport id goes to AdSdk
     * and MobclickAgent, the create time to AdSdk and MonManager, and the app config is fetched.
     * Without it, a new account is requested from the server.
     */
    protected void ensureUserAccount() {
        String passportId = userInfoPrefs.getString(AppKeys.userPassportIdKey, "");
        String createTime = userInfoPrefs.getString(AppKeys.createUserTimeKey, "");
        if (!TextUtils.isEmpty(createTime)) {
            AdSdk.getInstance().setUserId(passportId);
            Map<String, String> map = new HashMap<>();
            map.put("userCreateTime",createTime);
            AdSdk.getInstance().setUserProperties(map);
            MonManager.setUserCreateTime(createTime);
            MobclickAgent.onProfileSignIn(passportId);
            fetchAppConfig();
        } else {
            // On success the uid, token and create time are persisted so later launches take the
            // branch above. On failure a toast is shown. Either way a waiting hot start loads its ad.
            creatingUser = true;
            // creatingUser is set before the request goes out, so ensureUserAccountThenLoadAd,
            // called later in onCreate, waits for this answer instead of sending a second create
            // request.
            UserApi.createUser(this, new ResponseCallback<BN_Person>(this) {
                @Override
                protected void onSuccess(BN_Person result) {
                    userInfoPrefs.put(AppKeys.userPassportIdKey, result.getUid());
                    userInfoPrefs.put(AppKeys.userTokenKey, result.getToken());
                    userInfoPrefs.put(AppKeys.createUserTimeKey, result.getCreateTime());
                    AdSdk.getInstance().setUserId(result.getUid());
                    Map<String,String>map = new HashMap<>();
                    map.put("userCreateTime",result.getCreateTime());
                    AdSdk.getInstance().setUserProperties(map);
                    MonManager.setUserCreateTime(result.getCreateTime());
                    MobclickAgent.onProfileSignIn(result.getUid());
                    // The config is fetched only after the new account has been stored.
                    fetchAppConfig();
                    if (loadAdAfterAccount) {
                        loadAd();
                    }
                }
                @Override
                protected void onFail(BN_Exception throwable) {
                    ToastUtil.show(SApplication.getContext(), throwable.getErrorDesc());
                    // A waiting hot start still gets its splash when account creation fails.
                    if (loadAdAfterAccount) {
                        loadAd();
                    }
                }
            }, false, lifecycleProvider);
        }
    }

    /**
     * Used by a hot start with no stored passport id. With a create time stored, the ad loads
     * after a fixed 1000 ms delay. If ensureUserAccount already has a request pending, the method
     * only sets loadAdAfterAccount. Otherwise it sends its own create request and loads the ad
     * from either answer.
     */
    protected void ensureUserAccountThenLoadAd(){
        String passportId = userInfoPrefs.getString(AppKeys.userPassportIdKey, "");
        String createTime = userInfoPrefs.getString(AppKeys.createUserTimeKey, "");
        if (!TextUtils.isEmpty(createTime)) {
            AdSdk.getInstance().setUserId(passportId);
            Map<String, String> map = new HashMap<>();
            map.put("userCreateTime", createTime);
            AdSdk.getInstance().setUserProperties(map);
            MonManager.setUserCreateTime(createTime);
            MobclickAgent.onProfileSignIn(passportId);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            },1000);
        }else if (creatingUser){
            // The account is already being created; its answer loads the ad.
            loadAdAfterAccount = true;
        }else{
            UserApi.createUser(this, new ResponseCallback<BN_Person>(this) {
                @Override
                protected void onSuccess(BN_Person result) {
                    MobclickAgent.onProfileSignIn(result.getUid());
                    userInfoPrefs.put(AppKeys.userPassportIdKey, result.getUid());
                    userInfoPrefs.put(AppKeys.userTokenKey, result.getToken());
                    userInfoPrefs.put(AppKeys.createUserTimeKey, result.getCreateTime());
                    AdSdk.getInstance().setUserId(result.getUid());
                    Map<String,String>map = new HashMap<>();
                    map.put("userCreateTime",result.getCreateTime());
                    AdSdk.getInstance().setUserProperties(map);
                    MonManager.setUserCreateTime(result.getCreateTime());
                    // The ad loads only after the new account has been stored and passed to AdSdk.
                    loadAd();
                }
                // The ad still loads, so the splash hands over as on a cold start.
                @Override
                protected void onFail(BN_Exception throwable) {
                    ToastUtil.show(SApplication.getContext(), throwable.getErrorDesc());
                    loadAd();
                }
            }, false, lifecycleProvider);

        }
    }
    /**
     * fromSdk adds a 500 ms delay; with false the delay is 0, but the step is still posted, so it
     * runs after the current callback returns.
     */
    private void navigateToMain(boolean fromSdk) {
        int delay = 0;
        if (fromSdk) {
            delay = 500;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A hot start just finishes, returning to the screen beneath. A cold start opens
                // AC_Main with CLEAR_TOP, which removes activities above an existing AC_Main
                // instance in the task.
                if (!hotStart) {
                    Intent intent = new Intent();
                    intent.setClass(LaunchActivity.this, AC_Main.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        }, delay);
    }
}
