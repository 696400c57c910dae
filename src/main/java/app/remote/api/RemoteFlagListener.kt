/*
 * Callback that receives a single boolean flag result.
 */
package app.remote.api

interface RemoteFlagListener {
    fun onFlag(flag: Boolean)
}
