/*
 * Exercises the shared AppDataManager singleton without Android: config storage, the random
 * running-app slice and its memory figures, the cache slice made by genNextData, the rubbish total
 * and the ad switch. Random results are checked over repeated rounds against ranges, not exact
 * values. Because the manager is shared, each test sets the state it reads.
 */
package com.melnetec.superclean.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melnetec.superclean.bean.CacheAppData;
import com.melnetec.superclean.bean.RunningAppData;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.qb.adsdk.AdSdk;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Config, running and cache lists, rubbish total and the ad switch. */
public class AppDataManagerTest {

    /**
     * The same instance in every test, so state left by one test is visible to the next.
     */
    private final AppDataManager manager = AppDataManager.getInstance();

    /**
     * Blank entries suffice, since the checks compare list positions and the sizes the manager
     * assigns.
     */
    private static List<BN_AppInfo> installed(int count) {
        List<BN_AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            apps.add(new BN_AppInfo());
        }
        return apps;
    }

    private static BN_AppInfo app(long memorySize, long cacheSize) {
        BN_AppInfo app = new BN_AppInfo();
        app.memorySize = memorySize;
        app.cacheSize = cacheSize;
        return app;
    }

    @Test
    public void configKeptAndEmptyIgnored() {
        manager.updateAppCfg("{\"a\":\"1\"}");
        manager.updateAppCfg("");
        manager.updateAppCfg(null);
        assertEquals("{\"a\":\"1\"}", manager.getAppCfgJson());
    }

    @Test
    public void runningAppsAreASliceOfTheInstalledList() {
        for (int round = 0; round < 50; round++) {
            List<BN_AppInfo> apps = installed(20);
            // 8000 total and 2000 free give 6000 used. The running count falls from 6 to 11, and
            // the slice ends by index 19, so with 20 apps the last one is never included.
            manager.updateRunningAppList(apps, 8000, 2000);
            RunningAppData data = manager.getRunningAppData();
            assertTrue(data.mRunningAppSize >= 6 && data.mRunningAppSize <= 11);
            assertTrue(data.mInstalledIndex + data.mRunningAppSize <= 19);
            assertEquals(apps.subList(data.mInstalledIndex, data.mInstalledIndex + data.mRunningAppSize), data.mAppList);
            assertEquals(6000, data.mUsedMemorySize);
            assertEquals(8000, data.mTotalMemorySize);
            // mMemorySize is the drawn share of used memory, for example 0.25 of 6000 gives 1500.
            assertTrue(data.mMemoryPercent >= 0.2f && data.mMemoryPercent < 0.3f);
            assertEquals((long) (6000 * data.mMemoryPercent), data.mMemorySize);
            // Each app gets half to one and a half times the even share; 1500 over 10 apps allows
            // 75 to 225.
            long perApp = data.mMemorySize / data.mRunningAppSize;
            for (BN_AppInfo app : data.mAppList) {
                assertTrue(app.memorySize >= perApp / 2 && app.memorySize <= perApp * 3 / 2);
            }
        }
    }

    @Test
    public void shortInstalledListLeavesOneAppOut() {
        for (int round = 0; round < 20; round++) {
            List<BN_AppInfo> apps = installed(5);
            manager.updateRunningAppList(apps, 8000, 2000);
            // With five installed apps, every round yields the first four.
            assertEquals(apps.subList(0, 4), manager.getRunningAppData().mAppList);
        }
    }

    @Test
    public void nextDataKeepsSizesAndMakesACacheSlice() {
        List<BN_AppInfo> apps = installed(20);
        manager.updateRunningAppList(apps, 8000, 2000);
        manager.getRunningAppData().mCleanMemorySize = 300;
        manager.getCacheAppData().mCleanSize = 400;
        // Keeps the sizes already set and makes a new cache list of 5 to 9 consecutive installed
        // apps.
        manager.genNextData();
        RunningAppData data = manager.getRunningAppData();
        assertEquals(6000, data.mUsedMemorySize);
        assertEquals(300, data.mCleanMemorySize);
        CacheAppData cache = manager.getCacheAppData();
        assertEquals(400, cache.mCleanSize);
        assertTrue(cache.mCacheList.size() >= 5 && cache.mCacheList.size() <= 9);
        int start = apps.indexOf(cache.mCacheList.get(0));
        assertEquals(apps.subList(start, start + cache.mCacheList.size()), cache.mCacheList);
    }

    @Test
    public void totalRubbishCountsRunningMemoryAndCache() {
        RunningAppData running = new RunningAppData();
        running.mAppList = Arrays.asList(app(10, 1000), app(20, 1000));
        manager.updateRunningAppData(running);
        manager.getCacheAppData().mCacheList.clear();
        BN_AppInfo cached = app(1000, 5);
        manager.addCacheAppData(cached);
        assertSame(cached, manager.getCacheAppData().mCacheList.get(0));
        // 35 is the running memory sizes 10 and 20 plus the cached app's cache size 5; the running
        // apps' cache sizes and the cached app's memory size are left out.
        assertEquals(35, manager.getTotalRubbish());
    }

    @Test
    public void adsFollowTheAdSdk() {
        // isAdOpen follows the AdSdk flag in both directions.
        AdSdk.getInstance().setAdEnable(false);
        assertFalse(manager.isAdOpen());
        AdSdk.getInstance().setAdEnable(true);
        assertTrue(manager.isAdOpen());
    }
}
