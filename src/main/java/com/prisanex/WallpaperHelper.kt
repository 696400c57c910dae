/*
 * Supplies a wallpaper drawable from three sources in order. First comes a PNG this helper saved
 * earlier, used only while this app's live wallpaper is active. Next is the system's current
 * wallpaper drawable, which is also written to that PNG. Last is a bundled default.
 * loadWallpaperAsync queues callers' callbacks, lets only the first queued request start a
 * background load, and keeps the result in memory so later requests are answered at once.
 * getSystemWallpaper performs the same lookup synchronously and leaves that memory cache
 * untouched. openLiveWallpaperChooser is a standalone entry that launches the system
 * live-wallpaper picker.
 */
package com.prisanex

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Log
import app.core.DebugFlags.DEBUG
import keepalive.R
import net.app.BaseApp
import net.brisarex.utils.FileUtils
import java.io.File

object WallpaperHelper {

    private const val TAG = "InternalWallpaperHelper"

    /**
     * Computed once, when the object is first initialized, from the application context. Building
     * it also creates the wallpaper directory as a side effect.
     */
    private val wallpaperPath = getWallpaperDirectory(BaseApp.instance.applicationContext) +
            File.separator + "wallpaper.png"

    /**
     * Get if the current wallpaper is set by this app.
     */
    fun isOwnWallpaperActive(context: Context): Boolean {
        val wallpaperManager = WallpaperManager.getInstance(context.applicationContext)
        // WallpaperManager reports null wallpaperInfo when a static image is set. So this is true
        // only for a live wallpaper whose package matches this app's package.
        return wallpaperManager.wallpaperInfo != null
                && (context.packageName == wallpaperManager.wallpaperInfo.packageName)
    }

    /**
     * Set only by loadWallpaperAsync after its first load, and never cleared here. After that,
     * every async request receives this same drawable.
     */
    private var cachedWallpaper: Drawable? = null

    /**
     * Callbacks waiting for a load in progress. The list is emptied each time a drawable is
     * delivered.
     */
    private val pendingCallbacks = ArrayList<(Drawable) -> Unit>()

