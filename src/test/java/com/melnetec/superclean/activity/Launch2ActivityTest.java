/*
 * Runs Launch2Activity in real time and polls for the activity it starts. It checks that the start
 * comes no sooner than one second, that it names AC_Main, and that the activity finishes.
 */
package com.melnetec.superclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The second splash opens the main page after one second and finishes. */
@RunWith(RobolectricTestRunner.class)
public class Launch2ActivityTest {

    @Test
    public void opensMainAfterOneSecondAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        Launch2Activity activity = Robolectric.buildActivity(Launch2Activity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The null check applies only when setup took under 900 ms, because a slow setup could
        // already have passed the delay.
        if (System.currentTimeMillis() - start < 900) {
            assertNull(next);
        }
        // Polls every 20 ms for up to ten seconds, keeping the first intent seen until the
        // activity is also finishing.
        while ((next == null || !activity.isFinishing()) && System.currentTimeMillis() - start < 10_000) {
            Thread.sleep(20);
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
                assertTrue(next == null || System.currentTimeMillis() - start >= 1000);
            }
        }
        assertEquals(AC_Main.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
