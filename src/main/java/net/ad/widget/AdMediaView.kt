/*
 * Frame layout that hosts ad content, clips its drawing to a 4 dp rounded outline, can clip the
 * canvas per child, and logs each measure and layout pass in debug builds. After the normal
 * measure, it checks whether the first child's class name starts with a given third-party
 * express-view prefix and whether the real screen is wider than this container. If both hold, the
 * child is scaled down from its top-left corner and this view's measured height shrinks by the
 * same factor. findViewById results are memoized in a map, and callers must clear it when children
 * change.
 */
package net.ad.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.core.DebugFlags
import app.device2.Logger
import java.util.HashMap
import net.brisarex.CommonUtils
import net.brisarex.utils.CommonUtils as ScreenUtils
import net.zalrefen.RoundOutlineProvider

@SuppressLint("ViewConstructor")
class AdMediaView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Rectangle that drawChild applies to the canvas when the tag is "0"; nothing in this class
     * changes it.
     */
    private val clipBounds = RectF(0.0f, 0.0f, 0.0f, 0.0f)

    init {
        clipChildren = false
        clipToPadding = false
        // Outline clipping rounds the drawn corners, while child and padding clipping are turned
        // off so children are not cut at their own bounds.
        clipToOutline = true
        outlineProvider = RoundOutlineProvider(CommonUtils.dpToPx(4))

    }

    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        // The tag is compared with equals, so only a String tag of exactly "0" turns on clipping.
        val clipCanvas = getTag() == "0"
        var state = 0
        if (clipCanvas) {
            // save returns the count to restore to, which is at least 1. The restore below
            // therefore runs only after a save, which keeps the clip from leaking to later
            // children.
            state = canvas.save()
            canvas.clipRect(clipBounds)
        }

        val result = super.drawChild(canvas, child, drawingTime)
        if (state > 0) {
            canvas.restoreToCount(state)
        }
        return result
    }

    override fun measureChild(
        child: View?,
        parentWidthMeasureSpec: Int,
        parentHeightMeasureSpec: Int
    ) {
        if (DebugFlags.DEBUG) Logger.debug(
            "AdMediaView",
            "measureChild() called  with: child = [$child], parentWidthMeasureSpec = [$parentWidthMeasureSpec], parentHeightMeasureSpec = [$parentHeightMeasureSpec]"
        )
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
    }

    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        if (DebugFlags.DEBUG) Logger.debug(
            "AdMediaView",
            "measureChildWithMargins() called  with: child = [$child], parentWidthMeasureSpec = [$parentWidthMeasureSpec], widthUsed = [$widthUsed], parentHeightMeasureSpec = [$parentHeightMeasureSpec], heightUsed = [$heightUsed]"
        )

        if (DebugFlags.DEBUG) Logger.debug(
            "AdMediaView",
            "measureChildWithMargins: W-mode = ${MeasureSpec.getMode(parentWidthMeasureSpec)}, W-size = ${
                MeasureSpec.getSize(
                    parentWidthMeasureSpec
                )
            }, H-mode = ${MeasureSpec.getMode(parentHeightMeasureSpec)}, W-size = ${
                MeasureSpec.getSize(
                    parentHeightMeasureSpec
                )
            }"
        )

        super.measureChildWithMargins(
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (DebugFlags.DEBUG) Logger.debug(
            "AdMediaView",
            "onLayout() called  with: changed = [$changed], left = [$left], top = [$top], right = [$right], bottom = [$bottom]"
        )
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (DebugFlags.DEBUG) Logger.debug(
            "AdMediaView",
            "onMeasure() called  with: widthMeasureSpec = [$widthMeasureSpec], heightMeasureSpec = [$heightMeasureSpec]"
        )

        // The default measure runs first so that getMeasuredWidth and getMeasuredHeight hold this
        // view's own size before any correction.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (childCount > 0) {

            var childClassName = getChildAt(0).javaClass.name
            if (childClassName.startsWith("com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpress")) {

                val expressView = getChildAt(0)
                val realMetric = ScreenUtils.getRealDisplayMetrics(context)

                if (DebugFlags.DEBUG) Logger.debug(
                    "AdMediaView",
                    "onMeasure: expressView.measuredWidth = ${realMetric.widthPixels}, measuredHeight = ${expressView.measuredHeight}"
                )

                if (expressView is ViewGroup) {
                    expressView.clipChildren = false
                    expressView.clipToPadding = false
                }

                // Scale the express view down when it is wider than this container
                if (realMetric.widthPixels > getMeasuredWidth()) {
                    // Pivot at the top-left keeps the scaled child anchored to this view's left
                    // and top edges instead of shrinking it toward its center.
                    expressView.pivotX = 0.0f
                    expressView.pivotY = 0.0f
                    // Example: a container measured at 900 px on a 1080 px screen gives 900 / 1080
                    // ≈ 0.833, so a 600 px measured height becomes 500 px.
                    val scaleRatio = getMeasuredWidth() / realMetric.widthPixels.toFloat()
                    expressView.scaleX = scaleRatio
                    expressView.scaleY = scaleRatio

                    if (DebugFlags.DEBUG) Logger.warn(
                        "AdMediaView",
                        "onMeasure: EXPRESS VIEW FOUND! And, express view's width is wider than it's parent! Corrected with factor = $scaleRatio..."
                    )

                    // Height follows the scale so no empty space remains below the shrunken child;
                    // width stays as measured.
                    super.setMeasuredDimension(
                        getMeasuredWidth(),
                        (getMeasuredHeight() * scaleRatio).toInt()
                    )
                }
            }
        }
    }

    /**
     * Created lazily on the first lookup, with resource ids as keys.
     */
    private var viewCache: HashMap<Int/*resId*/, View/*view*/?>? = null
    fun findCachedView(resId: Int): View? {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache?.get(resId)
        // Both a missing entry and a cached null trigger a fresh findViewById, so ids that are not
        // found are looked up again on every call. Views that are found stay cached until
        // clearViewCache.
        if (view == null) {
            view = findViewById(resId)
            viewCache?.set(resId, view)
        }


        return view
    }

    fun clearViewCache() {
        // Call this after children are removed or replaced; otherwise findCachedView can keep
        // returning views that are no longer in this layout.
        viewCache?.clear()
    }
}
