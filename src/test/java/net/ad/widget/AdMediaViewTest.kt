/*
 * Tests AdMediaView built from an empty attribute set. It checks the view's rounded outline and
 * how it scales an express ad child that is wider than the view. It also checks the lookup cache
 * by id, which keeps a child after its removal until the cache is cleared.
 */
package net.ad.widget

import android.graphics.Outline
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView
import net.app.BaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdMediaViewTest {
    private val app = BaseApp.get()
    private val view = AdMediaView(app, Robolectric.buildAttributeSet().build())

    @Test
    fun roundOutlineOfFourDp() {
        // The view must be laid out before its outline provider can size the outline.
        view.layout(0, 0, 100, 50)
        val outline = Outline()
        view.outlineProvider.getOutline(view, outline)
        assertTrue(view.clipToOutline)
        // The radius is 4 dp converted to pixels, that is 4 × density.
        assertEquals(4f * app.resources.displayMetrics.density, outline.radius, 0.01f)
    }

    @Test
    fun expressAdWiderThanViewIsScaledDown() {
        val screenWidth = app.resources.displayMetrics.widthPixels
        // The child asks for the full screen width and 200 px of height, while the view is
        // measured at half the screen width. The child is therefore scaled to 0.5 from its left
        // edge. The view reports a height of 150 even though its height spec was exactly 300.
        view.addView(NativeExpressView(app), FrameLayout.LayoutParams(screenWidth, 200))
        view.measure(
            MeasureSpec.makeMeasureSpec(screenWidth / 2, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY)
        )
        val express = view.getChildAt(0)
        assertEquals(0.5f, express.scaleX, 0.001f)
        assertEquals(0f, express.pivotX, 0f)
        assertEquals(150, view.measuredHeight)
    }

    @Test
    fun cachedViewLookup() {
        val child = View(app).apply { id = 42 }
        view.addView(child)
        assertSame(child, view.findCachedView(42))
        view.removeView(child)
        // Removing the child from the view leaves it in the cache, and only clearViewCache drops
        // it.
        assertSame(child, view.findCachedView(42))
        view.clearViewCache()
        assertNull(view.findCachedView(42))
    }
}
