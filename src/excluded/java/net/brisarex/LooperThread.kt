/*
 * Runs one background thread with its own Looper and lets callers queue work onto it. The thread
 * builds its Handler at start-up and then releases the latch, so post() and destroy() wait until
 * that Handler exists. destroy() drops any queued messages and quits the looper, which makes
 * Looper.loop() return and lets the thread end.
 */
package net.brisarex

import android.os.Handler
import android.os.Looper
import app.core.DebugFlags.DEBUG
import app.device2.Logger
import java.util.concurrent.CountDownLatch
import net.brisarex.utils.CommonUtils

class LooperThread {

    @Volatile private var handler: Handler? =null
    @Volatile private var destroyed = false
    // Counted down once the new thread has made the handler; post() and destroy() wait for it.
    private val handlerReady = CountDownLatch(1)

    private val thread = Thread {
        Looper.prepare()
        val looper = Looper.myLooper()!!
        handler = Handler(looper, RunnableMessageCallback)
        handlerReady.countDown()
        Looper.loop()
    }.apply {  start() }


    /**
     * Compares thread ids, so this is true only for code running inside the posted work.
     */
    fun isCurrentThread() = thread.id == Thread.currentThread().id

    fun post(function: () -> Unit) {
        CommonUtils.assertTrue(!destroyed)
        handlerReady.await()
        // Checks destroyed again after the wait, because destroy() may have run in the meantime;
        // in that case the work is silently dropped.
        if (!destroyed) handler?.post(FunctionRunnable(function))
    }

    fun post(runnable: Runnable) {
        CommonUtils.assertTrue(!destroyed)
        handlerReady.await()
        if (!destroyed) handler?.post(runnable)
    }

    fun destroy() {
        try {
            destroyed = true
            handlerReady.await()
            handler?.removeCallbacksAndMessages(null)
            // Interrupting alone does not end Looper.loop(); quitting the looper does.
            handler?.looper?.quit()
            thread.interrupt()
        }catch (e: Exception) {
            if(DEBUG)Logger.error(LOGTAG,"destroy: ERROR",e)
        }

    }
}

private const val LOGTAG = "core.thread.worker"
