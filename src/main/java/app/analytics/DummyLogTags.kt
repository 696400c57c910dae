package app.analytics

/**
 * Resolves to "core.event.logger.dummy".
 */
internal object DummyLogTags {
    const val dummyTag = LoggerTags.loggerTag + ".dummy"
}
