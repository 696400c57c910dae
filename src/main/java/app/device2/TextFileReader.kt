/*
 * Reads UTF-8 text from app assets or from files into one string. Both paths end in readStream,
 * which joins lines with their line breaks removed, so "a\nb" yields "ab".
 */
package app.device2

import app.core.DebugFlags
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import net.app.BaseApp

object TextFileReader {
    private const val TAG = "A1"

    @Throws(IOException::class)
    private fun readFileByName(fileName: String?): String {
        return readFile(File(fileName))
    }

    fun readAsset(fileName: String?): String {
        return try {
            val assetManager = BaseApp.AppContext.getContext().assets
            // use closes the asset stream even if reading throws; a null name fails at !!, and
            // like any other failure it makes the method return an empty string.
            assetManager.open(fileName!!).use { readStream(it) }
        } catch (e: Exception) {
            if (DebugFlags.DEBUG)
                Logger.error(TAG, "readAssetsFile2String: ", e)

            ""
        }
    }


    private fun readStream(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
        var line: String?
        val buffer = StringBuffer()

        // readLine strips line terminators and returns null at end of stream, which ends the loop.
        while ((reader.readLine().also { line = it }) != null) {
            buffer.append(line)
        }

        return buffer.toString()
    }

    /**
     * 同步读取文件.
     */
    @Throws(IOException::class)
    private fun readFile(file: File): String {


        return readStream(FileInputStream(file))

    }
}
