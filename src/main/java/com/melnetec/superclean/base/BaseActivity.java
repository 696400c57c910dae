package com.melnetec.superclean.base;

import android.content.Context;
import android.os.Bundle;

import com.common.android.library_common.util_ui.AC_Base;

/**
 * Base page of the app: shows the layout of {@link #getLayoutById()}, then calls
 * {@link #initView()}.
 */
public abstract class BaseActivity extends AC_Base {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutById());
        initView();
    }

    protected abstract int getLayoutById();

    protected abstract void initView();
}
