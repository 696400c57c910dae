package com.prisanex.drawer

import android.content.Context
import android.graphics.Canvas

/**
 * Draws the frames of a live wallpaper engine.
 */
abstract class WallpaperDrawer(protected val context: Context) {

    /**
     * Draws one frame on [canvas], which covers the whole wallpaper surface.
     */
    open fun draw(canvas: Canvas) {
    }

    /**
     * True only for the first call after the first frame has been drawn.
     */
    abstract fun consumeFirstDraw(): Boolean
}
