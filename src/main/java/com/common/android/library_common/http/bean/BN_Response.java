package com.common.android.library_common.http.bean;

/**
 * The backend's answer envelope: {"code":0,"msg":"ok","data":...}; any other code is a failure
 * described by msg.
 */
public class BN_Response<T> {
    public int code;
    public String msg;
    public T data;
}
