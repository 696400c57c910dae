package com.melnetec.superclean.activity;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;

/**
 * The main page the splash pages hand over to.
 */
public class AC_Main extends BaseActivity {

    @Override
    protected int getLayoutById() {
        return R.layout.ac_main;
    }

    @Override
    protected void initView() {
    }
}
