/*
 * A process-wide LRU cache of bitmaps keyed by URL, measured in kilobytes.
 */
package com.selbero.azimov.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images by URL, sized to an eighth of the memory the app may use; cleared when the
 * system runs low on memory.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    private static BitmapCache instance;

    private BitmapCache() {
        // Both the limit and sizeOf count kilobytes: a 256 MB heap limit gives 262,144 KB / 8 =
        // 32,768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    @Override
    protected int sizeOf(String url, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    public void clear() {
        evictAll();
    }
}
