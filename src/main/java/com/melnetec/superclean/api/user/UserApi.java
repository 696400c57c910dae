package com.melnetec.superclean.api.user;

import android.content.Context;

import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.ProgressSubscriber;
import com.common.android.library_common.http.ServiceFactory;
import com.common.android.library_common.util_common.FinalDataBase;
import com.melnetec.superclean.api.API_Base;

import java.util.HashMap;

import rx.subjects.PublishSubject;

/**
 * @desc 用户及应用配置接口类
 */
public class UserApi extends API_Base {
    static String DOMIAN_API = FinalDataBase.server_interface_api;

    protected static void initApi() {
        DOMIAN_API = FinalDataBase.server_interface_api;
    }

    /**
     * 创建用户
     *
     * @param context
     * @param subscriber  receives the new user (uid, token, createTime)
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void createUser(Context context, ProgressSubscriber subscriber,
                                  boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_User.class, DOMIAN_API).createUser(new HashMap<String, String>()),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     * 拉取app 配置
     *
     * @param context
     * @param subscriber  receives the config as a map of name to JSON-encoded value
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void getAppConfig(Context context, ProgressSubscriber subscriber,
                                    boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_User.class, DOMIAN_API).getAppConfig(),
                subscriber, isShowPb, cycleEvents);
    }
}
