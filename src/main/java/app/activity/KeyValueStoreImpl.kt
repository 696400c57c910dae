/*
 * Backs the store with a HashMap; a repeated put replaces the old value, and get returns null both
 * for missing keys and for stored nulls.
 */
package app.activity

import java.util.HashMap

class KeyValueStoreImpl : KeyValueStore {

    private val store = HashMap<String, Any?>()

    override fun put(key: String, value: Any?) {
        store[key] = value
    }

    override fun <T> get(key: String): T? {
        return store[key] as? T
    }

    override fun remove(key: String): Any? {
        return store.remove(key)
    }
}
