/*
 * Draws the wallpaper frame for CustomWallpaperService and picks its images by guideType. Types 1
 * and 2 layer a guide image over the system wallpaper, type 3 shows an intro image in place of it,
 * and any other value shows the system wallpaper alone. The images are chosen in the constructor.
 * When no intro image is chosen, the system wallpaper loads asynchronously and asks the service to
 * redraw once it arrives. Bounds are computed only once, on the first draw after the wallpaper is
 * present, from that canvas's size.
 */
package com.prisanex.drawer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import com.prisanex.CustomWallpaperService
import com.prisanex.WallpaperHelper
import keepalive.R
import net.brisarex.utils.CommonUtils

class SysWallpaperDrawer(context: Context, private val service: CustomWallpaperService, private val guideType: Int) : WallpaperDrawer(context) {
    /**
     * Written by the loadWallpaperAsync callback and read in draw, so it is volatile to keep the
     * write visible to draw.
     */
    @Volatile
    private var wallpaper: Drawable? = null
    private var guideDrawable: Drawable? = null
    /**
     * Stays null until the first draw that has a wallpaper and then acts as a once-only flag, so a
     * later change in canvas size does not recompute the bounds.
     */
    private var bounds: Rect? = null
    private val TAG: String = "wallpaper.drawer"
    private val paint = Paint()
    private var firstDraw = true
    /**
     * Returns true exactly once per instance and false after that.
     */
    override fun consumeFirstDraw(): Boolean {
        if (firstDraw) {
            firstDraw = false
            return true
        }
        return false
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Local copies read the volatile field once per frame and allow smart casts below.
        val wallpaper = wallpaper
        val guideDrawable = guideDrawable
        if (wallpaper != null && bounds == null) {
            val rect = Rect(0, 0, canvas.width, canvas.height)
            bounds = rect
            if (guideType == 3) {
                // Fits the width and centres the image vertically, cropping any overflow. For
                // example, a 540x1200 image on a 1080x1920 canvas gives scale 2 and hHeight
                // (2400-1920)/2 = 240, so the bounds run from -240 to 2160.
                val scale = canvas.width / wallpaper.intrinsicWidth.toFloat()
                val hHeight = (wallpaper.intrinsicHeight * scale - canvas.height) / 2
                wallpaper.bounds = Rect(0, -hHeight.toInt(), canvas.width, (canvas.height + hHeight).toInt())
            } else {
                wallpaper.bounds = rect
            }
            if (guideDrawable != null) { // 自适应撑满
                val scale = canvas.width / guideDrawable.intrinsicWidth.toFloat()
                val hHeight = (guideDrawable.intrinsicHeight * scale - canvas.height) / 2
                guideDrawable.bounds = Rect(0, -hHeight.toInt(), canvas.width, (canvas.height + hHeight).toInt())
            }
        }
        // For types other than 1, black fills any area the image leaves uncovered. A 1080x1920
        // image on a 1080x2340 canvas gives hHeight -210, which leaves 210 px bands at the top and
        // bottom.
        if (guideType != 1) canvas.drawColor(Color.BLACK)
        if (DEBUG) Logger.debug(TAG, "draw: wallpaper bounds = " + wallpaper?.bounds + ", guideType = " + guideType + ", w = " + wallpaper?.intrinsicWidth + ", " + wallpaper?.intrinsicHeight + this)

        // The wallpaper is drawn first so the guide image sits on top of it.
        wallpaper?.draw(canvas)
        guideDrawable?.draw(canvas)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun loadDrawables(context: Context) {
        val resources = context.resources

        // 1.Guide Bitmap
        if (guideType == 1) {
            guideDrawable = resources.getDrawable(R.drawable.wallpaper_guide_no)
        } else if (guideType == 2) {
            guideDrawable = resources.getDrawable(R.drawable.wallpaper_guide_yes)
        } else if (guideType == 3) {
            val metrics = CommonUtils.getRealDisplayMetrics(context)
            // The threshold 1920/1068 is about 1.798. A 1080x2340 screen (2.17) gets intro_guide,
            // and a 1080x1920 screen (1.78) gets intro_guide_l.
            wallpaper = if (metrics.heightPixels.toFloat() / metrics.widthPixels > 1920 / 1068.toFloat()) {
                resources.getDrawable(R.drawable.intro_guide)
            } else {
                resources.getDrawable(R.drawable.intro_guide_l)
            }
        }

        // 2.System Bitmap
        if (wallpaper == null)
            // Only types other than 3 reach this load. The callback stores the drawable and
            // requests a redraw, since frames drawn before it arrived had no wallpaper.
            WallpaperHelper.loadWallpaperAsync(context) { wallpaper: Drawable ->
                this.wallpaper = wallpaper
                service.requestRedraw()
            }
    }

    /**
     * This block sits after the property initializers, so they have already run when loadDrawables
     * assigns guideDrawable and wallpaper. Placed earlier, their explicit null initializers would
     * run afterwards and overwrite the loaded drawables.
     */
    init {
        if (DEBUG) Logger.debug(TAG, "SysWallpaperDrawer() called with: context = [$context], duringGuide = [$guideType]$this")
        paint.isAntiAlias = true
        loadDrawables(context)
    }
}
