/*
 * A Handler callback that runs a message's attached Runnable, if there is one, and reports every
 * message as handled.
 */
package net.brisarex

import android.os.Handler
import android.os.Message

internal object RunnableMessageCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        msg.callback?.run()
        return true
    }
}
