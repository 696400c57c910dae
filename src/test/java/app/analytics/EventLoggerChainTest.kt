/*
 * Exercises AbstractEventLogger through a Recorder subclass that stores each event it receives as
 * text. The tests cover how chained loggers pass events down, what logClick and logPageShow emit,
 * and what BrandEventLogger adds to an event.
 */
package app.analytics

import android.app.Activity
import android.os.Build
import app.realtime.RtEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventLoggerChainTest {

    /** Records the events that reach it as "name:params-json". */
    private class Recorder : AbstractEventLogger() {
        val events = ArrayList<String>()
        override fun onLogEvent(event: String, params: EventParams?) {
            // JSON text is compared, so the expected strings below depend on the order and types
            // of the params.
            events.add(if (params == null) event else "$event:${params.toJson()}")
        }
        override fun onLogActivityPause(activity: Activity) {}
        override fun onLogActivityResume(activity: Activity) {}
        override fun onReportError(e: Throwable) {}
    }

    private fun page(name: String) = object : PageInfo {
        override val name = name
    }

    @Test
    fun chainAppendsAtTailAndDropsDuplicate() {
        val head = DummyEventLogger()
        val tail = Recorder()
        // The gated logger sits between the head and the tail, and the expected records show
        // events still reach the tail past it.
        head.chain(GatedDummyEventLogger())
        head.chain(tail)
        // Chaining the same logger a second time must not make it record each event twice.
        head.chain(tail)
        head.logEvent("open", EventParams("k", 1))
        head.logEvent("close")
        // A realtime event passed to logEventData adds no record at the tail; only open and close
        // are expected.
        head.logEventData(RtEvent.create(RtEvent.EVENT_SESSION_START))
        assertEquals(listOf("open:{\"k\":1}", "close"), tail.events)
    }

    @Test
    fun clickGivesTotalClickThenTarget() {
        val logger = Recorder()
        logger.logClick("btn_ok")
        logger.logClick("btn_go", EventParams().withTarget("x"))
        // Each click logs total_click first, then an event named after the click that carries the
        // given params.
        assertEquals(listOf("total_click", "btn_ok", "total_click", "btn_go:{\"evtarget\":\"x\"}"), logger.events)
    }

    @Test
    fun pageShowSkipsUnknown() {
        val logger = Recorder()
        val home = page("home")
        // A page named UNKNOWN_PAGE_NAME logs nothing, so the single record is the home page's
        // pshow event.
        logger.logPageShow(page(PageInfo.UNKNOWN_PAGE_NAME))
        logger.logPageShow(home)
        assertEquals(1, logger.events.size)
        val params = org.json.JSONObject(logger.events[0].removePrefix("pshow:"))
        assertEquals("home", params.getString("evname"))
        // evid is the absolute value of the page object's hashCode, written in decimal.
        assertEquals(Math.abs(home.hashCode()).toString(), params.getString("evid"))
    }

    @Test
    fun brandEventCarriesDevbrandAndSdk() {
        val logger = Recorder()
        val params = EventParams()
        // The passed params object is filled in place with devbrand and sdk.
        BrandEventLogger.logBrandedEvent(logger, "open", params)
        assertEquals("other1", params.getString("devbrand"))
        assertEquals(Build.VERSION.SDK_INT, params.bundle.getInt("sdk"))
        // The event is logged under its own name and again with the brand appended, so two records
        // appear.
        assertEquals(listOf("open", "open_other1"), logger.events.map { it.substringBefore(':') })
    }
}
