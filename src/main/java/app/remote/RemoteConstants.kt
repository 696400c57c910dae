/*
 * Holds one name constant, exposed to Java as a static field by @JvmField.
 */
package app.remote

object RemoteConstants {

    @JvmField
    val remoteName: String = "remote_h_i"
}
