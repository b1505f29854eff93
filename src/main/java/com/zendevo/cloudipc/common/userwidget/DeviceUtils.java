/*
 * Static helpers that read device facts: the screen size in pixels, which is also stored in
 * AppGlobals, and the number of free bytes on external storage.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.zendevo.cloudipc.AppGlobals;

public class DeviceUtils {

	/**
	 * 获取屏幕宽高，像素单位
	 * 
	 * @param activity 屏幕所在的Activity
	 * @return 返回结果int型数组，0元素为宽，1元素为高
	 */
	public static int[] getScreenSize(Activity activity) {
		int[] size = { 0, 0 };
		DisplayMetrics dm = new DisplayMetrics();
		// From API 17, real metrics include system areas such as the navigation bar; the older
		// call reports only the display area the app can use.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		} else {
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		size[1] = dm.heightPixels;
		size[0] = dm.widthPixels;

		// Side effect: every call also stores the size in the shared AppGlobals fields.
		AppGlobals.screenHeight = dm.heightPixels;
		AppGlobals.screenWidth = dm.widthPixels;
		return size;
	}

	/**
	 * 获取外存可用大小
	 */
	public static long getAvailableStorage() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize;
		// API 18 and up returns the free bytes directly. Before that, the result is available
		// blocks times block size, computed in long because blockSize is a long.
		if (android.os.Build.VERSION.SDK_INT >= 18) {
			blockSize = statFs.getAvailableBytes();
		} else {
			blockSize = statFs.getBlockSize();
			blockSize = statFs.getAvailableBlocks() * blockSize;
		}
		return blockSize;
	}

}
