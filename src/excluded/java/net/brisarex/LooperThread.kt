package net.brisarex

import android.os.Handler
import android.os.Looper
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import net.brisarex.utils.CommonUtils

class LooperThread {

    @Volatile private var handler: Handler? =null
    @Volatile private var destroyed = false

    private val thread = Thread {
        Looper.prepare()
        val looper = Looper.myLooper()!!
        // Until this runs on the new thread, handler stays null and both post() overloads drop
        // work without error.
        handler = Handler(looper, RunnableMessageCallback)
        Looper.loop()
    }.apply {  start() }


    fun isCurrentThread() = thread.id == Thread.currentThread().id

    fun post(function: () -> Unit) {
        CommonUtils.assertTrue(!destroyed)
        if (!destroyed) handler?.post(FunctionRunnable(function))
    }

    fun post(runnable: Runnable) {
        CommonUtils.assertTrue(!destroyed)
        if (!destroyed) handler?.post(runnable)
    }

    fun destroy() {
        try {
            destroyed = true
            // A null token removes every pending callback and message at once.
            handler?.removeCallbacksAndMessages(null)
            thread.interrupt()
        }catch (e: Exception) {
            if(DEBUG)Logger.error(LOGTAG,"destroy: ERROR",e)
        }

    }
}

private const val LOGTAG = "core.thread.worker"
