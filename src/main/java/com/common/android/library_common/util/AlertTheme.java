package com.common.android.library_common.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Look of the library's alert dialogs: colours (resolved from colour resources) and icon drawable
 * resources.
 */
public class AlertTheme {
    public final int okTextColor;
    public final int okButtonColor;
    public final int closeIcon;
    public final int logoIcon;
    public final int titleTextColor;
    public final int contentTextColor;

    private AlertTheme(Builder builder) {
        okTextColor = builder.okTextColor;
        okButtonColor = builder.okButtonColor;
        closeIcon = builder.closeIcon;
        logoIcon = builder.logoIcon;
        titleTextColor = builder.titleTextColor;
        contentTextColor = builder.contentTextColor;
    }

    public static class Builder {
        private final Context context;
        private int okTextColor;
        private int okButtonColor;
        private int closeIcon;
        private int logoIcon;
        private int titleTextColor;
        private int contentTextColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOkTextColor(int colorRes) {
            okTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setOkButtonColor(int colorRes) {
            okButtonColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setCloseIcon(int drawableRes) {
            closeIcon = drawableRes;
            return this;
        }

        public Builder setLogoIcon(int drawableRes) {
            logoIcon = drawableRes;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            titleTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            contentTextColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public AlertTheme build() {
            return new AlertTheme(this);
        }
    }
}
