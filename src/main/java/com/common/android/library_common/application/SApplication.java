package com.common.android.library_common.application;

import android.content.Context;

import net.app.BaseApp;

/**
 * The program's one Application class (named in the manifest): the library layer's
 * SApplication.getContext() and the framework's BaseApp accessors all return it.
 */
public class SApplication extends BaseApp {

    public static Context getContext() {
        return BaseApp.get();
    }
}
