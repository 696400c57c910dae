package app.analytics

/**
 * Resolves to "core.event.logger.dummy"; GatedDummyEventLogger builds the same string inline.
 */
internal object DummyLogTags {
    const val dummyTag = LoggerTags.loggerTag + ".dummy"
}
