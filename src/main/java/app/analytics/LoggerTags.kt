/*
 * Root log tag that the chain, brand and dummy tags extend with a suffix.
 */
package app.analytics

internal object LoggerTags {
    const val loggerTag: String = "core.event.logger"
}
