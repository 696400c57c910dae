package com.melnetec.superclean.bean.my;

/**
 * A user account as the backend creates it.
 */
public class BN_Person {
    private String uid;
    private String token;
    private String createTime;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getCreateTime() {
        return createTime;
    }
}
