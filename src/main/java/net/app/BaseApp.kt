/*
 * Provides the application object and helper holders that are reached through static accessors.
 * onCreate stores the instance, so every accessor that returns it, including
 * AppContext.getContext, throws if it is called before onCreate has run. onCreate then starts
 * EventQueue. Dialog auto-dismiss blocks run on the main looper, keyed by their dialog, and the
 * registry keeps shown dialogs until they are dismissed.
 */
package net.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import app.analytics.DummyEventLogger
import app.analytics.EventLogger
import app.realtime.EventQueue
import net.zalrefen.BaseDialog
import java.util.concurrent.Executors

/**
 * The framework's Application base: one instance per process, reached as BaseApp.instance,
 * BaseApp.get(), BaseApp.instance() or BaseApp.AppContext.getContext().
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // instance is set before EventQueue.init, so anything that runs during that call already
        // finds it initialized.
        instance = this
        EventQueue.init()
    }

    fun dialogTimer(): DialogTimer = dialogTimer

    fun dialogRegistry(): DialogRegistry = dialogRegistry

    /** Runs scheduled blocks one after another on one background thread; execute runs in a pool. */
    class TaskPool {
        /**
         * The thread starts as the pool is built, and its looper drives handler, so scheduled
         * blocks run one at a time on this single thread.
         */
        private val thread = HandlerThread("task-pool").apply { start() }
        private val handler = Handler(thread.looper)
        /**
         * A cached pool makes new threads as needed, so execute never waits behind a scheduled
         * block.
         */
        private val executor = Executors.newCachedThreadPool()

        fun schedule(delayMs: Long, block: () -> Unit) {
            handler.postDelayed(block, delayMs)
        }

        fun execute(block: () -> Unit) {
            executor.execute(block)
        }
    }

    class Services {
        private val analytics: EventLogger = DummyEventLogger()
        private val taskPool = TaskPool()

        fun analytics(): EventLogger = analytics

        fun taskPool(): TaskPool = taskPool
    }

    class ErrorReporter {
        fun report(e: Throwable) {
            Log.e("BaseApp", "report", e)
        }
    }

    class Component {
        private val errorReporter = ErrorReporter()

        fun errorReporter(): ErrorReporter = errorReporter
    }

    /** Ends a dialog's auto-dismiss delay on the main thread. */
    class DialogTimer {
        private val handler = Handler(Looper.getMainLooper())

        fun schedule(delayMs: Long, dialog: BaseDialog, block: () -> Unit) {
            // The dialog is passed as the token, so cancel removes every pending block for that
            // dialog at once. uptimeMillis does not advance during deep sleep, so the delay can
            // stretch while the device sleeps.
            handler.postAtTime(block, dialog, android.os.SystemClock.uptimeMillis() + delayMs)
        }

        fun cancel(dialog: BaseDialog) {
            handler.removeCallbacksAndMessages(dialog)
        }
    }

    /** The dialogs that have been shown, while they are open. */
    class DialogRegistry {
        val dialogs = mutableSetOf<BaseDialog>()

        fun add(dialog: BaseDialog) {
            dialogs.add(dialog)
            // The dismiss listener takes the dialog out again, so dialogs holds only those added
            // and not yet dismissed.
            dialog.addOnDismissListener { dialogs.remove(dialog) }
        }
    }

    private val dialogTimer = DialogTimer()
    private val dialogRegistry = DialogRegistry()

    object AppContext {
        // Built on the first call to services and then shared for the rest of the process.
        // Kotlin's default lazy is synchronized, so concurrent first calls build one instance.
        private val services by lazy { Services() }

        @JvmStatic
        fun getContext(): Context = instance

        @JvmStatic
        fun services(): Services = services
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApp
            private set

        /**
         * Built lazily like services, so the ErrorReporter inside exists only once component() has
         * been called.
         */
        private val component by lazy { Component() }

        @JvmStatic
        fun get(): BaseApp = instance

        @JvmStatic
        fun instance(): BaseApp = instance

        @JvmStatic
        fun component(): Component = component
    }
}
