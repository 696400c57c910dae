/*
 * Exercises RandomUtil by repetition, because random results can't be pinned to one value. One
 * hundred rounds check that each pick stays inside its range or set. The no-repeat sampler is run
 * 50 times for each requested size, and each result is checked for its count, for having no
 * repeated items and for containing only items from the source. Sizes below and above half the
 * list are used, plus the empty list, zero and the whole-list cases.
 */
package com.melnetec.superclean.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Random picks and no-repeat sampling on both of its branches. */
public class RandomUtilTest {

    @Test
    public void picksComeFromTheirRanges() {
        // A hundred draws per value make an out-of-range result likely to appear if one is
        // possible.
        for (int i = 0; i < 100; i++) {
            int apps = RandomUtil.getPowerAppNum();
            assertTrue(apps >= 5 && apps <= 10);
            int temp = RandomUtil.getRandomCpuTemp();
            assertTrue(temp >= 25 && temp <= 48);
            assertTrue(Arrays.asList(3, 5, 8).contains(RandomUtil.getTemperatureDown()));
            assertTrue(Arrays.asList("40S", "60S").contains(RandomUtil.getTemperatureOverTime()));
        }
    }

    @Test
    public void noRepeatSamplingOnBothBranches() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        // 3 < 10 / 2 draws directly; 8 draws the 2 to leave out.
        for (int wanted : new int[]{3, 8}) {
            for (int round = 0; round < 50; round++) {
                List<String> picked = RandomUtil.generateRandomDataNoRepeat(items, wanted);
                assertEquals(wanted, picked.size());
                // A set of the picks is as large as the list of them only if no item was drawn
                // twice.
                assertEquals(wanted, new HashSet<>(picked).size());
                assertTrue(items.containsAll(picked));
            }
        }
        // An empty source gives an empty result even when 3 items are asked for.
        assertTrue(RandomUtil.generateRandomDataNoRepeat(new ArrayList<String>(), 3).isEmpty());
    }

    /**
     * With the timeout, a draw that never ends for zero or for the whole list fails the test
     * instead of hanging the run.
     */
    @Test(timeout = 10_000)
    public void noneOrAllOfTheListEndTheDraw() {
        assertTrue(RandomUtil.generateRandomDataNoRepeat(Arrays.asList("a", "b"), 0).isEmpty());
        assertEquals(Arrays.asList("only"), RandomUtil.generateRandomDataNoRepeat(Arrays.asList("only"), 1));
    }
}
