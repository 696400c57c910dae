package app.prefs

/**
 * The framework's persisted stores: app state, process-wide counters and the saved remote config.
 */
object AppConfig {
    /** App state such as DayGate timestamps. */
    val appPrefs = KeyValueStore("app_prefs")

    /** Counters kept across the app, such as the written retention events. */
    val globalPrefs = KeyValueStore("global_prefs")

    /** The remote config saved by app.remoteconfig.RemoteConfigs. */
    val remotePrefs = KeyValueStore("remote_prefs")
}
