/*
 * Keeps one process-wide listener list; dispatchCreate hands the activity, possibly null, to each
 * listener in registration order, twice if it was registered twice.
 */
package app.activity

import androidx.appcompat.app.AppCompatActivity

object ActivityCallbacks {
    private val callbacks = ArrayList<Listener>(4)

    @JvmStatic
    fun register(listener: Listener) {
        callbacks.add(listener)
    }

    @JvmStatic
    fun dispatchCreate(activity: AppCompatActivity?) {
        for (it in callbacks) {
            it.onActivity(activity)
        }
    }

    interface Listener {
        fun onActivity(activity: AppCompatActivity?)
    }
}
