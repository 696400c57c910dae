/*
 * Custom action strings for the screen on/off broadcasts that the polling checker sends and the
 * screen receiver listens for.
 */
package com.rentavan

/**
 * Screen on/off actions.
 */
object ScreenActions {
    const val SCREEN_ON_ACTION = "com.cc.screen.on"
    const val SCREEN_OFF_ACTION = "com.cc.screen.off"
}
