package com.common.android.library_common.http.bean;

/**
 * A failed request: the backend's non-zero code and reason, or a network error with its message.
 */
public class BN_Exception extends RuntimeException {

    /** Code of a failure that never got an answer from the backend (network or IO error). */
    public static final int CODE_NETWORK = -1;

    private final int code;
    private final String errorDesc;

    public BN_Exception(int code, String errorDesc) {
        super(errorDesc);
        this.code = code;
        this.errorDesc = errorDesc;
    }

    public int getCode() {
        return code;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
