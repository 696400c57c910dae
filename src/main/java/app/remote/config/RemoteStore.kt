/*
 * Reads configuration values by key as typed results, with a default supplied on each call.
 */
package app.remote.config

interface RemoteStore {
    fun readBoolean(key: String, default: Boolean): Boolean
    fun readInt(key: String, default: Int): Int
    fun readLong(key: String, default: Long): Long
    fun readString(key: String, default: String): String
}
