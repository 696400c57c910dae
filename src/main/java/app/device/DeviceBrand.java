/*
 * Tells device makers apart by comparing Build.MANUFACTURER, or Build.BRAND for Honor, with
 * lower-case names, ignoring case. It also decodes hex text into bytes or a string. With
 * DebugFlags.DEBUG on, isHuawei returns true on any device, so isHonor and isHuaweiNotHonor then
 * depend on the brand alone.
 */
package app.device;

import android.os.Build;

import app.core.DebugFlags;
import app.device2.Logger;

public class DeviceBrand {

    private static final String TAG = "d";

    public static final String HUAWEI = "huawei";
    public static final String HONOR = "honor";
    public static final String MEIZU = "meizu";
    public static final String XIAOMI = "xiaomi";
    public static final String SONY = "sony";
    public static final String OPPO = "oppo";
    public static final String LG = "lg";
    public static final String VIVO = "vivo";
    public static final String SAMSUNG = "samsung";
    public static final String LETV = "letv";
    public static final String ZTE = "zte";

    public static final String YULONG = "yulong";
    public static final String LENOVO = "lenovo";

    public static final String OTHER = "other1";

    public static final String HEX_CHARS = "0123456789ABCDEF";


    public static boolean isHonor() {
        return isHuawei() && Build.BRAND.equalsIgnoreCase(HONOR);
    }

    public static boolean isHuawei() {
        // debug builds always behave as on a Huawei device
        if (DebugFlags.DEBUG) {
            return true;
        }
        return Build.MANUFACTURER.equalsIgnoreCase(HUAWEI);
    }

    public static boolean isHuaweiNotHonor() {
        return isHuawei() && !Build.BRAND.equalsIgnoreCase(HONOR);
    }

    public static boolean isLockScreenProtected() {
        // True on any vivo device, and on OPPO only from API level 28 upward.
        boolean result = isVivo() || (isOppo() && Build.VERSION.SDK_INT >= 28);
        if (DebugFlags.DEBUG) {
            Logger.info(TAG, "isLockScreenProtected: result = " + result);
        }
        return result;
    }

    public static boolean isMeizu() {
        return Build.MANUFACTURER.equalsIgnoreCase(MEIZU);
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase(OPPO);
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase(VIVO);
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase(XIAOMI);
    }

    public static byte[] hexToBytes( String hexString ) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.equals("")) return null;

        hexString = hexString.toUpperCase();
        // Each byte takes two characters, so a trailing odd character is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] bytes = new byte[ length ];
        for( int i = 0; i < length; i ++ ) {
            int pos = i * 2;
            // The high nibble comes from the even position and the low nibble from the odd one:
            // "4A" gives (4 << 4) | 10 = 74.
            bytes[i] = (byte) ( hexCharToByte( hexChars[pos + 1] ) | ( hexCharToByte( hexChars[pos] ) << 4 ) );
        }

        return bytes;
    }

    public static String hexToString( String hexStr ) {
        String ret = null;

        byte[] bytes = hexToBytes( hexStr );
        if( bytes != null ) {
            // Decodes the bytes with the platform default charset.
            ret = new String( bytes );
        }

        return ret;
    }

    public static byte hexCharToByte( char ch ) {
        // A character's position in HEX_CHARS is its nibble value. Any character not in the set,
        // including lower case that was not upper-cased first, gives -1.
        return (byte)HEX_CHARS.indexOf( ch );
    }

}
