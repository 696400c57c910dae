package app.prefs

import android.content.Context
import android.content.SharedPreferences
import net.app.BaseApp

/**
 * A persisted key-value store: one SharedPreferences file, named [name], of the application.
 * The file is looked up on each call, so the store always follows the running application.
 */
class KeyValueStore(private val name: String) {

    private val prefs: SharedPreferences
        get() = BaseApp.get().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Adds [delta] to the int counter under [key] (0 when missing) and returns the new count.
     */
    @Synchronized
    fun increment(key: String, delta: Int): Int {
        val count = prefs.getInt(key, 0) + delta
        prefs.edit().putInt(key, count).apply()
        return count
    }

    /** Removes every key of this store. */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
