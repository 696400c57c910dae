/*
 * Checks that PrefUtils keeps cleaning statistics on a Robolectric application context and reads
 * them back. Rubbish sizes accumulate into a running total while the last size is also kept on its
 * own. The storage percent follows a fixed growth rule, and boost and clean records return what
 * was saved. Each test expects the stored values to start unset.
 */
package com.melnetec.superclean.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cleaning statistics kept in pref_clean. */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cumulativeRubbishAddsUpAndKeepsTheLastSize() {
        // Two saves make the running total 100 + 50 = 150, while the current clean size is
        // overwritten by the last value, 50.
        PrefUtils.saveCumulativeRubbish(context, 100);
        PrefUtils.saveCumulativeRubbish(context, 50);
        assertEquals(150, PrefUtils.getCumulativeRubbish(context));
        assertEquals(50, PrefUtils.getCurrentCleanSize(context));
    }

    @Test
    public void storagePercentStartsAtOneAndGrowsByATenth() {
        assertEquals(1.0f, PrefUtils.getCumulativeStoragePercent(context), 1e-6f);
        // The first save leaves the percent at its starting 1.0, and only the second raises it by
        // 0.1 to 1.1, so growth begins with the second call.
        PrefUtils.saveCumulativeStoragePercent(context);
        assertEquals(1.0f, PrefUtils.getCumulativeStoragePercent(context), 1e-6f);
        PrefUtils.saveCumulativeStoragePercent(context);
        assertEquals(1.1f, PrefUtils.getCumulativeStoragePercent(context), 1e-6f);
    }

    @Test
    public void boostAndCleanRecords() {
        // The time is taken before the saves, so both stored times must be no earlier than it.
        long before = System.currentTimeMillis();
        PrefUtils.savePhoneBoostTime(context);
        PrefUtils.savePhoneCleanTime(context);
        PrefUtils.savePhoneUpPercent(context, 30);
        PrefUtils.savePhoneBoostCleanAppSize(context, 8);
        assertTrue(PrefUtils.getPhoneBoostTime(context) >= before);
        assertTrue(PrefUtils.getPhoneCleanTime(context) >= before);
        assertEquals(30, PrefUtils.getPhoneUpPercent(context));
        assertEquals(8, PrefUtils.getPhoneBoostCleanAppSize(context));
    }
}
