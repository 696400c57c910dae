/*
 * Drives allowClick with real sleeps: a call 300 ms after an allowed one is refused, and one 560
 * ms after it is allowed.
 */
package com.common.android.library_common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A click within 500 ms of the last allowed one is refused. */
public class ClickThrottleTest {

    @Test
    public void refusesInside500MsAllowsAfter() throws Exception {
        // Waits past the window first, so an allowed click made earlier cannot refuse this first
        // call.
        Thread.sleep(510);
        assertTrue(ClickThrottle.allowClick());
        assertFalse(ClickThrottle.allowClick());
        Thread.sleep(300);
        assertFalse(ClickThrottle.allowClick());
        Thread.sleep(260);
        assertTrue(ClickThrottle.allowClick());
    }
}
