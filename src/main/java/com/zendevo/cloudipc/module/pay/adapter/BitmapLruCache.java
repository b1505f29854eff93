/*
 * Caches Volley ImageLoader bitmaps in memory by URL, bounding the cache by total bytes rather
 * than entry count.
 */
package com.zendevo.cloudipc.module.pay.adapter;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache
{
    
    /**
     * The limit is 10485760 bytes; a bitmap with 4000 row bytes and 1000 rows weighs 4,000,000, so
     * adding a third such bitmap evicts the least recently used one.
     */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(10 * 1024 * 1024)
    {
        @Override
        protected int sizeOf(String key, Bitmap bitmap)
        {
            return bitmapSize(key, bitmap);
        }
        
        protected int bitmapSize(String key, Bitmap bitmap)
        {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        
    };
    
    @Override
    public Bitmap getBitmap(String key)
    {
        return bitmapCache.get(key);
    }
    
    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        bitmapCache.put(url, bitmap);
    }
}