    /**
     * Get system wallpaper fast
     *
     * @param context context
     * @param finishCallback receives the wallpaper drawable
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Synchronized
    fun loadWallpaperAsync(context: Context, finishCallback: (Drawable) -> Unit) {
        val taskPool = BaseApp.AppContext.services().taskPool()
        // Adding the callback, checking the cache and, later, delivering the result (the schedule
        // call after the load) all run inside tasks scheduled on the pool. The load itself runs
        // separately through taskPool.execute.
        taskPool.schedule(1L) {
            pendingCallbacks.add(finishCallback)
            cachedWallpaper.let {
                if (it != null) {
                    // Cache hit: this callback and any still queued receive the cached drawable,
                    // then the queue is emptied.
                    pendingCallbacks.forEach { f -> f.invoke(it) }
                    pendingCallbacks.clear()
                } else if (pendingCallbacks.size == 1) {
                    taskPool.execute {
                        val wallpaperManager = WallpaperManager.getInstance(context)
                        var loadedDrawable: Drawable? = null
                        // The saved PNG is consulted only while this app's own live wallpaper is
                        // active. Otherwise the system drawable is used directly.
                        if (isOwnWallpaperActive(context)) {
                            loadedDrawable = loadSavedWallpaper(context)
                        }

                        if (loadedDrawable != null) {
                            BaseApp.AppContext.services().analytics().logEvent("ev_wp_f_rd_s")
                            if (DEBUG) Log.i(TAG, "getSystemWallpaper: using save wall paper")
                        } else if (wallpaperManager.drawable != null) {
                            BaseApp.AppContext.services().analytics().logEvent("ev_wp_rd_s")
                            if (DEBUG) Log.i(TAG, "getSystemWallpaper: using system wallpaper but saving...")
                            // Writing the system image to wallpaperPath produces the file that the
                            // first branch reads back once this app's live wallpaper is the active
                            // one.
                            saveAndCache(wallpaperManager.drawable!!)
                            loadedDrawable = wallpaperManager.drawable
                        } else {
                            BaseApp.AppContext.services().analytics().logEvent("ev_wp_rd_f")
                            if (DEBUG) Log.i(TAG, "getSystemWallpaper: using default...")
                            // Bundled fallback for when neither a saved file nor a system drawable
                            // is available.
                            loadedDrawable = context.getDrawable(R.drawable.wallpaper)!!
                        }
                        val result = loadedDrawable
                        // cache the result and hand it to every waiting callback
                        taskPool.schedule(1L) {
                            if (result != null) {
                                cachedWallpaper = result
                                pendingCallbacks.forEach { f -> f.invoke(result) }
                                pendingCallbacks.clear()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Get system wallpaper
     *
     * @param context context
     * @return wallpaper drawable
     */
    @Synchronized
    fun getSystemWallpaper(context: Context): Drawable {
        // Same three-step lookup and analytics events as the async loader, but run on the caller's
        // thread. It never reads or fills cachedWallpaper or pendingCallbacks.
        val wallpaperManager = WallpaperManager.getInstance(context)
        var loadedDrawable: Drawable? = null
        if (isOwnWallpaperActive(context)) {
            loadedDrawable = loadSavedWallpaper(context)
        }

        if (loadedDrawable != null) {
            BaseApp.AppContext.services().analytics().logEvent("ev_wp_f_rd_s")
            if (DEBUG) Log.i(TAG, "getSystemWallpaper: using save wall paper")
        } else if (wallpaperManager.drawable != null) {
            BaseApp.AppContext.services().analytics().logEvent("ev_wp_rd_s")
            if (DEBUG) Log.i(TAG, "getSystemWallpaper: using system wallpaper but saving...")
            saveAndCache(wallpaperManager.drawable!!)
            loadedDrawable = wallpaperManager.drawable
        } else {
            BaseApp.AppContext.services().analytics().logEvent("ev_wp_rd_f")
            if (DEBUG) Log.i(TAG, "getSystemWallpaper: using default...")
            loadedDrawable = context.getDrawable(R.drawable.wallpaper)!!
        }
        return loadedDrawable!!
    }

    @Synchronized
    private fun saveAndCache(drawable: Drawable) {
        // Only writes the PNG file. The in-memory cachedWallpaper is assigned solely inside
        // loadWallpaperAsync.
        writeWallpaperFile(drawable)
    }

    @Synchronized
    private fun loadSavedWallpaper(context: Context): Drawable? {
        return FileUtils.loadDrawable(context, wallpaperPath)
    }

    private fun writeWallpaperFile(drawable: Drawable) {
        // Encodes the drawable as PNG at wallpaperPath. The boolean result picks which analytics
        // event records success or failure.
        val result = FileUtils.saveDrawable(drawable, wallpaperPath, Bitmap.CompressFormat.PNG)
        BaseApp.AppContext.services().analytics().logEvent(if (result) "ev_wp_f_s_s" else "ev_wp_f_s_f")
    }

    private fun getWallpaperDirectory(context: Context): String {
        // Uses the app-specific external files directory when external storage is mounted.
        // Internal filesDir is used when it is not mounted, or when getExternalFilesDir returns
        // null.
        val path = (if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) context.getExternalFilesDir("") else null) ?: context.filesDir

        val dir = File(path.absoluteFile.toString() + File.separator + "wallpaper")
        // The result of mkdirs is not checked, so the returned path may name a directory that
        // could not be created.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    fun openLiveWallpaperChooser(context: Context) {
        val intent = Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
        // NEW_TASK lets a non-Activity context start the chooser. The other flags keep it out of
        // recents and return to home when its task ends.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_TASK_ON_HOME)
        context.startActivity(intent)
    }


}
