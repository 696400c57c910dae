package app.core

/** The framework's debug flag; app.BuildConfig.DEBUG and LibBaseConfig.DEBUG are its other names. */
object DebugFlags {
    const val DEBUG = com.melnetec.superclean.BuildConfig.DEBUG
}
