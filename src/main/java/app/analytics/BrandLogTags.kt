/*
 * Debug log tag for branded events, resolving to "core.event.logger.brand".
 */
package app.analytics

internal object BrandLogTags {
    const val brandTag = LoggerTags.loggerTag + ".brand"
}
