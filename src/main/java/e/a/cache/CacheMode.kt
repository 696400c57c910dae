/*
 * Three cache modes, with HASH_MAP returned by the companion's default property.
 */
package e.a.cache

/**
 * 标识集合初始模式
 * **/
enum class CacheMode {
    SPARSE_ARRAY,
    HASH_MAP,
    NO_CACHE;

    companion object {
        private val DEFAULT_MODE = HASH_MAP

        val default: CacheMode get() = DEFAULT_MODE
    }
}
