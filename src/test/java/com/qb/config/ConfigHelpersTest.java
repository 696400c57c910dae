/*
 * Checks three small helpers. PeriodicTimer schedules on the main looper, whose clock the test
 * advances by hand with idleFor. Md5Util returns a lowercase hex digest and handles null input.
 * Preconditions.requireNonNull returns its argument, or throws with the given message.
 */
package com.qb.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelpersTest {

    @Test
    public void timerTicksFirstAfterTenSecondsThenEveryTenAndRestartKeepsOneChain() {
        AtomicInteger ticks = new AtomicInteger();
        PeriodicTimer timer = new PeriodicTimer();
        // start is called twice. If each call added its own chain, the counts below would double,
        // so a restart must replace the earlier schedule.
        timer.start(ticks::incrementAndGet);
        timer.start(ticks::incrementAndGet);
        // Nothing has run at 9,999 ms, and the first tick lands exactly at 10,000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_999));
        assertEquals(0, ticks.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, ticks.get());
        // Twenty more seconds add ticks at 20 s and 30 s, so the total is 1 + 2 = 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(3, ticks.get());
    }

    @Test
    public void md5HexAndPreconditions() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc"));
        // A null input returns null instead of throwing.
        assertNull(Md5Util.md5Hex(null));

        Object value = new Object();
        assertSame(value, Preconditions.requireNonNull(value, "value"));
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> Preconditions.requireNonNull(null, "config missing"));
        assertEquals("config missing", e.getMessage());
    }
}
