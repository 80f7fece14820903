/*
 * Each getter scales a fixed base size by the ratio of Runtime.maxMemory() to 48 MB and rereads
 * the heap limit on every call. The three getters share no state, and their results are doubles
 * that are never rounded.
 */
package cn.norvavio.moffice.presentation;

import android.content.Context;

import unnamed.PlatformType;

/**
 * Cache size limits scaled by the VM's maximum heap, relative to a 48 MB heap.
 */
public final class MemoryCacheSizes {
	
    public static Context context;
    public static boolean enabled = true;
    public static PlatformType platform = PlatformType.ANDROID;

    public static final double getSmallCacheSize() {
        long totalmemsize;
        totalmemsize = Runtime.getRuntime().maxMemory();
        // With a 96 MB heap the ratio is 2.0, so this returns 409600 bytes instead of the base
        // 204800.
        return totalmemsize / (48.0D * 1024.0D * 1024.0D) * (2.0D * 1024.0D * 100D);
    }

    public static final double getMediumCacheSize() {
        long totalmemsize;
        totalmemsize = Runtime.getRuntime().maxMemory();
        return totalmemsize / (48.0D * 1024.0D * 1024.0D) * (16D * 1024D * 1024D / 10D);
    }

    public static final double getLargeCacheSize() {
        long totalmemsize;
        totalmemsize = Runtime.getRuntime().maxMemory();
        return totalmemsize / (48.0D * 1024.0D * 1024.0D) * (12D * 1024D * 1024D);
    }

}
