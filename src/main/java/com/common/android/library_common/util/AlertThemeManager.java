package com.common.android.library_common.util;

import android.content.Context;

/**
 * Holds the alert theme the app set for the library's dialogs.
 */
public class AlertThemeManager {

    private static AlertThemeManager instance;

    private AlertTheme alertTheme;

    private AlertThemeManager() {
    }

    public static synchronized AlertThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AlertThemeManager();
        }
        return instance;
    }

    public void setAlertTheme(AlertTheme alertTheme) {
        this.alertTheme = alertTheme;
    }

    public AlertTheme getAlertTheme() {
        return alertTheme;
    }
}
