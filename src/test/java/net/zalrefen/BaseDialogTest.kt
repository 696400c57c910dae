/*
 * Checks how BaseDialog is tied to the activity it is shown on, using a minimal subclass with the
 * guide_dialog layout. Destroying that activity dismisses the dialog and runs every added dismiss
 * listener, while stopping it dismisses only when STOP_DISMISS_FLAG was given. An auto-dismiss
 * delay makes dismiss and owner destruction have no effect until the delay elapses, but
 * forceDismiss still works. The inherited show and setOnDismissListener both throw.
 */
package net.zalrefen

import android.app.Activity
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import keepalive.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseDialogTest {
    /**
     * A delay of 0, the default, leaves the auto-dismiss delay unset.
     */
    class TestDialog(activity: Activity, delay: Long = 0) :
        BaseDialog(activity, R.layout.guide_dialog, R.style.AppTheme_Dialog) {
        override val name = "test"

        init {
            if (delay > 0) setAutoDismissDelay(delay)
        }
    }

    /**
     * A controller is kept instead of the activity, so tests can move the owner through pause,
     * stop and destroy.
     */
    private val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun ownerDestroyDismissesAndRunsEveryListener() {
        val dialog = TestDialog(owner.get())
        var calls = 0
        dialog.addOnDismissListener { calls++ }
        // The listeners add 1 and 10, so a total of 11 shows that each ran exactly once.
        dialog.addOnDismissListener { calls += 10 }
        dialog.showOn(owner.get())
        // Without the stop flag, stopping the owner leaves the dialog showing.
        owner.pause().stop()
        assertTrue(dialog.isShowing)
        owner.destroy()
        // Idling runs any work posted by the destroy before the state is checked.
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(11, calls)
    }

    @Test
    fun ownerStopDismissesWithStopFlag() {
        val dialog = TestDialog(owner.get())
        dialog.showOn(owner.get(), BaseDialog.STOP_DISMISS_FLAG)
        owner.pause().stop()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun autoDismissDelayBlocksDismissUntilTimerButNotForceDismiss() {
        val dialog = TestDialog(owner.get(), 5000)
        dialog.showOn(owner.get())
        // Within the 5000 ms delay, neither a direct dismiss nor the owner's destruction closes
        // the dialog.
        dialog.dismiss()
        owner.pause().stop().destroy()
        assertTrue(dialog.isShowing)
        // Once the delay has elapsed, dismiss succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        dialog.dismiss()
        assertFalse(dialog.isShowing)

        val forced = TestDialog(owner.get(), 5000)
        // This dialog is shown on a different activity from the one it was built with.
        forced.showOn(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        forced.forceDismiss()
        assertFalse(forced.isShowing)
    }

    @Suppress("DEPRECATION")
    @Test
    fun showAndSetOnDismissListenerAreRefused() {
        val dialog = TestDialog(owner.get())
        // Showing goes through showOn and listeners through addOnDismissListener. The inherited
        // methods throw UnsupportedOperationException, and nothing is shown.
        assertThrows(UnsupportedOperationException::class.java) { dialog.show() }
        assertThrows(UnsupportedOperationException::class.java) { dialog.setOnDismissListener(null) }
        assertFalse(dialog.isShowing)
    }
}
