package com.zendevo.cloudipc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * BitmapUtil class is used to work with bitmaps.
 * It offers some methods for creating and saving bitmap objects.
 * 
 * @see android.graphics.BitmapFactory
 * 
 */
public class BitmapUtil {

	/**
	 * Decode and sample down a bitmap from a file with the given sample size.
	 * 
	 * @param pathName
	 *            The full path of the file to decode
	 * @param inSampleSize
	 *            The sample size used for decoding
	 * @return The decoded bitmap, or null if decoding failed
	 */
	public static Bitmap decodeSampledBitmap(String pathName, int inSampleSize) {
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(pathName,options);
	    
	    // Apply the given inSampleSize 
	    options.inSampleSize = inSampleSize;
	    
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    // Stays null if the file is missing or undecodable, or if decoding runs out of memory.
	    Bitmap tmpBmp=null;
	    try{
	    	// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
	    	// turned into a null result.
	    	tmpBmp=BitmapFactory.decodeFile(pathName,options);
	    } catch(OutOfMemoryError err){
            err.printStackTrace();
            System.gc();
        }catch(Exception ex){
            System.gc();
        }
        return tmpBmp;
	}
	
	
	/**
	 * Save the giving bitmap into file(jpeg) in the target path.
	 * 
	 */
	public static boolean saveBitmapAsJpeg(Bitmap bitmap,String pathName){
		try{
			// Quality 100 is the highest JPEG setting. A missing directory or any thrown exception
			// gives false, as does a failed compress.
			FileOutputStream fos = new FileOutputStream(pathName);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
			} finally {
				fos.close();
			}
		}catch(FileNotFoundException e){
			return false;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
     * 以RGB_565及可回收方式解码资源图片,减少内存占用
     */
    public static Bitmap decodeResourceBitmap(Context context,int res) {  
    	BitmapFactory.Options opt = new BitmapFactory.Options();  
    	// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha; a 1000x1000 image takes
    	// about 2 MB instead of 4 MB.
    	opt.inPreferredConfig = Bitmap.Config.RGB_565;   
    	// Newer platform versions deprecate and ignore these two flags.
    	opt.inPurgeable = true;  
    	opt.inInputShareable = true;  
    	InputStream is = context.getResources().openRawResource(res);  
    	try {
    		return BitmapFactory.decodeStream(is, null, opt);  
    	} finally {
    		try {
    			is.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    }  
    
    /**
    *返回优化的Bitmap(在读取Bitmap时指定编码类型为RGB_565)
    */
   public static Bitmap decodeBitmapFile(String pathName) {  
     BitmapFactory.Options opt = new BitmapFactory.Options();
     opt.inPreferredConfig = Bitmap.Config.RGB_565;   
     opt.inPurgeable = true;  
     opt.inInputShareable = true;  
     return BitmapFactory.decodeFile(pathName, opt);
   }  
   
   /**
    * 重新采样
    * @param original
    * @param inSampleSize
    */
   public static Bitmap resampleBitmap(Bitmap original,int inSampleSize)
   {
	   // The JPEG round trip is what lets inSampleSize apply to an in-memory bitmap. Any
	   // transparency is lost, and a null original throws.
	   ByteArrayOutputStream baos = new ByteArrayOutputStream();   
	   original.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	   InputStream isBm = new ByteArrayInputStream(baos.toByteArray());   
	   BitmapFactory.Options options = new BitmapFactory.Options();
	   options.inSampleSize = inSampleSize;
       return BitmapFactory.decodeStream(isBm, null, options); 
   }
   
   /**
    * 安全地读取图片文件,通过读取到内存中
    */
   public static Bitmap decodeBitmapSafely(String pathName){
		//压缩比
		int inSampleSize=1;//默认压缩
		// Null is returned on any failure, because every Throwable below is caught.
		Bitmap tmpBmp=null;
		BitmapFactory.Options options=new BitmapFactory.Options();
		options.inSampleSize= inSampleSize;
    	options.inJustDecodeBounds= false;
    	
    	// This is a 16 KB scratch buffer for the decoder to reuse during this decode.
    	options.inTempStorage = new byte[16*1024];
    	try {
    		tmpBmp=BitmapFactory.decodeFile(pathName,options);	
    		if(null==tmpBmp){
    			try{
    				// 再次尝试从流解码(结果未使用)
    				FileInputStream fis = new FileInputStream(pathName);
    				try {
    					BitmapFactory.decodeStream(fis, null, options);
    				} finally {
    					fis.close();
    				}
    			}catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
    		}
		} catch(OutOfMemoryError err){
			err.printStackTrace();
		} catch(Throwable ex){

		}
		return tmpBmp;
	}
}
