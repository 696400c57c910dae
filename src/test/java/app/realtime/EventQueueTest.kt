/*
 * Drives the realtime EventQueue end to end by reading its private log file through reflection.
 * Records are split on the Ω separator. Because the queue writes on its own thread, the test polls
 * the file for up to five seconds, and it advances the main looper's clock so that the delayed
 * commit can run.
 */
package app.realtime

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EventQueueTest {

    /** The queue's log file: set by the first start of the app in this process. */
    private fun logFile(): File {
        val field = EventQueue::class.java.getDeclaredField("logFile")
        field.isAccessible = true
        return field.get(EventQueue) as File
    }

    private fun waitFor(condition: () -> Boolean) {
        // Five seconds in nanoseconds. waitFor returns early once the condition holds, and
        // otherwise returns quietly at the limit, leaving the assertions to fail.
        val end = System.nanoTime() + 5_000_000_000L
        while (!condition() && System.nanoTime() < end) Thread.sleep(10)
    }

    private fun records(): List<String> =
        logFile().let { if (it.exists()) it.readText().split("Ω").filter { r -> r.isNotEmpty() } else emptyList() }

    @Test
    fun recordsEventsDropsRepeatedPageShowAndCommits() {
        // The application's start began the queue in the main process, in the cache folder.
        assertEquals("rt.log", logFile().name)
        // Deleting the file first leaves only the records this test writes.
        logFile().delete()
        EventQueue.enqueue(RtEvent.create(RtEvent.EVENT_PAGE_SHOW, "home"))
        // The identical page show right after the first one is dropped, so only two records appear
        // before the pause.
        EventQueue.enqueue(RtEvent.create(RtEvent.EVENT_PAGE_SHOW, "home"))
        EventQueue.enqueue(RtEvent.create(RtEvent.EVENT_CAPTURE_START, 7, "s"))
        waitFor { records().size >= 2 }
        Thread.sleep(1600) // the queue compares wall-clock times
        // After 1.6 s, the same page show no longer counts as a repeat and is written as the third
        // record.
        EventQueue.enqueue(RtEvent.create(RtEvent.EVENT_PAGE_SHOW, "home"))
        waitFor { records().size >= 3 }
        val records = records()
        assertEquals(3, records.size)
        assertTrue(records[0].contains("\"k4\":\"home\"") && records[0].contains("RT_900001"))
        // The capture start's number keeps its JSON type and appears unquoted under k2.
        assertTrue(records[1].contains("\"k2\":7"))

        // 3 s after the last write the log is committed and removed. The clock moves in steps, as
        // the queue's thread schedules the commit just after the record is written.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !logFile().exists() }
        assertFalse(logFile().exists())
    }
}
