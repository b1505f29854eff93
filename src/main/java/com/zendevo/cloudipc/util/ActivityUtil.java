package com.zendevo.cloudipc.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import com.zendevo.cloudipc.entity.CurrencyCode;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * A Util class to do some operation about Activities view and content.
 * 
 */
public class ActivityUtil {

	/**
	 * This static method is used to start a Activity with adding particular
	 * extras.
	 * 
	 * 
	 * @param curContext
	 * @param newClazz
	 * @param isFinish
	 * @param extras
	 */
	public static void startActivityWithExtras(Activity curContext,
			Class<? extends Activity> newClazz, boolean isFinish,
			Map<String, Serializable> extras) {

		Intent toActivity = new Intent(curContext, newClazz);

		if (extras != null) {
			// Every value is added through putExtra(String, Serializable), so the receiver reads
			// it back with getSerializableExtra.
			for (Iterator keys = extras.keySet().iterator(); keys.hasNext();) {
				String key = (String) keys.next();
				toActivity.putExtra(key, extras.get(key));
			}
		}

		curContext.startActivity(toActivity);

		// finish runs after startActivity, so the new activity is already launched when this one
		// closes.
		if (isFinish) {
			curContext.finish();
		}

	}

	/**
	 * This static method is used to start a Activity.
	 * 
	 * 
	 * @param curContext
	 * @param newClazz
	 * @param isFinish
	 */
	public static void startActivity(Activity curContext,
			Class<? extends Activity> newClazz, boolean isFinish) {
		startActivityWithExtras(curContext, newClazz, isFinish, null);
	}
	
	/**
	 * This static method is used to start a Activity with transition.
	 * 
	 * @param curContext
	 * @param newClazz
	 * @param isFinish
	 * @param isEnableTransitionAnimation
	 */
	public static void startActivityWithTransition(Activity curContext,Class<? extends Activity> newClazz, boolean isFinish,boolean isEnableTransitionAnimation)
	{
		startActivityWithExtras(curContext, newClazz, isFinish, null);
		if(isEnableTransitionAnimation){
			// overridePendingTransition must follow startActivity or finish directly to apply to
			// that transition.
			curContext.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
	}

	/**
	 * This static method is used to start a Activity with adding particular
	 * extras and with the transition.
	 * 
	 * @param curContext
	 * @param newClazz
	 * @param isFinish
	 * @param extras
	 * @param isEnableTransitionAnimation
	 */
	public static void startActivityWithExtrasAndTransition(Activity curContext,
			Class<? extends Activity> newClazz, boolean isFinish,
			Map<String, Serializable> extras,boolean isEnableTransitionAnimation) {

		Intent toActivity = new Intent(curContext, newClazz);

		if (extras != null) {
			for (Iterator keys = extras.keySet().iterator(); keys.hasNext();) {
				String key = (String) keys.next();
				toActivity.putExtra(key, extras.get(key));
			}
		}

		curContext.startActivity(toActivity);

		if (isFinish) {
			curContext.finish();
		}
		if(isEnableTransitionAnimation){
			curContext.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		}
	}

	/**
	 * This static method is used to finish Activity.
	 * 
	 * @param curContext
	 *            The Activity to finish.
	 */
	public static void finishActivity(Activity curContext) {
		curContext.finish();
	}

	/**
	 * This function is used to check if device used Chinese locale.
	 * 
	 * 
	 * @return TRUE is locale is zh, otherwise FALSE.
	 */
	public static boolean isChineseLocale() {
		// Only the language is compared, so zh-CN, zh-TW and zh-HK all count as Chinese.
		return "zh".equals(Locale.getDefault().getLanguage());
	}

	/**
	 * 设置当前activity的屏幕亮度
	 */
	public static void setScreenBrightness(Activity activity, float aValue) {
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		// This only overrides brightness for this window, on a 0 to 1 scale, and leaves the system
		// setting unchanged. A negative value hands control back to the system setting.
		layoutParams.screenBrightness = aValue;
		activity.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Puts this window back to a brightness read earlier with getScreenBrightness (0 to 255).
	 */
	public static void restoreScreenBrightness(Activity activity, int brightness) {
		setScreenBrightness(activity, brightness / 255f);
	}

	public static String getCurrencySymbol(String currencyCode)
	{
		String currencySymbol = "";
		// Codes other than these three, including null, give an empty string. GBP maps to the
		// fullwidth pound sign, not £.
		if(CurrencyCode.USD.toString().equals(currencyCode))
		{
			currencySymbol = "$";
		}else if(CurrencyCode.EUR.toString().equals(currencyCode))
		{
			currencySymbol = "€";
		}else if(CurrencyCode.GBP.toString().equals(currencyCode))
		{
			currencySymbol = "￡";
		}
		return currencySymbol;
	}
	
	/**
     * 获取当前屏幕的亮度模式 <br/>
     * <br/>SCREEN_BRIGHTNESS_MODE_MANUAL=0 为手动调节屏幕亮度 <br/>
     * <br/>SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 为自动调节屏幕亮度 <br/>
     * 需要访问系统的全局信息
     */
    public static int getBrightnessMode(Activity activity){
        // Falls back to manual mode (0) if the setting cannot be read.
        int nowBrightnessMode = android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
        try {  
            nowBrightnessMode = android.provider.Settings.System.getInt(  activity.getContentResolver(),   
            		android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);  
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
        return nowBrightnessMode;
    }
    
    /**
     * 获取当前Activty上的屏幕亮度值 <br/>
     * @param activity
     */
    public static int getScreenBrightness(Activity activity) {
    	// This reads the system setting, usually 0 to 255, not the window value set by
    	// setScreenBrightness. A null activity or an unreadable setting gives 0.
    	if(activity == null) 
    		return 0;
    	ContentResolver cr = activity.getContentResolver();
    	int nowBrightnessValue = 0;
    	try {
    		nowBrightnessValue = android.provider.Settings.System.getInt(
    				cr, android.provider.Settings.System.SCREEN_BRIGHTNESS);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return nowBrightnessValue;
    }
	
}
