/*
 * Debug log tag for chain tracing, resolving to "core.event.logger.chain".
 */
package app.analytics

internal object ChainLogTags {
    const val chainTag = LoggerTags.loggerTag + ".chain"
}
