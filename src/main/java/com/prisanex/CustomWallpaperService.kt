package com.prisanex

import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.prisanex.drawer.SysWallpaperDrawer
import com.prisanex.drawer.WallpaperDrawer

/**
 * The app's live wallpaper. Each engine draws a [SysWallpaperDrawer] of the guide type that
 * [duringGuide] held when the engine was created.
 */
class CustomWallpaperService : WallpaperService() {

    companion object {
        /**
         * Guide type for the next engine: set by WallpaperGuideHelper.requestWallpaper before it opens
         * the system picker, 0 for no guide.
         */
        @Volatile
        var duringGuide: Int = 0
    }

    private val handler = Handler(Looper.getMainLooper())
    private val visibleEngines = ArrayList<WallpaperEngine>()

    override fun onCreateEngine(): Engine = WallpaperEngine()

    /**
     * Draws every visible engine again, on the main thread; called from any thread when a drawer's
     * content has changed.
     */
    fun requestRedraw() {
        handler.post {
            visibleEngines.forEach { it.drawFrame() }
        }
    }

    inner class WallpaperEngine : Engine() {
        private var holder: SurfaceHolder? = null
        private var drawer: WallpaperDrawer? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            holder = surfaceHolder
            drawer = SysWallpaperDrawer(this@CustomWallpaperService, this@CustomWallpaperService, duringGuide)
        }

        override fun onDestroy() {
            visibleEngines.remove(this)
            super.onDestroy()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            drawFrame()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (visible) {
                visibleEngines.add(this)
                drawFrame()
            } else {
                visibleEngines.remove(this)
            }
        }

        /**
         * Draws one frame of the drawer on the surface.
         */
        fun drawFrame() {
            val drawer = drawer ?: return
            val holder = holder ?: return
            val canvas = holder.lockCanvas() ?: return
            try {
                drawer.draw(canvas)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }
    }
}
