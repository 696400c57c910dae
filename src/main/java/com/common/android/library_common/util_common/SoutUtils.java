/*
 * Console print helpers. out writes the tag followed by the message to standard output only when
 * sIdList contains ONE_PLUS_ID; the static block adds that id, so printing stays on for as long as
 * it is in the list. outError always writes to standard error.
 */
package com.common.android.library_common.util_common;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 输出打印工具
 */
public class SoutUtils {
    private static final List<String> sIdList = new ArrayList<>();//开发者id列表,是否显示打印内容
    private static final String ONE_PLUS_ID = "XqWEjstgaOMDAIY/OgLhejry";
    private static final String TAG = "【DEV】";//默认TAG

    /**
     * 这里添加id
     */
    static {
        sIdList.add(ONE_PLUS_ID);//一加 980 id
    }

    private SoutUtils() {
        throw new UnsupportedOperationException("工具类无法通过new 创建");
    }

    public static void out(String tag, String msg) {
        try {
            if (sIdList.contains(ONE_PLUS_ID)) {
                System.out.println(tag + msg);
            }
        } catch (Exception e) {
        }
    }

    public static void out(String msg) {
        out(TAG, msg);
    }

    public static void outError(String msg) {
        System.err.println(msg);
    }

    /**
     * A null object is skipped silently rather than printed as "null".
     */
    public static void out(Object msg) {
        if (msg != null) {
            out(msg.toString());
        }
    }
}
