/*
 * Stores values of any type, null included, under string keys.
 */
package app.activity

interface KeyValueStore {
    fun put(key: String, value: Any?)
    fun <T> get(key: String): T?
    fun remove(key: String): Any?
}
