package com.melnetec.superclean.bean;

import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.util.List;

/**
 * Running apps (a slice of the installed list) and the memory figures of a boost.
 */
public class RunningAppData {
    /** Start of the slice in the installed list. */
    public int mInstalledIndex;
    public int mRunningAppSize;
    public List<BN_AppInfo> mAppList;
    public long mMemorySize;
    public long mTotalMemorySize;
    public float mMemoryPercent;
    public long mUsedMemorySize;
    public long mCleanMemorySize;
}
