/*
 * Checks whether a path can be written and moves images between files and drawables. loadDrawable
 * decodes a file into a bitmap-backed drawable. saveDrawable uses the drawable's own bitmap or
 * draws it into a new one, compresses it to the path, and turns any exception into false.
 */
package net.brisarex.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import app.core.DebugFlags
import java.io.File
import java.io.FileOutputStream

/** File helpers. */
object FileUtils {
    private const val TAG = "core.utils.file"

    /**
     * True when [file] can be written: an existing writable file, or a missing one whose folder
     * exists (it is created when missing) and is writable.
     */
    @JvmStatic
    fun isUsable(file: File?): Boolean {
        if (file == null) {
            return false
        }
        // An existing path passes only if it is a regular file, so a directory at that path fails.
        if (file.exists()) {
            return file.isFile && file.canWrite()
        }
        // absoluteFile gives a bare name such as "a.png" the working folder as its parent, so only
        // a filesystem root has no parent here.
        val parent = file.absoluteFile.parentFile ?: return false
        // Missing folders are created even when the check then fails because the folder is not
        // writable.
        return (parent.isDirectory || parent.mkdirs()) && parent.canWrite()
    }

    /**
     * The image saved at [path] as a drawable, or null when there is none or it cannot be decoded.
     */
    @JvmStatic
    fun loadDrawable(context: Context, path: String): Drawable? {
        if (!File(path).isFile) {
            return null
        }
        // decodeFile returns null for data it cannot read as an image, which becomes the null
        // result.
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        return BitmapDrawable(context.resources, bitmap)
    }

    /**
     * Writes [drawable] at its intrinsic size to [path] in [format]; returns whether it was written.
     */
    @JvmStatic
    fun saveDrawable(drawable: Drawable, path: String, format: Bitmap.CompressFormat): Boolean {
        return try {
            val bitmap = if (drawable is BitmapDrawable && drawable.bitmap != null) {
                drawable.bitmap
            } else {
                // A drawable with no intrinsic size reports -1, createBitmap throws for that
                // width, and the catch returns false.
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also {
                    // The bounds are saved and restored so that drawing into the bitmap leaves the
                    // drawable's own layout unchanged.
                    val bounds = drawable.copyBounds()
                    drawable.setBounds(0, 0, it.width, it.height)
                    drawable.draw(Canvas(it))
                    drawable.bounds = bounds
                }
            }
            // The result is compress's own success flag. use closes the stream even when compress
            // throws. PNG ignores the quality of 100.
            FileOutputStream(path).use { bitmap.compress(format, 100, it) }
        } catch (e: Exception) {
            if (DebugFlags.DEBUG) Log.e(TAG, "saveDrawable: ERROR", e)
            false
        }
    }
}
