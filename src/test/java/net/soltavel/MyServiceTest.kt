/*
 * Follows one cycle through JobScheduler under Robolectric. AliveScheduler.scheduleJob queues a
 * job for MyService under JOB_ID_ALTERNATE, with PERIOD_MILLIS as its minimum latency. When the
 * service runs the job, it passes itself to the listener held by ListenerRegistry. It then queues
 * the next run under JOB_ID_HIGH_PRIORITY with the same latency.
 */
package net.soltavel

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class MyServiceTest {

    @Test
    fun scheduledJobNotifiesListenerAndQueuesNextRun() {
        val app = RuntimeEnvironment.getApplication()
        val scheduler = app.getSystemService(JobScheduler::class.java)!!
        AliveScheduler.scheduleJob(app)
        val job = scheduler.getPendingJob(AliveConstants.JOB_ID_ALTERNATE)!!
        assertEquals(ComponentName(app, MyService::class.java), job.service)
        assertEquals(AliveConstants.PERIOD_MILLIS, job.minLatencyMillis)

        var notified: Context? = null
        ListenerRegistry.setListener { notified = it }
        val service = Robolectric.buildService(MyService::class.java).create().get()
        // JobParameters has no public constructor, so an empty instance is made. Returning false
        // tells JobScheduler that no work continues in the background for this job.
        assertFalse(service.onStartJob(Shadow.newInstanceOf(JobParameters::class.java)))
        // The listener is cleared right away so that the static registry doesn't hold this test's
        // lambda afterwards.
        ListenerRegistry.setListener(null)
        assertSame(service, notified)
        val next = scheduler.getPendingJob(AliveConstants.JOB_ID_HIGH_PRIORITY)
        assertNotNull(next)
        assertEquals(AliveConstants.PERIOD_MILLIS, next!!.minLatencyMillis)
    }
}
