package com.melnetec.superclean.bean;

import com.melnetec.superclean.bean.home.BN_AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps with cache to clean and the cache size to clean.
 */
public class CacheAppData {
    public long mCleanSize;
    public List<BN_AppInfo> mCacheList = new ArrayList<>();
}
