package com.melnetec.superclean.api.user;

import com.common.android.library_common.http.bean.BN_Response;
import com.melnetec.superclean.bean.my.BN_Person;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * @desc 用户相关接口
 */
public interface Service_User {

    @POST("user/create")
    Observable<BN_Response<BN_Person>> createUser(@Body HashMap<String, String> param);

    @GET("config/app")
    Observable<BN_Response<Map<String, String>>> getAppConfig();
}
