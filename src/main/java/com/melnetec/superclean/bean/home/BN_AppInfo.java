package com.melnetec.superclean.bean.home;

/**
 * An installed app with the memory and cache sizes counted as rubbish.
 */
public class BN_AppInfo {
    public long memorySize;
    public long cacheSize;
}
