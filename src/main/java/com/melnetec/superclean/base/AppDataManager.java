/*
 * Keeps one shared instance that holds an app config JSON string, the installed app list, and
 * randomly generated running-app and cache-app data built from slices of that list.
 * updateRunningAppList must run first: it stores the installed list and the first running data,
 * and genNextData does nothing until that list is set. genNextData regenerates both the running
 * and cache data from the previous figures, and getTotalRubbish sums sizes over the current data.
 * The generated lists hold the same BN_AppInfo objects as the installed list, so the sizes written
 * into them also change the installed list's entries.
 */
package com.melnetec.superclean.base;

import android.text.TextUtils;

import com.melnetec.superclean.bean.CacheAppData;
import com.melnetec.superclean.bean.RunningAppData;
import com.melnetec.superclean.bean.home.BN_AppInfo;
import com.qb.adsdk.AdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppDataManager {
    /**
     * Default config, used until updateAppCfg supplies a non-empty replacement; each top-level
     * value is itself a JSON object encoded as a string, so readers must parse twice.
     */
    private String mConfigJson = "{\n" +
            "    \"memory16G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory12G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory8G\": \"{\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"scanIntervalTime\\\":\\\"2\\\",\\\"garbage\\\":\\\"70\\\",\\\"scanTimes\\\":\\\"2\\\",\\\"videoPresetMax\\\":\\\"5\\\"}\",\n" +
            "    \"memory6G\": \"{\\\"scanTimes\\\":\\\"4\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanIntervalTime\\\":\\\"2\\\",\\\"garbage\\\":\\\"70\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"videoPresetMin\\\":\\\"0.2\\\"}\",\n" +
            "    \"memory4G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"memory2G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"suggestionTags\": \"{\\\"t3\\\":\\\"加速效果不佳\\\",\\\"t4\\\":\\\"其它\\\",\\\"t1\\\":\\\"清理不彻底\\\",\\\"t2\\\":\\\"闪退/崩溃\\\"}\",\n" +
            "    \"memory3G\": \"{\\\"garbage\\\":\\\"70\\\",\\\"scanIntervalTime\\\":\\\"20\\\",\\\"videoPresetMin\\\":\\\"0.2\\\",\\\"advertisementPresetMin\\\":\\\"0.5\\\",\\\"videoPresetMax\\\":\\\"5\\\",\\\"advertisementPresetMax\\\":\\\"3\\\",\\\"scanTimes\\\":\\\"10\\\"}\",\n" +
            "    \"systemGarbage\": \"{\\\"minGarbage\\\":\\\"5\\\",\\\"maxGarbage\\\":\\\"10\\\"}\",\n" +
            "    \"autoScanInterval\": \"{\\\"mobileAcceleration\\\":\\\"30\\\",\\\"redEnvelopesAcceleration\\\":\\\"30\\\",\\\"videoClean\\\":\\\"30\\\"}\",\n" +
            "    \"cacheGarbage\": \"{\\\"256gPreset\\\":\\\"5\\\",\\\"128gPreset\\\":\\\"10\\\",\\\"512gPreset\\\":\\\"5\\\",\\\"32gPreset\\\":\\\"30\\\",\\\"64gPreset\\\":\\\"20\\\"}\"\n" +
            "}";

    private List<BN_AppInfo> mInstalledAppList;

    private RunningAppData mRunningAppData;

    private CacheAppData mCacheAppData;

    /**
     * The holder class is loaded on the first call, so the instance is created lazily, and JVM
     * class initialisation makes that creation happen once even across threads.
     */
    public static AppDataManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static AppDataManager instance = new AppDataManager();
    }

    private AppDataManager() {

    }

    public void updateAppCfg(String cfgJson) {
        // A null or empty argument leaves the previous config in place rather than clearing it.
        if(!TextUtils.isEmpty(cfgJson)) {
            mConfigJson = cfgJson;
        }
    }

    public String getAppCfgJson() {
        return mConfigJson;
    }

    /**
     * 是否打开广告
     */
    public boolean isAdOpen() {
        return AdSdk.getInstance().isAdEnable();
    }

    /**
     * 提供正在运行App列表
     */
    public void updateRunningAppList(List<BN_AppInfo> appList, long totalMemorySize, long availableMemorySize) {
        mInstalledAppList = appList;
        // nextInt(12) yields 0 to 11; max lifts it to 6 to 11, then it is capped at size - 1, e.g.
        // 8 installed apps and a draw of 10 give min(10, 7) = 7.
        int runningAppSize = new Random().nextInt(12);
        runningAppSize = Math.max(6, runningAppSize);
        runningAppSize = Math.min(runningAppSize, mInstalledAppList.size() - 1);

        // The start is drawn from 0 to size - count - 1, so start + count never goes past the list
        // size.
        int startIndex = new Random().nextInt(mInstalledAppList.size() - runningAppSize);
        RunningAppData runningAppData = new RunningAppData();
        runningAppData.mInstalledIndex = startIndex;
        runningAppData.mRunningAppSize = runningAppSize;
        runningAppData.mAppList = getIntervalList(startIndex, startIndex + runningAppSize);

        // 可清理内存占已用内存的20%+随机
        final float memoryPercent = (20 + new Random().nextInt(10)) / 100f;
        long usedMemorySize = totalMemorySize - availableMemorySize;
        long memorySize = (long) (usedMemorySize * memoryPercent);

        // 使用内存来自于每个app，需要加上均值化处理
        long perAppMemorySize = runningAppSize > 0 ? (memorySize / runningAppSize) : 0;
        runningAppData.mMemorySize = memorySize;
        runningAppData.mTotalMemorySize = totalMemorySize;
        runningAppData.mMemoryPercent = memoryPercent;
        runningAppData.mUsedMemorySize = usedMemorySize;
        for (int i = 0; i < runningAppData.mAppList.size(); i++) {
            // Each app gets 0.5 to 1.5 times its share (89 to 267 in the example), so the per-app
            // sizes need not add up to memorySize.
            long rangeUsedMemorySize = (long) (perAppMemorySize * (0.5f + new Random().nextFloat()));
            runningAppData.mAppList.get(i).memorySize = rangeUsedMemorySize;
        }
        updateRunningAppData(runningAppData);
    }

    /**
     * Works like updateRunningAppList but reuses the given used-memory figure, carries the clean
     * sizes forward and does not set mTotalMemorySize; it then replaces the cache data as well.
     */
    private void mockCacheAndRunningAppList(long usedMemorySize, long cleanMemorySize, long cacheCleanSize) {
        int runningAppSize = new Random().nextInt(12);
        runningAppSize = Math.max(6, runningAppSize);
        runningAppSize = Math.min(runningAppSize, mInstalledAppList.size() - 1);

        int startIndex = new Random().nextInt(mInstalledAppList.size() - runningAppSize);
        RunningAppData runningAppData = new RunningAppData();
        runningAppData.mInstalledIndex = startIndex;
        runningAppData.mRunningAppSize = runningAppSize;
        runningAppData.mAppList = getIntervalList(startIndex, startIndex + runningAppSize);

        // 可清理内存占已用内存的20% + 随机
        final float memoryPercent = (20 + new Random().nextInt(10)) / 100f;
        long memorySize = (long) (usedMemorySize * memoryPercent);
        // 使用内存来自于每个app，需要加上均值化处理
        long perAppMemorySize = runningAppSize > 0 ? (memorySize / runningAppSize) : 0;
        runningAppData.mMemorySize = memorySize;
        runningAppData.mMemoryPercent = memoryPercent;
        runningAppData.mUsedMemorySize = usedMemorySize;
        runningAppData.mCleanMemorySize = cleanMemorySize;

        for (int i = 0; i < runningAppData.mAppList.size(); i++) {
            long rangeUsedMemorySize = (long) (perAppMemorySize * (0.5f + new Random().nextFloat()));
            runningAppData.mAppList.get(i).memorySize = rangeUsedMemorySize;
        }
        updateRunningAppData(runningAppData);

        // 模拟缓存列表
        int cacheSize = new Random().nextInt(5) + 5;
        cacheSize = Math.min(cacheSize, mInstalledAppList.size() - 1);

        mCacheAppData = new CacheAppData();
        mCacheAppData.mCleanSize = cacheCleanSize;
        int cacheStart = new Random().nextInt(mInstalledAppList.size() - cacheSize);
        // The new CacheAppData keeps only the carried clean size and this fresh slice.
        mCacheAppData.mCacheList = getIntervalList(cacheStart, cacheStart + cacheSize);
    }

    /**
     * 获取范围的数据
     */
    private List<BN_AppInfo> getIntervalList(int startIndex, int endIndex) {
        List<BN_AppInfo> list = new ArrayList<>();
        // Returns an empty list unless the installed list exists, endIndex is strictly below its
        // size and the range is non-empty, so an end equal to the size also gives an empty list.
        if (null == mInstalledAppList || mInstalledAppList.size() <= endIndex || endIndex <= startIndex) {
            return list;
        }

        for (int i = startIndex; i < endIndex; ++i) {
            list.add(mInstalledAppList.get(i));
        }
        return list;
    }

    public void updateRunningAppData(RunningAppData runningAppData) {
        mRunningAppData = runningAppData;
    }

    public RunningAppData getRunningAppData() {
        return mRunningAppData;
    }


    /**
     * Reads fields of both mRunningAppData and mCacheAppData, so both must already be set whenever
     * the installed list is non-null.
     */
    public void genNextData() {
        if(null != mInstalledAppList) {
            mockCacheAndRunningAppList(mRunningAppData.mUsedMemorySize, mRunningAppData.mCleanMemorySize, mCacheAppData.mCleanSize);
        }
    }

    /**
     * Creates the cache data on first use, so the item goes into a fresh CacheAppData if none
     * exists yet.
     */
    public void addCacheAppData(BN_AppInfo item) {
        if(null == mCacheAppData) {
            mCacheAppData = new CacheAppData();
        }
        mCacheAppData.mCacheList.add(item);
    }

    public CacheAppData getCacheAppData() {
        if(null == mCacheAppData) {
            mCacheAppData = new CacheAppData();
        }
        return mCacheAppData;
    }

    /**
     * 获取垃圾总大小
     */
    public long getTotalRubbish() {
        // Adds memorySize over the running list and cacheSize over the cache list; an app found in
        // both lists contributes both sizes, and both data objects must be non-null.
        long rubbishSize = 0;
        for (BN_AppInfo item : mRunningAppData.mAppList) {
            rubbishSize = rubbishSize + item.memorySize;
        }
        for (BN_AppInfo item : mCacheAppData.mCacheList) {
            rubbishSize = rubbishSize + item.cacheSize;
        }
        return rubbishSize;
    }
}
