package com.melnetec.superclean.api.ad;

import com.common.android.library_common.http.bean.BN_Response;
import com.google.gson.JsonElement;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * @desc 广告配置接口
 */
public interface Service_Ad {

    @GET("ad/config")
    Observable<BN_Response<JsonElement>> getAdConfig(@Query("channel") String channel,
                                                     @Query("version") String version,
                                                     @Query("deviceId") String deviceId,
                                                     @Query("androidId") String androidId,
                                                     @Query("appKey") String appKey);
}
