package net.zalrefen

import android.graphics.Insets
import android.view.View
import android.view.View.MeasureSpec
import android.view.WindowInsets
import android.widget.FrameLayout
import net.app.AppState
import net.app.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class RootLayoutsTest {
    private val app = BaseApp.get()
    private val attrs = Robolectric.buildAttributeSet().build()

    private fun gestureInsets(bottom: Int) =
        WindowInsets.Builder().setInsets(WindowInsets.Type.systemGestures(), Insets.of(0, 0, 0, bottom)).build()

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun insetsOfLongScreenWithThinGestureBarMarkFullScreenGesture() {
        for (layout in listOf(RootFrameLayout(app, attrs), RootLinearLayout(app, attrs), RootConstraintLayout(app, attrs))) {
            AppState.isUsingFullScreenGesture = false
            layout.dispatchApplyWindowInsets(gestureInsets(41))
            assertFalse(AppState.isUsingFullScreenGesture)
            layout.dispatchApplyWindowInsets(gestureInsets(0))
            assertTrue(AppState.isUsingFullScreenGesture)
        }
    }

    @Test
    fun visibilityListenerGetsNewAndOldValue() {
        val layout = RootFrameLayout(app, attrs)
        val seen = ArrayList<Pair<Int, Int>>()
        layout.onVisibilityChangeListener = object : VisibilityChangeListener {
            override fun onVisibilityChanged(view: View, visibility: Int, lastVisibility: Int) {
                seen.add(visibility to lastVisibility)
            }
        }
        layout.visibility = View.GONE
        layout.visibility = View.GONE
        assertEquals(listOf(View.GONE to View.VISIBLE, View.GONE to View.GONE), seen)
    }

    @Test
    fun autoScaleShrinksLargeChildAndResetsIt() {
        val layout = AutoScaleFrameLayout(app, attrs)
        val child = FrameLayout(app).apply { addView(View(app), FrameLayout.LayoutParams(200, 100)) }
        layout.addView(child)
        fun measure(width: Int) = layout.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY)
        )
        measure(100)
        assertEquals(0.5f, child.scaleX, 0.001f)
        assertEquals(0.5f, child.scaleY, 0.001f)
        measure(300)
        assertEquals(1f, child.scaleX, 0f)
    }
}
