/*
 * Holds a private tag with the same value as the dummy tag, "core.event.logger.dummy".
 */
package app.analytics

internal object NoopLogTags {
    private const val noopTag = LoggerTags.loggerTag + ".dummy"
}
