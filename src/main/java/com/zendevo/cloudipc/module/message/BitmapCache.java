/*
 * Keeps bitmaps in a memory-bounded LRU cache keyed by string. The cache is sized to one eighth of
 * the heap limit and counts each entry by its byte size.
 */
package com.zendevo.cloudipc.module.message;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

/**
 * The public constructor allows instances besides the one getInstance() creates lazily, and each
 * instance has its own cache.
 */
public class BitmapCache {

	private static BitmapCache instance = null;

	public BitmapCache() {
	}

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private LruCache<String, Bitmap> cache;

	public Bitmap get(String url) {
		return cache.get(url);
	}

	{
		// maxMemory() returns a long, so it is clamped before the cast. For example, a 256 MB
		// limit gives a 32 MB cache.
		int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
		int cacheSize = maxMemory / 8;
		cache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Measuring in bytes keeps entry sizes in the same unit as cacheSize.
				return getSizeInBytes(key, value);
			}

			protected int getSizeInBytes(String key, Bitmap bitmap) {
				if (Build.VERSION.SDK_INT >= 12) {
					return bitmap.getByteCount();
				} else {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			}
		};
	}

	public void put(String key, Bitmap value) {
		// Null bitmaps are ignored, and the first bitmap stored for a key is kept: a later put for
		// that key does not replace it.
		if (value != null && get(key) == null) {
			cache.put(key, value);
		}
	}
}
