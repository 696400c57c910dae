/*
 * Static wrappers for the home-screen server calls. Each method first calls initApi to refresh
 * DOMIAN_API from FinalData, then builds a Service_Home instance for that address through
 * ServiceFactory. It calls the matching endpoint to get an Observable and hands that to the
 * inherited doHttp, along with the caller's subscriber, progress-dialog flag and lifecycle
 * subject. Request bodies are built here where needed: a multipart form for image upload, an
 * HM_Feedback object for suggestions and a one-entry map for event reports. The only state is the
 * shared address field, which every method rewrites before using it.
 */
package com.melnetec.superclean.api.home;

import android.content.Context;

import com.common.android.library_common.fragment.utils.FinalData;
import com.common.android.library_common.http.ContextLifeCycleEvent;
import com.common.android.library_common.http.ProgressSubscriber;
import com.common.android.library_common.http.ServiceFactory;
import com.melnetec.superclean.api.API_Base;
import com.melnetec.superclean.bean.my.hm.HM_Feedback;
import com.melnetec.superclean.bean.my.hm.HM_Scan;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.subjects.PublishSubject;

/**
 * @desc 首页相关接口类
 */
public class API_ServiceHome extends API_Base {
    /**
     * Base address for Service_Home. The initializer captures FinalData's value only once, at
     * class load, so initApi re-reads it before each request to make sure a later reassignment in
     * FinalData is used.
     */
    static String DOMIAN_API = FinalData.server_interface_api;

    protected static void initApi() {
        DOMIAN_API = FinalData.server_interface_api;
    }

    /**
     * 上传图片
     *
     * @param context
     * @param type        类型
     * @param file        文件路径
     * @param subscriber
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void uploadImg(Context context, String type, String file, ProgressSubscriber subscriber,
                                 boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        // The type is sent as its own plain-text part, next to the file part.
        RequestBody typePart = RequestBody.create(MediaType.parse("text/plain"), type);
        File imageFile = new File(file);
        // The file part is named "file" and carries only the last path element as its filename, so
        // "/sdcard/a/b.jpg" is sent as "b.jpg". The path is not checked for existence here.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", imageFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), imageFile));
        // The endpoint call only produces an Observable; doHttp passes it to HttpUtil with the
        // subscriber, which receives the result.
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Home.class, DOMIAN_API).uploadImg(typePart, filePart),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     * 提交建议
     *
     * @param context
     * @param content
     * @param contact
     * @param tags
     * @param subscriber
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void suggestion(Context context, String content, String contact, String tags, ProgressSubscriber subscriber,
                                  boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        // The feedback fields are copied exactly as given; null or empty strings are not filtered
        // before sending.
        HM_Feedback param = new HM_Feedback();
        param.contact = contact;
        param.content = content;
        param.tags = tags;
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Home.class, DOMIAN_API).suggestion(param),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     * 系统隐私收集服务
     *
     * @param context
     * @param subscriber
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void loadDoc(Context context, ProgressSubscriber subscriber,
                               boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Home.class, DOMIAN_API).loadDoc(),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     * 免登录
     *
     * @param context
     * @param subscriber
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void login(Context context, ProgressSubscriber subscriber,
                             boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Home.class, DOMIAN_API).login(),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     * 拉取app 配置
     *
     * @param context
     * @param subscriber
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void loadAppConfig(Context context, ProgressSubscriber subscriber,
                                     boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Home.class, DOMIAN_API).loadAppConfig(),
                subscriber, isShowPb, cycleEvents);
    }

    /**
     * 清理页面扫描
     *
     * @param context
     * @param param
     * @param subscriber
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void scan(Context context,
                            HM_Scan param, ProgressSubscriber subscriber,
                            boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        // param is forwarded unchanged, so the caller must fill it completely before calling.
        initApi();
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Home.class, DOMIAN_API).scan(param),
                subscriber, isShowPb, cycleEvents);
    }


    /**
     * 事件上报
     *
     * @param context
     * @param key
     * @param subscriber
     * @param isShowPb    是否显示加载框
     * @param cycleEvents 生命周期包含在此方法中设置
     */
    public static void eventReport(Context context, String key, ProgressSubscriber subscriber, boolean isShowPb, PublishSubject<ContextLifeCycleEvent> cycleEvents) {
        initApi();
        // The event key is sent as the single map entry "key". A null key is still put, because
        // HashMap accepts null values.
        HashMap<String, String> param = new HashMap<>();
        param.put("key", key);
        doHttp(context, ServiceFactory.createServiceInstance(
                Service_Home.class, DOMIAN_API).eventReport(param),
                subscriber, isShowPb, cycleEvents);
    }

}
