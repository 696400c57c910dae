/*
 * Logs an event twice: once under its plain name and once with the device brand appended. Before
 * that, it stamps the brand and SDK level into the params. The brand is detected once and cached
 * for the rest of the process.
 */
package app.analytics

import android.os.Build
import app.core.DebugFlags
import app.device.DeviceBrand
import app.device2.Logger

object BrandEventLogger {
    private var cachedBrand: String? = null

    fun logBrandedEvent(
        eventLogger: EventLogger,
        event: String,
    ) {
        logBrandedEvent(eventLogger, event, EventParams())
    }

    fun logBrandedEvent(
        eventLogger: EventLogger,
        event: String,
        params: EventParams,
    ) {
        val brand = detectBrand()
        // This changes the caller's params object, and the same object goes to both logEvent
        // calls. Example: "open" on an Oppo device logs "open" and "open_oppo", each with
        // devbrand=oppo.
        params.setString("devbrand", brand)
        params.setInt("sdk", Build.VERSION.SDK_INT)

        if (DebugFlags.DEBUG) {
            Logger.debug(BrandLogTags.brandTag, "logEvent() called  with: eventLogger = [$eventLogger], event = [$event], params = [$params]")
        }

        eventLogger.logEvent(event, params)
        eventLogger.logEvent(event + "_" + brand, params)
    }

    private fun detectBrand(): String {
        if (cachedBrand == null) {
            cachedBrand =
                when {
                    DeviceBrand.isVivo() -> "vivo"
                    DeviceBrand.isOppo() -> "oppo"
                    DeviceBrand.isHuaweiNotHonor() -> "huawei"
                    DeviceBrand.isHonor() -> "honor"
                    DeviceBrand.isXiaomi() -> "xiaomi"
                    else -> "other1"
                }
        }
        return cachedBrand!!
    }
}
