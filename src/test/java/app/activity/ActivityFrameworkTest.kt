/*
 * Tests the activity framework under Robolectric. It covers listener dispatch, how
 * BaseActivityDelegate forwards calls to an ActivityHost, the key-value store's round trip, and
 * the screen-orientation fix on a real activity.
 */
package app.activity

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ActivityFrameworkTest {

    @Test
    fun callbacksReachEveryListener() {
        val seen = ArrayList<AppCompatActivity?>()
        ActivityCallbacks.register(object : ActivityCallbacks.Listener {
            override fun onActivity(activity: AppCompatActivity?) {
                seen.add(activity)
            }
        })
        // A null activity still reaches the listener, so the dispatch passes nulls through as they
        // are.
        ActivityCallbacks.dispatchCreate(null)
        assertEquals(listOf<AppCompatActivity?>(null), seen)
    }

    @Test
    fun delegateForwardsToItsHost() {
        val calls = ArrayList<String>()
        // The dynamic proxy records each host call as its method name plus its arguments, turning
        // array arguments into lists so that a vararg prints as one. It answers getTitle and
        // isFinishing and returns null for every other call.
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ActivityHost::class.java)) { _, method, args ->
            calls.add(method.name + (args?.map { if (it is Array<*>) it.toList() else it } ?: ""))
            when (method.name) {
                "getTitle" -> "Title"
                "isFinishing" -> true
                else -> null
            }
        } as ActivityHost
        val delegate = object : BaseActivityDelegate(host) {
            fun back() = onBack()
            // Passes id 5 and one format argument. The expected record getString[5, [7]] shows the
            // delegate hands the argument array to the host's getString.
            fun text(id: Int) = getFormattedString(id, 7)
        }
        assertEquals("Title", delegate.getTitle())
        assertTrue(delegate.isFinishing())
        delegate.back()
        delegate.text(5)
        // The order of the records shows that each delegate call reaches the host once, in the
        // order it was made.
        assertEquals(listOf("getTitle", "isFinishing", "onBack", "getString[5, [7]]"), calls)
    }

    @Test
    fun keyValueStorePutGetRemove() {
        val store = KeyValueStoreImpl()
        store.put("n", 3)
        assertEquals(3, store.get<Int>("n"))
        // remove returns the value it took out, after which get finds nothing.
        assertEquals(3, store.remove("n"))
        assertNull(store.get<Int>("n"))
    }

    @Test
    fun fixScreenLeavesOrientationAfterApi26() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The test expects fixOnCreate to keep the requested portrait orientation on the SDK level
        // the runner uses.
        FixScreenUtil.fixOnCreate(activity)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }
}
