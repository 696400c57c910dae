/*
 * Drives CustomWallpaperService's engine against a fake surface whose canvas draws into an
 * in-memory bitmap, with the system wallpaper supplied by WallpaperManagerShadow. Wallpaper
 * loading is asynchronous, so the tests pump the main looper until the callbacks arrive.
 * WallpaperHelper keeps a static cached drawable, which setup and teardown clear by reflection so
 * that each test loads afresh. The second test shows that once this app's own live wallpaper is
 * set, the helper still returns the system image it got from its earlier load.
 */
package com.prisanex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSurfaceView
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperManagerShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomWallpaperServiceTest {
    /**
     * The frame is 108x192 pixels. Every draw through the fake holder lands here, and the tests
     * read the pixels at (4,4) and (54,150).
     */
    private val frame = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888)

    /**
     * Polls done for up to 5000 ms. Each round advances the main looper by 1 ms and sleeps 5 ms,
     * so that background loading can post back. A final idle runs anything still queued. A timeout
     * does not fail the test here; the assertions that follow do.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** WallpaperHelper keeps its loaded drawable for the process; each test starts without one. */
    @Before
    @After
    fun forgetLoadedWallpaper() {
        // The field is static, so null is passed as the receiver. livePackage is reset as well,
        // because the shadow's companion state also outlives a single test.
        WallpaperHelper::class.java.getDeclaredField("cachedWallpaper").apply { isAccessible = true }.set(null, null)
        WallpaperManagerShadow.livePackage = null
    }

    @Test
    fun engineDrawsGuideOverSystemWallpaperLoadedOnceAndCached() {
        WallpaperManagerShadow.bitmap = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.BLUE) }
        CustomWallpaperService.duringGuide = 2
        val service = Robolectric.buildService(CustomWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as CustomWallpaperService.WallpaperEngine
        engine.onCreate(object : ShadowSurfaceView.FakeSurfaceHolder() {
            override fun lockCanvas() = Canvas(frame)
        })
        engine.onVisibilityChanged(true)
        // Before any wallpaper has loaded, the visible engine paints black at (4,4).
        assertEquals(Color.BLACK, frame.getPixel(4, 4))

        val loaded = ArrayList<Drawable>()
        // The shadow builds a new BitmapDrawable on every read. Two loads that both hand back the
        // same instance therefore show that the helper caches its result.
        WallpaperHelper.loadWallpaperAsync(service) { loaded.add(it) }
        WallpaperHelper.loadWallpaperAsync(service) { loaded.add(it) }
        waitFor { loaded.size == 2 }
        assertSame(loaded[0], loaded[1])
        // After loading, the engine has redrawn with the blue system image, and the pixel at
        // (54,150) has the colour of the guide drawn over it.
        assertEquals(Color.BLUE, frame.getPixel(4, 4))
        assertEquals(0xFF00897B.toInt(), frame.getPixel(54, 150))

        // A third load, made after the first two have finished, still returns the cached instance.
        WallpaperHelper.loadWallpaperAsync(service) { loaded.add(it) }
        waitFor { loaded.size == 3 }
        assertSame(loaded[0], loaded[2])
    }

    @Test
    fun systemWallpaperIsSavedAndLoadedBackWhileOwnLiveWallpaperIsActive() {
        WallpaperManagerShadow.bitmap = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888)
            .apply { eraseColor(Color.RED) }
        val service = Robolectric.buildService(CustomWallpaperService::class.java).create().get()
        val loaded = ArrayList<Drawable>()
        WallpaperHelper.loadWallpaperAsync(service) { loaded.add(it) }
        waitFor { loaded.size == 1 }

        // With the cache cleared, the shadow now reports this package as the live wallpaper and
        // offers no system bitmap. The red image returned by this load can therefore only come
        // from the copy the helper saved during the first load.
        forgetLoadedWallpaper()
        WallpaperManagerShadow.livePackage = service.packageName
        WallpaperManagerShadow.bitmap = null
        WallpaperHelper.loadWallpaperAsync(service) { loaded.add(it) }
        waitFor { loaded.size == 2 }
        assertEquals(Color.RED, (loaded[1] as BitmapDrawable).bitmap.getPixel(4, 4))
    }
}
