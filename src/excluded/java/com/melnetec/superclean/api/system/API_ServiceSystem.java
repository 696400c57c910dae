/*
 * Static wrappers for the system-level server calls: version check, device lookup, device
 * registration and ad SDK configuration. Each method calls initApi to refresh both base addresses
 * from FinalData, builds a Service_System instance for one of them and passes the resulting
 * Observable to doHttp. Every call uses the main server address except adsdkCfg, which goes to the
 * SDK address.
 */
package com.melnetec.superclean.api.system;

import android.content.Context;

import com.common.android.library_common.fragment.utils.FinalData;
import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.ProgressSubscriber;
import com.common.android.library_common.http.ServiceFactory;
import com.melnetec.superclean.api.API_Base;
import com.melnetec.superclean.bean.HM_Version;

import rx.subjects.PublishSubject;

/**
 * @desc 系统相关接口类
 */
public class API_ServiceSystem extends API_Base {
    /**
     * Main server address, used by sysVersion, device and deviceInit.
     */
    static String DOMIAN_NEWS_API = FinalData.server_interface_api;
    /**
     * SDK server address, used only by adsdkCfg.
     */
    static String DOMAIN_SKD_API = FinalData.sdk_interface_api;

    /**
     * Re-reads both addresses on every call, because the field initializers capture FinalData's
     * values only once, when the class loads.
     */
    protected static void initApi() {
        DOMIAN_NEWS_API = FinalData.server_interface_api;
        DOMAIN_SKD_API = FinalData.sdk_interface_api;
    }

    /**
     *  app版本更新
     *
     * @param subscriber
     * @param isShowPb   是否显示加载框
     * @param params    version
     * @param cycleEvents  生命周期包含在此方法中设置
     */
    public static void sysVersion(Context context,
                                  String params, ProgressSubscriber subscriber,
                                  boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        // The platform value is fixed for this client, and params carries the caller's version
        // string to the endpoint.
        String platform = "ANDROID";
        new HM_Version().setAppVersion(params);
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_System.class, DOMIAN_NEWS_API).sysVersion(platform, params),
                subscriber, isShowPb, cycleEvents);
    }


    /**
     *  app查询
     *
     * @param subscriber
     * @param isShowPb   是否显示加载框
     * @param cycleEvents  生命周期包含在此方法中设置
     */
    public static void device(Context context,
                               ProgressSubscriber subscriber,
                              boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        // No request data is built here; this call differs from deviceInit only in the endpoint it
        // calls.
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_System.class, DOMIAN_NEWS_API).device(),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     *  app注册
     *
     * @param subscriber
     * @param isShowPb   是否显示加载框
     * @param cycleEvents  生命周期包含在此方法中设置
     */
    public static void deviceInit(Context context,
                               ProgressSubscriber subscriber,
                              boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_System.class, DOMIAN_NEWS_API).deviceInit(),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     *  sdk请求
     *
     * @param subscriber
     * @param isShowPb   是否显示加载框
     * @param pkgName   包名
     * @param channel   渠道名字
     * @param versionCode   versionCode
     * @param versionName   versionName
     * @param deviceUuid   deviceUuid
     * @param cycleEvents  生命周期包含在此方法中设置
     */
    public static void adsdkCfg(Context context,
                              String pkgName,String channel,  String versionCode,String versionName,String deviceUuid, ProgressSubscriber subscriber,
                                  boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        // The five strings are forwarded in the same positional order they arrive in, so swapped
        // arguments at a call site land in the wrong request fields.
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_System.class, DOMAIN_SKD_API).adsdkCfg(pkgName,channel,versionCode,versionName,deviceUuid),
                subscriber, isShowPb, cycleEvents);
    }
}
