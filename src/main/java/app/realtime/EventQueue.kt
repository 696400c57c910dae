/*
 * Buffers realtime events in one cache file and flushes them on a timer. enqueue drops repeated
 * page-show events on the caller's thread, then posts the event to a background HandlerThread.
 * There, writeEvent appends the event's JSON plus a separator and restarts a 3 s commit timer.
 * When that timer fires, tryCommit closes the cached writer, and sendToServer reads the whole file
 * and deletes it once the data is accepted. init must first run in the main process, because it
 * sets logFile, which the commit path dereferences; init also starts a separate 7 s retention
 * timer.
 */
package app.realtime

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import app.core.DebugFlags as BuildConfig
import app.prefs.AppConfig
import net.brisarex.utils.CommonUtils
import net.app.BaseApp
import net.brisarex.MB
import net.brisarex.days
import net.brisarex.weeks
import net.brisarex.utils.FileUtils
import net.brisarex.utils.ProcessUtils
import net.brisarex.utils.StreamUtils
import org.json.JSONArray
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object EventQueue {

    private const val TAG = "RtEvent.Queue"
    /**
     * Every handler message runs one at a time on this single background thread, so writeEvent,
     * tryCommit and the logWriter they share never run concurrently with each other.
     */
    private val handler = HandlerThread("rt_event", 1).let {
        it.start()
        QueueHandler(it, it.looper)
    }
    /**
     * Appended after every JSON record so that records can be told apart when the file is read
     * back as one string.
     */
    private const val RECORD_SEPARATOR = "Ω"
    private var logFile: File? = null
    /**
     * Cached open writer that is reused across writes; tryCommit closes it and sets it to null, so
     * the next write reopens the file.
     */
    private var logWriter: OutputStreamWriter? = null
    private const val COMMIT_DELAY_MS: Long = 3000
    private const val MSG_ENQUEUE = 1
    private const val MSG_COMMIT = 2
    private const val MSG_RETENTION = 3
    private const val MSG_RUNNABLE = 4
    /**
     * lastPageName and lastPageTime are read and written only by enqueue, on the caller's thread
     * rather than the queue thread.
     */
    private var lastPageName: String? = null
    private var lastPageTime: Long = 0

    fun enqueue(rtEvent: RtEvent) {
        // 过滤重复的页面显示事件
        if (rtEvent.eventId == RtEvent.EVENT_PAGE_SHOW) {
            // Page-show events must carry KEY_PAGE_NAME, as create(eventId, pageName) sets it;
            // without it the !! throws.
            val pageName = rtEvent.eventParams.getString(RtEvent.KEY_PAGE_NAME)!!
            if (lastPageName == pageName) {
                // Dropped repeats don't update lastPageTime, so the 1500 ms window is measured
                // from the last accepted show of that page, not the latest attempt; a different
                // page name always passes.
                if (!CommonUtils.isIntervalExpired(lastPageTime, 1500)) {
                    if (BuildConfig.DEBUG) Log.w(TAG, "enqueue: REPEAT PAGE SHOW! IGNORE! pageName = $pageName")
                    return
                }
            }
            lastPageName = pageName
            lastPageTime = System.currentTimeMillis()
            if (BuildConfig.DEBUG) Log.i(TAG, "enqueue() called  with: SHOW PAGE rtEvent = [$rtEvent]")
        } else {
            if (BuildConfig.DEBUG) Log.i(TAG, "enqueue() called  with: rtEvent = [$rtEvent]")
        }
        // The file write itself happens later, on the handler thread, so enqueue returns without
        // touching disk.
        val message = Message.obtain(handler, MSG_ENQUEUE, rtEvent)
        handler.sendMessage(message)
    }

    private fun writeEvent(rtEvent: RtEvent) {
        if (BuildConfig.DEBUG) Log.i(TAG, "writeEvent() called  with: rtEvent = [$rtEvent]")
        writeToFile(rtEvent.toJson())
        scheduleCommit()
    }

    private fun scheduleCommit() {
        // Removing the pending commit first makes this a debounce: writes at 0, 1 and 2 s lead to
        // a single commit at 5 s.
        handler.removeMessages(MSG_COMMIT)
        handler.sendEmptyMessageDelayed(MSG_COMMIT, COMMIT_DELAY_MS)
    }

    private fun tryCommit() {
        if (BuildConfig.DEBUG) Log.d(TAG, "tryCommit() called ")
        // logFile!! requires init() to have set logFile before any commit message fires; a missing
        // file means nothing has been written since the last delete.
        if (!logFile!!.exists()) {
            if (BuildConfig.DEBUG) Log.w(TAG, "tryCommit: FILE NOT EXIST! IGNORE")
            return
        }
        // The writer is closed before the file is read and set to null, so writeToFile opens a
        // fresh stream after the file may have been deleted.
        logWriter?.let { StreamUtils.close(it) }
        logWriter = null
        sendToServer()
    }

    /*
     * UPLOAD & REMOVE
     */
    private fun sendToServer() {
        if (BuildConfig.DEBUG) Log.d(TAG, "sendToServer() called ")
        var reader: InputStreamReader? = null
        try {
            reader = InputStreamReader(BufferedInputStream(FileInputStream(logFile!!)))
            val data = reader.readText()
            if (BuildConfig.DEBUG) Log.d(TAG, "sendToServer: DATA = $data")
            // Debug-only check that fails fast if the file contains a NUL character.
            if (BuildConfig.DEBUG && data.contains("\u0000")) throw RuntimeException("BUG!")
            if (data.isEmpty() || isSendable(data)) {
                if (BuildConfig.DEBUG) Log.i(TAG, "sendToServer: SUCCEED, deleting log file...")
                // The file is deleted only on this path; if an IOException occurs, the file stays
                // and its records are read again at the next commit.
                logFile?.delete()
            }
        } catch (e: IOException) {
            if (BuildConfig.DEBUG) Log.e(TAG, "sendToServer: ERROR", e)
        } finally {
            StreamUtils.closeQuietly(reader, null)
        }
    }

    private fun buildPayload(array: JSONArray): String {
        return ""
    }

    private fun isSendable(data: String): Boolean {
        return true
    }

    private fun writeToFile(string: String) {
        if (BuildConfig.DEBUG) Log.d(TAG, "writeFileFromBytesByChannel() called  with: string = [$string]")
        if (string.isEmpty()) {
            if (BuildConfig.DEBUG) Log.w(TAG, "writeToFile: EMPTY! ignore!")
            return
        }
        if (!FileUtils.isUsable(logFile)) return
        // This flag matters only when a new writer is opened. Below 1.MB the file is appended to;
        // otherwise FileOutputStream truncates it, so a leftover 2 MB file is discarded and
        // restarted with this record.
        val append = (logFile?.length() ?: 0L) < 1.MB
        try {
            val writer = logWriter
                ?: OutputStreamWriter(
                    BufferedOutputStream(FileOutputStream(logFile!!, append)),
                    charset("utf-8")
                ).also { logWriter = it }
            writer.write(string + RECORD_SEPARATOR)
            // Flushing each record keeps the file current on disk for sendToServer, which reads it
            // through a separate stream.
            writer.flush()
        } catch (e: IOException) {
            if (BuildConfig.DEBUG) Log.e(TAG, "writeFileFromBytesByChannel: ERROR", e)
        }
    }

    fun init() {
        if (BuildConfig.DEBUG) Log.d(TAG, "init() called isMainProcess = " + CommonUtils.isMainProcessCurrent())
        if (!CommonUtils.isMainProcessCurrent()) {
            if (BuildConfig.DEBUG) Log.w(TAG, "init: NOT Main Process!!")
            return
        }
        // The null check makes repeated init calls do nothing; only the first call starts the
        // commit and retention timers.
        if (logFile == null) {
            val cacheDir = BaseApp.instance.cacheDir
            logFile = File(cacheDir.absolutePath, "rt.log")
            scheduleCommit()
            scheduleRetention()
        }
    }

    fun scheduleRetention() {
        // The RuntimeException is passed only so that the debug log includes the caller's stack
        // trace.
        if (BuildConfig.DEBUG) Log.d("Retention.$TAG", "scheduleRetentionCalculation() called ", RuntimeException())
        handler.removeMessages(MSG_RETENTION)
        // Same debounce as scheduleCommit: the check runs 7 s after the most recent call.
        handler.sendEmptyMessageDelayed(MSG_RETENTION, 7000)
    }

    private fun checkRetention() {
        if (BuildConfig.DEBUG) Log.d(TAG, "checkRetention() called ")
        val context = BaseApp.instance
        val map = mapOf(
            RtEvent.RETENTION_DAY_1 to 1L,
            RtEvent.RETENTION_DAY_2 to 2.days,
            RtEvent.RETENTION_DAY_5 to 5.days,
            RtEvent.RETENTION_DAY_15 to 15.days,
            RtEvent.RETENTION_DAY_30 to 30.days,
            RtEvent.RETENTION_WEEK_1 to 1.weeks,
            RtEvent.RETENTION_WEEK_2 to 2.weeks,
            RtEvent.RETENTION_WEEK_6 to 6.weeks
        )
        if (BuildConfig.DEBUG) Log.w(TAG, "checkRetention: Can't check! register not complete!")
    }

    private class RetentionTask(private val retentionId: Int, private val key: String) :
        Runnable {
        /**
         * Writes directly through writeEvent, skipping enqueue's page-show filter, then increments
         * the counter stored under key; posting the task as MSG_RUNNABLE runs it on the queue
         * thread alongside the other file writes.
         */
        override fun run() {
            if (BuildConfig.DEBUG) Log.i(
                "Retention.$TAG",
                "checkRetention: writing retention event($retentionId)..."
            )
            val rtEvent = RtEvent.create(retentionId)
            writeEvent(rtEvent)
            AppConfig.globalPrefs.increment(key, 1)
        }

    }

    private class QueueHandler(private val thread: HandlerThread, looper: Looper) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (BuildConfig.DEBUG) Log.d(TAG, "handleMessage() called  with: msg = [$msg]")
            when (msg.what) {
                MSG_ENQUEUE -> {
                    writeEvent(msg.obj as RtEvent)
                }
                MSG_COMMIT -> {
                    tryCommit()
                }
                MSG_RETENTION -> {
                    checkRetention()
                }
                // msg.obj must be a Runnable here, otherwise the cast throws; the Runnable
                // executes on the queue thread.
                MSG_RUNNABLE -> {
                    (msg.obj as Runnable).run()
                }
            }
        }
    }
}
