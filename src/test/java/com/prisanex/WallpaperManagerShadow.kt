/*
 * Replaces two WallpaperManager reads under Robolectric with values from test-set fields, so tests
 * decide the system image and which package owns the live wallpaper. The fields live in the
 * companion object, so they persist across tests until a test resets them to null.
 */
package com.prisanex

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers

/**
 * Stands in for Robolectric's ShadowWallpaperManager, which names the API 36 class
 * WallpaperDescription and so cannot load on SDK 35: [bitmap] is the system wallpaper, handed out
 * as a new drawable on each read, and [livePackage] the package of the live wallpaper set, or null.
 */
@Implements(WallpaperManager::class)
class WallpaperManagerShadow {
    companion object {
        var bitmap: Bitmap? = null
        var livePackage: String? = null
    }

    @Implementation
    fun getDrawable(): Drawable? = bitmap?.let { BitmapDrawable(null, it) }

    @Implementation
    fun getWallpaperInfo(): WallpaperInfo? = livePackage?.let { pkg ->
        Shadow.newInstanceOf(WallpaperInfo::class.java).also {
            val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = pkg } }
            ReflectionHelpers.setField(it, "mService", service)
        }
    }
}
