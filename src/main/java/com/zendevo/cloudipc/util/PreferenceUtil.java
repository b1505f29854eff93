package com.zendevo.cloudipc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference Util class to get or set preference . Preference key,value format or the other specify format
 * @ClassName: PreferenceUtil
 */
public class PreferenceUtil{
	/**
	 * Both methods read and write this one private preferences file.
	 */
	private static final String PREF_NAME= "cloudipc";
	/**
	 * Save preference .
	 *
	 * @param context
	 * @param keys
	 * @param values
	 * @return true if all values were saved
	 */
    public static boolean savePreferences(Context context,String[] keys,Object[] values){
		if(context!= null){
			try{
				SharedPreferences.Editor editor= context
						.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
						.edit();
				// keys[i] pairs with values[i], so keys must be at least as long as values. A null
				// value, a short keys array or any exception returns false before commit, so
				// nothing is saved.
				for(int i= 0;i<values.length;i++){
					// The type is chosen by simple class name; Double and other types return
					// false.
					String valueType=values[i].getClass().getSimpleName();
					if(valueType.equals("String")){
						editor.putString(keys[i],values[i].toString());
					}else if(valueType.equals("Integer")){
						editor.putInt(keys[i], Integer.parseInt(values[i].toString()));
					}else if(valueType.equals("Float")){
						editor.putFloat(keys[i], Float.parseFloat(values[i].toString()));
					}else if(valueType.equals("Boolean")){
						editor.putBoolean(keys[i], Boolean.parseBoolean(values[i].toString()));
					}else if(valueType.equals("Long")){
						editor.putLong(keys[i], Long.parseLong(values[i].toString()));
					}else{
						return false;
					}
				}
				// commit writes synchronously on this thread; its own result is not checked.
				editor.commit();
				return true;
			}catch(Exception e){
			}
		}
		return false;
	}
    
    
    /**
     * Get the Boolean preference value in SharedPreferences with specify key
     *
     * @param pkey
     * @param defValue
     */
    public static Boolean getBooleanPreference(Context context,String pkey,Boolean defValue){
        // Unlike savePreferences, a null context throws here, and so does a null defValue when the
        // key is absent.
        SharedPreferences preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preference.getBoolean(pkey, defValue);
    }
}
