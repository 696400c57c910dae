/*
 * Reads every key from RemoteConfigs as a string, using an empty string as the fallback, then
 * parses it into the requested type. Empty text or a failed parse leaves the caller's default, so
 * a missing or malformed value never throws. Booleans are stored as integers, and only the value 1
 * reads as true. Only readLong also logs its final result when DEBUG is on.
 */
package app.remote.config

import android.text.TextUtils
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import app.remoteconfig.RemoteConfigs

class RemoteStoreImpl: RemoteStore {

    companion object {
        private const val TAG = "rs"
    }

    override fun readLong(key: String, default: Long): Long {
        val data = RemoteConfigs.getConfig(key, "")
        if (DEBUG) {
            Logger.debug(TAG, "remote key: $key value=[$data]")
        }
        var result = default
        try {
            // An empty string counts as absent. For example, "" and "12x" both return default,
            // while "42" returns 42; the NumberFormatException from "12x" is caught below.
            if (!TextUtils.isEmpty(data)) {
                result = data.toLong()
            }
        } catch (e: Exception) {
            if (DEBUG) {
                Logger.error(TAG, "readLong: ", e)
            }
        }
        if (DEBUG) {
            Logger.debug(TAG, "readLong() returned: $result, remote key: $key value=[$data]")
        }
        return result
    }

    override fun readInt(key: String, default: Int): Int {
        val data = RemoteConfigs.getConfig(key, "")
        if (DEBUG) {
            Logger.debug(TAG, "remote key: $key value=$data")
        }
        var result = default
        try {
            // Same rule as readLong, but values beyond the Int range also fail the parse and fall
            // back to default.
            if (!TextUtils.isEmpty(data)) {
                result = data.toInt()
            }
        } catch (e: Exception) {
            if (DEBUG) {
                Logger.error(TAG,"readInt: ", e)
            }
        }
        return result
    }

    override fun readBoolean(key: String, default: Boolean): Boolean {
        val data = RemoteConfigs.getConfig(key, "")
        if (DEBUG) {
            Logger.debug(TAG, "remote key: $key value=$data")
        }
        var result = default
        try {
            if (!TextUtils.isEmpty(data)) {
                // "1" gives true, "0" or "2" gives false, and "true" fails toInt, so the default
                // is returned.
                result = data.toInt() == 1
            }
        } catch (e: Exception) {
            if (DEBUG) {
                Logger.error(TAG, "readBoolean: ", e)
            }
        }
        return result
    }

    override fun readString(key: String, default: String): String {
        val data = RemoteConfigs.getConfig(key, "")
        if (DEBUG) {
            Logger.debug(TAG, "remote key: $key value=$data")
        }
        var result = default
        // TextUtils.isEmpty only checks for zero length, so a value of spaces is returned as it
        // is.
        if(!TextUtils.isEmpty(data)){
            result = data
        }
        return result
    }
}
