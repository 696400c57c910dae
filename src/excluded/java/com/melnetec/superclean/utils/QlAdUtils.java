/*
 * Loads ads through AdSdk and ties the host activity's lifetime to the ad callbacks; every loader
 * first checks AppDataManager's isAdOpen flag. The interstitial and full-screen video loaders each
 * request one ad, while the native loaders fill each ViewGroup in a map keyed by ad code with the
 * first returned ad. loadInterestOrFullVideoAd reads a per-page ratio config from the ad
 * preferences file and a stored per-page counter, then uses the counter's position to pick an
 * interstitial or a video. The chosen show method maps the page code to an ad code, raises the
 * counter when the ad is shown, and finishes the activity on close or error.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.android.library_common.application.SApplication;
import com.common.android.library_common.fragment.utils.FinalData;
import com.common.android.library_common.logutil.DebugLog;
import com.common.android.library_common.util_common.Utils_Pix;
import com.common.android.library_common.util_common.Utils_SharedPreferences;
import com.melnetec.superclean.activity.ad.SimpleFullVideoAdListener;
import com.melnetec.superclean.activity.ad.SimpleInterstitialAdListener;
import com.melnetec.superclean.activity.ad.SimpleNativeExpressAdListener;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.AppDataManager;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.melnetec.superclean.bean.eventtypes.OnFullVideoAdCloseEvent;
import com.qb.adsdk.AdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;

public class QlAdUtils {

    /**
     * Requests an interstitial with no callbacks of its own beyond the empty listener, so nothing
     * here reacts when it is shown or closed. Width example: on a 360dp screen, 40dp is taken from
     * each side, giving about 280dp.
     */
    public static void loadInterestAd(final Activity mActivity, String adCode) {
        printAdLog(AppDataManager.getInstance().isAdOpen(),adCode);
        if (AppDataManager.getInstance().isAdOpen()) {
            // Converts the margin to pixels so it can be taken off the pixel screen width, and the
            // result is then converted back to dp for the SDK.
            float wPadding = Utils_Pix.dip2px(mActivity, 40);
            float adW = Utils_Pix.px2dip(mActivity, UIUtil.getScreenWidth(mActivity) - wPadding * 2);
            AdSdk.getInstance().loadInterstitialAd(mActivity, adCode, adW, new SimpleInterstitialAdListener() {
            });
        }
    }

    /**
     * Same as the three-argument overload with isClose false, so the activity stays open after the
     * video closes.
     */
    public static void loadFullVideoAd(final Activity mActivity, String adCode) {
        printAdLog(AppDataManager.getInstance().isAdOpen(),adCode);
        if (AppDataManager.getInstance().isAdOpen()) {
            loadFullVideoAd(mActivity, adCode, false);
        }
    }

    /**
     * When isClose is true, the activity is finished after the video closes, or at once if ads are
     * off, so the caller leaves the screen either way.
     */
    public static void loadFullVideoAd(final Activity activity, String adCode, final boolean isClose) {
        printAdLog(AppDataManager.getInstance().isAdOpen(),adCode);
        if (AppDataManager.getInstance().isAdOpen()) {
            AdSdk.getInstance().loadFullVideoAd(activity, adCode, true, new SimpleFullVideoAdListener() {
                @Override
                public void onAdClose(String adCode) {
                    super.onAdClose(adCode);
                    // Posted on every close, whatever isClose is, so any subscriber to
                    // OnFullVideoAdCloseEvent can react to the video ending.
                    EventBus.getDefault().post(new OnFullVideoAdCloseEvent());
                    if (isClose) {
                        activity.finish();
                    }
                }
            });
        } else {
            if (isClose) {
                activity.finish();
            }
        }
    }

    /**
     * Loads one native express ad per map entry, each into its own container; the map key is the
     * ad code and the value is where the ad is rendered.
     */
    public static void loadNativeAd(final Activity mActivity, HashMap<String, ViewGroup> viewGroupMap) {
        if (AppDataManager.getInstance().isAdOpen()) {
            float wPadding = Utils_Pix.dip2px(mActivity, 15);
            // Subtracts four 15dp margins (60dp in total): on a 360dp screen the ad is about 300dp
            // wide.
            float adW = Utils_Pix.px2dip(mActivity, UIUtil.getScreenWidth(mActivity) - wPadding * 4);
            Set<String> keys = viewGroupMap.keySet();
            for (final String adCode : keys) {
                final ViewGroup viewGroup = viewGroupMap.get(adCode);
                // The container is made visible before the load starts and is hidden again only by
                // onAdClose, so a load that returns no ad leaves it visible but empty.
                viewGroup.setVisibility(View.VISIBLE);
                try {
                    AdSdk.getInstance().loadNativeExpressAd(mActivity, adCode, adW, 1, new SimpleNativeExpressAdListener() {

                        @Override
                        public void onAdClose(String adCode) {
                            super.onAdClose(adCode);
                            viewGroup.setVisibility(View.GONE);
                        }


                        @Override
                        public void onAdLoad(List<AdSdk.NativeExpressAd> nativeExpressAds) {
                            // A null or empty result renders nothing, which leaves the container
                            // as it was.
                            if (null == nativeExpressAds || nativeExpressAds.isEmpty()) {
                                return;
                            }
                            //使用第一条广告，加入到viewGroup中
                            nativeExpressAds.get(0).render(viewGroup);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as loadNativeAd, but it subtracts only two 15dp margins: on a 360dp screen the ad
     * is about 330dp wide.
     */
    public static void loadNativeAdUiAdapter(final Activity mActivity, HashMap<String, ViewGroup> viewGroupMap) {
        if (AppDataManager.getInstance().isAdOpen()) {
            float wPadding = Utils_Pix.dip2px(mActivity, 15);
            float adW = Utils_Pix.px2dip(mActivity, UIUtil.getScreenWidth(mActivity) - wPadding * 2);
            Set<String> keys = viewGroupMap.keySet();
            for (final String adCode : keys) {
                final ViewGroup viewGroup = viewGroupMap.get(adCode);
                viewGroup.setVisibility(View.VISIBLE);
                try {
                    AdSdk.getInstance().loadNativeExpressAd(mActivity, adCode, adW, 1, new SimpleNativeExpressAdListener() {

                        @Override
                        public void onAdClose(String adCode) {
                            super.onAdClose(adCode);
                            viewGroup.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoad(List<AdSdk.NativeExpressAd> nativeExpressAds) {
                            if (null == nativeExpressAds || nativeExpressAds.isEmpty()) {
                                return;
                            }
                            nativeExpressAds.get(0).render(viewGroup);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 插屏和全屏视频广告，按配置的比例轮流 show
     */
    public static void loadInterestOrFullVideoAd(Activity mActivity, String adCode) {
        // Config comes from the JSON in the ad preferences file: params, then the entry keyed by
        // adCode. A missing key or an unparsable number leaves random at 0, so nothing is shown
        // and, as in the ads-off branch, the activity finishes.
        if (AppDataManager.getInstance().isAdOpen()) {
            // All six counters start at 0, so a failure anywhere in the parsing below leaves
            // random at 0 and sends control to the finish branch.
            int plaque = 0;//插屏比例
            int full_screen = 0;//全屏比例
            int plaqueShow = 0;//插屏曝光
            int full_screenShow = 0;//全屏曝光
            int random = 0;//总的比例
            int index = 0;//当前记录数
            try {
                //读取广告配置表
                Utils_SharedPreferences spUtils = new Utils_SharedPreferences(SApplication.getContext(), FinalData.AD_FILE_NAME);
                String adConfig = spUtils.getString(FinalData.AD_FILE_CONTENT, "");
                if (!TextUtils.isEmpty(adConfig)) {
                    HashMap<String, Object> adHashMap = GsonUtils.jsonToClass(adConfig, HashMap.class);
                    if (adHashMap != null && adHashMap.containsKey("params")) {
                        // Re-serialising the parsed value and parsing it again turns the generic
                        // object Gson produced for params back into a map that can be looked up by
                        // adCode.
                        HashMap<String, Object> paramsMap = GsonUtils.jsonToClass(GsonUtils.toJson(adHashMap.get("params")), HashMap.class);
                        if (paramsMap != null) {
                            if (paramsMap.containsKey(adCode)) {
                                BN_AdConfig.ParamsBean.F2Bean f2Bean = GsonUtils.jsonToClass(GsonUtils.toJson(paramsMap.get(adCode)), BN_AdConfig.ParamsBean.F2Bean.class);
                                if (f2Bean != null) {
                                    // Each ratio is stored as a string in the bean. A value that
                                    // is not a number throws NumberFormatException, which is
                                    // caught below, so the values parsed before it are kept but
                                    // random stays 0.
                                    plaque = Integer.parseInt(f2Bean.getPlaque());
                                    full_screen = Integer.parseInt(f2Bean.getFull_screen());
                                    plaqueShow = Integer.parseInt(f2Bean.getPlaque_show());
                                    full_screenShow = Integer.parseInt(f2Bean.getFull_screen_show());
                                    // This is the per-page count of ads shown so far, which the
                                    // show methods raise in onAdShow. It starts at 0 when no count
                                    // is stored for the page.
                                    index = spUtils.getInt(ReportCodes.PREF_RECORD_CURRENT_PREFIX + adCode, 0);
                                    // The cycle length is the sum of the two show counts; the
                                    // plaque and full_screen ratios only decide which kind of ad
                                    // comes first in the cycle.
                                    random = plaqueShow + full_screenShow;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (random > 0) {
                // Example: with plaqueShow 1 and full_screenShow 2, random is 3. Counts 0, 1, 2
                // and 3 give selectIndex 0, 1, 2 and 0, so when interstitials come first this
                // shows interstitial, video, video, interstitial.
                int selectIndex = index % random;
                // Ties go to this branch, so equal ratios put interstitials first.
                if (plaque <= full_screen) {
                    //插屏比例小于全屏，从插屏优先
                    if (plaqueShow > 0) {
                        if (selectIndex < plaqueShow) {
                            showInterestAd(mActivity, index, adCode);
                        } else {
                            showFullVideoAd(mActivity, index, adCode);
                        }
                    } else {
                        if (full_screenShow > 0) {
                            showFullVideoAd(mActivity, index, adCode);
                        }
                    }
                } else {
                    //插屏比例大于全屏，从全屏优先
                    if (full_screenShow > 0) {
                        // Mirror of the branch above: the first full_screenShow slots of each
                        // cycle are videos and the rest are interstitials.
                        if (selectIndex < full_screenShow) {
                            showFullVideoAd(mActivity, index, adCode);
                        } else {
                            showInterestAd(mActivity, index, adCode);
                        }
                    } else {
                        if (plaqueShow > 0) {
                            showInterestAd(mActivity, index, adCode);
                        }
                    }
                }
            } else {
                // Finishing here means the caller's activity closes without showing an ad when no
                // config applies.
                mActivity.finish();
            }
        } else {
            mActivity.finish();
        }
    }

    /**
     * 展示插屏
     *
     * @param currentCount 当前记录Int
     * @param pageCode     广告位code
     */
    private static void showInterestAd(final Activity mActivity, final int currentCount, final String pageCode) {
        // Maps a page code to its interstitial ad code. A page code not in the switch, or an empty
        // one, leaves adCode as initialised.
        String adCode = "";
        if (!TextUtils.isEmpty(pageCode)) {
            switch (pageCode) {
                case "f12":
                    adCode = "t303";
                    break;
                case "f13":
                    adCode = "t901";
                    break;
                case "f14":
                    adCode = "t903";
                    break;
                case "f15":
                    adCode = "t1002";
                    break;
                case "f16":
                    adCode = "t1102";
                    break;
                case "f19":
                    adCode = "t1302";
                    break;
                case "f27":
                    adCode = "t1802";
                    break;
                case "f32":
                    adCode = "t1901";
                    break;
                case "f33":
                    adCode = "t1903";
                    break;
            }
        }
        float wPadding = Utils_Pix.dip2px(mActivity, 40);
        float adW = Utils_Pix.px2dip(mActivity, UIUtil.getScreenWidth(mActivity) - wPadding * 2);
        // A final copy is needed only so the string can be logged. The SDK call below uses adCode
        // directly.
        final String finalAdCode = adCode;
        printAdLog(AppDataManager.getInstance().isAdOpen(),finalAdCode);
        if (AppDataManager.getInstance().isAdOpen()) {
            AdSdk.getInstance().loadInterstitialAd(mActivity, adCode, adW, new SimpleInterstitialAdListener() {
                @Override
                public void onAdShow(String adCode) {
                    super.onAdShow(adCode);
                    Utils_SharedPreferences spUtils = new Utils_SharedPreferences(App.getContext(), FinalData.AD_FILE_NAME);
                    // The count is keyed by pageCode, not by the mapped ad code, so it is the same
                    // key that loadInterestOrFullVideoAd reads. It is written only when an ad is
                    // shown, so a failed load does not move the rotation on.
                    spUtils.put(ReportCodes.PREF_RECORD_CURRENT_PREFIX + pageCode, currentCount + 1);
                }

                @Override
                public void onAdClose(String adCode) {
                    super.onAdClose(adCode);
                    // Closing the ad also closes the host activity, so the ad is the last thing
                    // the user sees on that screen.
                    mActivity.finish();
                }

                @Override
                public void onError(String adCode, int code, String message) {
                    // On a load or show error the activity is finished too, so the screen never
                    // waits for an ad that will not come.
                    mActivity.finish();
                }
            });
        }
    }

    /**
     * 展示全屏视频
     *
     * @param currentCount 当前记录Int
     * @param pageCode     广告位code
     */
    private static void showFullVideoAd(final Activity mActivity, final int currentCount, final String pageCode) {
        // Same mapping idea as showInterestAd, but to full-screen video ad codes for the same set
        // of page codes.
        String adCode = "";
        if (!TextUtils.isEmpty(pageCode)) {
            switch (pageCode) {
                case "f12":
                    adCode = "fv303";
                    break;
                case "f13":
                    adCode = "fv902";
                    break;
                case "f14":
                    adCode = "fv904";
                    break;
                case "f15":
                    adCode = "fv1002";
                    break;
                case "f16":
                    adCode = "fv1102";
                    break;
                case "f19":
                    adCode = "fv1302";
                    break;
                case "f27":
                    adCode = "fv1802";
                    break;
                case "f32":
                    adCode = "fv1901";
                    break;
                case "f33":
                    adCode = "fv1903";
                    break;
            }
        }
        printAdLog(AppDataManager.getInstance().isAdOpen(),adCode);
        if (AppDataManager.getInstance().isAdOpen()) {
            // Implements the SDK interface directly rather than the Simple listener, so all
            // callbacks are listed and most are left empty.
            AdSdk.getInstance().loadFullVideoAd(mActivity, adCode, true, new AdSdk.FullVideoAdListener() {
                @Override
                public void onAdLoad(String adCode) {
                }

                @Override
                public void onVideoCached(String adCode) {
                }

                @Override
                public void onAdShow(String adCode) {
                    Utils_SharedPreferences spUtils = new Utils_SharedPreferences(App.getContext(), FinalData.AD_FILE_NAME);
                    // Stored value is currentCount + 1, where currentCount is the index read
                    // before the choice was made. Two quick calls that both read the same index
                    // would therefore store the same next value.
                    spUtils.put(ReportCodes.PREF_RECORD_CURRENT_PREFIX + pageCode, currentCount + 1);
                }

                @Override
                public void onAdClick(String adCode) {
                }

                @Override
                public void onAdClose(String adCode) {
                    // Unlike loadFullVideoAd, this does not post OnFullVideoAdCloseEvent; it only
                    // finishes the activity.
                    mActivity.finish();
                }

                @Override
                public void onVideoComplete(String adCode) {
                }

                @Override
                public void onError(String adCode, int code, String message) {
                    mActivity.finish();
                }

                @Override
                public void onReward(String adCode) {

                }
            });
        }
    }

    //广告测试日志
    private static final void printAdLog(boolean isOpen,String adCode){
        // Logs at error level under the AD_SDK tag whatever the flag is, so the log shows both
        // gated and skipped requests.
        DebugLog.e("AD_SDK","adIsOpen = "+isOpen+"  "+adCode);
    }
}
