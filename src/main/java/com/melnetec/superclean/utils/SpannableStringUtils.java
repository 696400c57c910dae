/*
 * Returns a copy of the text with one range drawn in the given colour.
 */
package com.melnetec.superclean.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtils {
    //改变text的字体颜色
    public static SpannableStringBuilder getSpannableString(String text, int begin, int end, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a set of colour
        // names; it throws IllegalArgumentException on other strings.
        ForegroundColorSpan mForegroundColorSpan =
                new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(mForegroundColorSpan, begin, end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //第二个参数是开始的位置（从0开始），第三个参数是结束的位置，
        // 第四个参数表示区间包括开始、不包括结束
        return builder;
    }
}
