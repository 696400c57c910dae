// Stand-in for the screen-monitor SDK's manager, which is not served; it only keeps what it is told.
package com.qb.screen;

/**
 * Keeps the user's account creation time.
 */
public class MonManager {

    private static String userCreateTime;

    private MonManager() {
    }

    public static void setUserCreateTime(String createTime) {
        userCreateTime = createTime;
    }

    public static String getUserCreateTime() {
        return userCreateTime;
    }
}
