/*
 * Builds Retrofit service proxies against one base URL shared by the whole process, which starts
 * out empty. setBaseUrl must run first, because both factory methods return null while the URL is
 * null or empty. createApiService is the typed form for RemoteApi.
 */
package app.service;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import base.http.client.RetrofitClient;

import app.remote.api.RemoteApi;

public class ServiceFactory {
    private static String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    @Nullable
    public static Object createService(Class clz) {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        return RetrofitClient.getRetrofit(baseUrl, null).create(clz);
    }

    @Nullable
    public static RemoteApi createApiService() {
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }
        return RetrofitClient.getRetrofit(baseUrl, null).create(RemoteApi.class);
    }

}
