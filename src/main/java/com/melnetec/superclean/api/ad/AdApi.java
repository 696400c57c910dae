package com.melnetec.superclean.api.ad;

import android.content.Context;

import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.ProgressSubscriber;
import com.common.android.library_common.http.ServiceFactory;
import com.common.android.library_common.util_common.FinalDataBase;
import com.melnetec.superclean.api.API_Base;

import rx.subjects.PublishSubject;

/**
 * @desc 广告配置接口类，使用SDK域名
 */
public class AdApi extends API_Base {
    static String DOMAIN_SKD_API = FinalDataBase.sdk_interface_api;

    protected static void initApi() {
        DOMAIN_SKD_API = FinalDataBase.sdk_interface_api;
    }

    /**
     * 拉取广告配置
     *
     * @param context
     * @param channel     渠道名字
     * @param version     版本
     * @param deviceId    广告SDK的设备id
     * @param androidId   androidId
     * @param appKey      appKey
     * @param subscriber  receives the ad config JSON
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void getAdConfig(Context context, String channel, String version, String deviceId,
                                   String androidId, String appKey, ProgressSubscriber subscriber,
                                   boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Ad.class, DOMAIN_SKD_API).getAdConfig(channel, version, deviceId, androidId, appKey),
                subscriber, isShowPb, cycleEvents);
    }
}
