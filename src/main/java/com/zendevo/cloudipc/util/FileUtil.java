/*
 * Static helpers for the app's local media storage and small I/O jobs: walking, deleting and
 * moving directory trees, building view intents and thumbnails for recorded videos, writing
 * streams and snapshots to disk, downloading and caching alarm pictures per device, formatting
 * byte counts, hashing streams and reading streams into text. The per-device cleanup methods
 * combine the directory getters, deleteRecursive and an alarm-message SQL delete. The directory
 * getters return null when external storage is not mounted, and the methods here that use them
 * check for that before touching files. Paths are built by appending to AppGlobals.appRootDir.
 */
package com.zendevo.cloudipc.util;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.AlarmMsgSql;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.SslSocketFactoryProvider;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SortableItem;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds no fields; every method is static.
 */
public class FileUtil {
   
    /**
     * 递归列出目录中的所有文件,并标记以mp4为后缀的视频文件
     */
    public static void listVideos(File file,ArrayList<SortableItem> list){
        // A missing path returns at once and leaves the list unchanged, which also ends recursion
        // on entries removed during the walk.
        if(!file.exists()){
            return;
        }
        
        if(file.isDirectory()){
           File[] listFiles = file.listFiles();
           // listFiles returns null on an I/O error or an unreadable directory, so that branch is
           // skipped instead of throwing.
           if(listFiles == null){
               return;
           }
           // Depth-first: only regular files become items, and directories themselves are never
           // added.
           for(File f:listFiles){
               listVideos(f,list);
           }
        }else{
            SortableItem item = new SortableItem();
            item.setSortKey(file.getName());
            item.setTitle(file.getAbsolutePath());
            // The match is case-sensitive on the full path, so "a.mp4" is enabled while "a.MP4" or
            // "a.avi" is listed but disabled.
            item.setEnabled(file.getAbsolutePath().endsWith(".mp4") ? true:false);
            list.add(item);
        }
    }
    
    /**
     * 递归地删除文件夹和文件,这个操作如果指定的是文件夹,则成功删除后,引用不能再使用
     * @param file 要删除的文件或者文件夹
     */
    public static void deleteRecursive(File file){
        // Delete results are not checked, so a file that cannot be removed is skipped silently and
        // the walk goes on.
        if(file == null){
            return;
        }
        
        if(file.isFile()){
            file.delete();
            return;
        }
        
        // Children are removed before the directory because File.delete only removes an empty
        // directory.
        if(file.isDirectory()){
            File[] listFiles = file.listFiles();
            // When listing fails (null), a direct delete is still tried; it succeeds only if the
            // directory is in fact empty.
            if(listFiles == null || listFiles.length==0){
                file.delete();
                return;
            }
            
            for(File f:listFiles){
                deleteRecursive(f);
            }
            file.delete();
        }
    }
    
    /**
     * 创建播放视频的意图
     */
    public static Intent createVideoIntent(String videoPath){
        Intent playVideoIntent = new Intent(Intent.ACTION_VIEW);
        playVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both extras are sent as 0 to the receiving player; nothing in this class reads them
        // back.
        playVideoIntent.putExtra("oneshot",0);
        playVideoIntent.putExtra("configchange",0);
        Uri videoUri = null;
        if(android.os.Build.VERSION.SDK_INT >= 24) {
            playVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            videoUri = FileProvider.getUriForFile(ZendevoApplication.getInstance(), ZendevoApplication.getInstance().getPackageName() + ".provider", new File(videoPath));
        } else {
            videoUri = Uri.fromFile(new File(videoPath));
        }
        playVideoIntent.setDataAndType(videoUri,"video/*");
        return playVideoIntent;
    }
    
    /**
     * Same as the String overload but takes the File directly.
     */
    public static Intent createVideoIntent(File file){
        Intent playVideoIntent = new Intent(Intent.ACTION_VIEW);
        playVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        playVideoIntent.putExtra("oneshot",0);
        playVideoIntent.putExtra("configchange",0);
        Uri videoUri = null;
        if(android.os.Build.VERSION.SDK_INT >= 24) {
            playVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            videoUri = FileProvider.getUriForFile(ZendevoApplication.getInstance(), ZendevoApplication.getInstance().getPackageName() + ".provider", file);
        } else {
            videoUri = Uri.fromFile(file);
        }
        playVideoIntent.setDataAndType(videoUri,"video/*");
        return playVideoIntent;
    }

    /**
     * 创建视频的缩略图
     */
    @SuppressLint("NewApi")
    public static Bitmap getVideoThumbnail(String videoPath) {

        Bitmap bitmap = null;

        // MediaMetadataRetriever exists from API 10, so older devices get null.
        if (android.os.Build.VERSION.SDK_INT >= 10) {

            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(videoPath);
                String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is in milliseconds; for "4500" this gives 4, and frames
                // are tried at 1 s, 2 s, 3 s and 4 s until one decodes.
                int second = Integer.valueOf(time) / 1000;
                if (second > 0) {
                    // 逐秒查找第一个可用的帧
                    for (int i = 1; i <= second; i++) {
                        // getFrameAtTime takes microseconds, hence seconds times 1000 times 1000;
                        // CLOSEST_SYNC returns the nearest key frame, which decodes faster than an
                        // exact frame.
                        bitmap = media.getFrameAtTime(i * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (bitmap != null) {
                            break;
                        }
                    }
                } else {
                    // Clips shorter than one second take the midpoint instead: 600 ms gives 300
                    // ms, passed as 300000 microseconds.
                    int duration = Integer.valueOf(time);
                    bitmap = media.getFrameAtTime(duration / 2 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                if (bitmap != null) {

                    // The 10 is handed to BitmapUtil unchanged; the frame replaces the full-size
                    // one.
                    bitmap = BitmapUtil.resampleBitmap(bitmap, 10);
                }
            } catch (RuntimeException ex) {

            } finally {
                // Release runs on every path so the native retriever is freed even after a
                // failure; its own errors are ignored.
                try {
                    media.release();
                } catch (Exception ex) {
                }
            }

        }
        return bitmap;
    }

  
    /**
     * 保存流媒体
     */
    public static void saveStreamToFile(String filepath, InputStream rtmpInputStream) {

        // Copies until end of stream in 1 KB chunks and overwrites any existing file at filepath.
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            bis = new BufferedInputStream(rtmpInputStream);
            fos = new FileOutputStream(filepath);
            byte[] readBuf = new byte[1024];
            int len = 0;

            while ((len = bis.read(readBuf)) != -1) {
                fos.write(readBuf, 0, len);
            };

        } catch (FileNotFoundException e) {
            Logger.e("FileUtil", "FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            Logger.e("FileUtil", "IOException:" + e.getMessage());
        } catch (Exception e) {
            Logger.e("FileUtil", "Exception:" + e.getMessage());
        } finally {

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.e("FileUtil", "fos IOException:" + e.getMessage());
                }

            }
            // Closing the BufferedInputStream also closes the caller's stream, so the caller must
            // not read from it afterwards.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    Logger.e("FileUtil", "bis IOException:" + e.getMessage());
                }

            }
        }

    }

    /**
     * 超过1G用G为单位,超过1M用M为单位,超过1K用K为单位;M和K的数值超过100时不保留小数
     * 
     * @param size 文件大小，单位B
     * @return 返回文件大小文本
     */
    public static String formatFileSize(long size) {

        String sizeText = "";
        // 1024 * 1024 * 1024 is 2^30 and still fits in int, so the comparison with the long size
        // does not overflow.
        if (size >= 1024 * 1024 * 1024) { // 超过1G
            float sizeG = (float) size / (1024 * 1024 * 1024);
            // Locale.US keeps '.' as the decimal mark on every device; 1610612736 bytes gives
            // "1.5GB".
            sizeText = String.format(Locale.US, "%.1fGB", sizeG);

        } else if (size >= 1024 * 1024) {

            float sizeM = (float) size / (1024 * 1024);
            // The limit is strictly greater than 100: 150 MB gives "150MB", while exactly 100 MB
            // gives "100.0MB".
            if (sizeM > 100) {
                sizeText = String.format(Locale.US, "%.0fMB", sizeM);
            } else {
                sizeText = String.format(Locale.US, "%.1fMB", sizeM);
            }

        } else if (size >= 1024) {

            // For example 1536 bytes gives "1.5KB" and 153600 bytes gives "150KB".
            float sizeK = (float) size / 1024;
            if (sizeK > 100) {
                sizeText = String.format(Locale.US, "%.0fKB", sizeK);
            } else {
                sizeText = String.format(Locale.US, "%.1fKB", sizeK);
            }

        } else {

            // Anything under 1024, including zero and negative values, is printed as whole bytes,
            // e.g. "512B".
            sizeText = String.format(Locale.US, "%dB", size);
        }

        return sizeText;
    }
    
    /**
     * 保存设备的快照
     */
    public static String saveDeviceSnapshot(DeviceBase device,Bitmap bitmap){
        
        // The cast in each branch requires the device to be an IpcCamera or a BpiInfo when its
        // channel says so, or a ClassCastException follows.
        if(DeviceType.CAMERA==device.getChannel()){
            
            String imgFileAbPath = CommonUtils.createImageFile((IpcCamera)device);
            if(BitmapUtil.saveBitmapAsJpeg(bitmap, imgFileAbPath)){
                
                return imgFileAbPath;
            }else{
                // An empty string, not null, marks a failed save or an unsupported device type, so
                // callers test with isEmpty.
                return "";
            }
        }else if(DeviceType.BPI==device.getChannel()){
            
            String imgFileAbPath = CommonUtils.createBpiImageFile((BpiInfo)device);
            if(BitmapUtil.saveBitmapAsJpeg(bitmap, imgFileAbPath)){
                
                return imgFileAbPath;
            }else{
                return "";
            }
        }else{
            
            return "";
        }
        
    }
    
    private static boolean moveFile(String filePath,String targetPath){
        
        boolean isSuccess = false;
        File srcFile = new File(filePath);
        // Returns false when the source is missing or is a directory; otherwise the result of
        // renameTo, which keeps the file name and can fail, for example when source and target are
        // on different file systems.
        if(srcFile.exists() && srcFile.isFile()){
            
            File targetDir = new File(targetPath);
            if(!targetDir.exists()){
                targetDir.mkdirs();
            }
            File destFile = new File(targetPath+File.separator+srcFile.getName());
            isSuccess = srcFile.renameTo(destFile);
        }
        return isSuccess;
    }
    
    /**
     * Recursively moves the contents of srcDir into destDir, recreating each subdirectory under
     * the same name.
     */
    public static boolean moveDirectory(String srcDir,String destDir){
        
        boolean isSuccess = false;
        File srcDirFile = new File(srcDir);
        if(srcDirFile.exists() && srcDirFile.isDirectory()){
            
            File[] srcFiles = srcDirFile.listFiles();
            // An unreadable or empty source returns false and is left in place.
            if(srcFiles == null){
                return false;
            }
            
            if(srcFiles.length==0){
                return false;
            }
            
            File destDirFile = new File(destDir);
            if(!destDirFile.exists()){
                destDirFile.mkdirs();
            }
            
            // The results of the child moves are not checked; only the final delete decides the
            // return value.
            for(File srcFile:srcFiles){
                
                if(srcFile.isFile()){
                    
                    moveFile(srcFile.getAbsolutePath(), destDirFile.getAbsolutePath());
                }else if(srcFile.isDirectory()){
                    
                    moveDirectory(srcFile.getAbsolutePath(), destDirFile.getAbsolutePath()+File.separator +srcFile.getName());
                }
            }
            
            // File.delete only removes an empty directory, so true means every entry was moved out
            // and the source is gone.
            isSuccess = srcDirFile.delete();
        }
        return isSuccess;
    }
    
    /**
     * Returns true only when the directory did not exist and mkdirs created it; an existing
     * directory gives false.
     */
    static boolean createDirectory(String dir){
        
        boolean isSuccess = false;
        File dirFile = new File(dir);
        if(!dirFile.exists()){
            
            isSuccess = dirFile.mkdirs();
        }
        return isSuccess;
    }
    
    /**
     * 下载富媒体邮箱的图片
     */
    public static Bitmap downloadBitmap(String picUrl){
    
        InputStream inputStream = null;
        Bitmap bitmap=null;
        HttpURLConnection conn=null;
        try{
            
            URL u = new URL(picUrl);                       
            // 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
            conn = (HttpURLConnection) u.openConnection();
            // Both limits are in milliseconds, so a stalled server fails after about ten seconds
            // in either phase.
            conn.setConnectTimeout(10000);// 设置超时的时间并指定超时异常：10秒
            conn.setReadTimeout(10000);// 设置读取的超时时间为10秒
            conn.setRequestMethod("GET");
            // 用于https访问支持
            if(conn instanceof HttpsURLConnection){
                HttpsURLConnection https=(HttpsURLConnection)conn;
                https.setSSLSocketFactory(SslSocketFactoryProvider.getSocketFactory(ZendevoApplication.getInstance()));
            }
            // getResponseCode opens the connection and sends the request, so the later call reuses
            // the cached code.
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode="+conn.getResponseCode());
            // Any status other than 200, including redirects not followed, returns null.
            if(conn.getResponseCode() == 200){
                
                inputStream = conn.getInputStream();
                
                
                // The whole body is buffered in memory before decoding, so a large image costs its
                // full size in bytes plus the decoded bitmap.
                ByteArrayOutputStream outSteam = new ByteArrayOutputStream();    

                byte[] buffer = new byte[1024];    

                int len = 0;    

                while( (len = inputStream.read(buffer)) != -1){    
                    
                     outSteam.write(buffer, 0, len);    
                } 
                byte[] data = outSteam.toByteArray();
                
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // A sample size of 1 decodes at full resolution; decodeByteArray returns null when
                // the bytes are not a supported image.
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                
            }

        } catch (Exception e) {  
            
            // Any failure, including a malformed URL or a timeout, is logged and results in null.
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:"+e.getMessage());
        }finally {
            
            try {
                
                if(inputStream!= null){ 
                    
                    inputStream.close();
                }
                
                // disconnect runs after the stream is closed and releases the underlying socket.
                if(conn != null){
                    
                    conn.disconnect();
                }
            } catch (Exception e) {
                
                e.printStackTrace();
            } 
        }
        return bitmap;
    }
    
    /**
     * 下载富媒体邮箱的图片
     */
    public static Bitmap downloadBitmapHttps(String picUrl){
    
        InputStream inputStream = null;
        Bitmap bitmap=null;
        HttpURLConnection conn=null;
        try{
            
            URL u = new URL(picUrl);                       
            // 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(10000);// 设置超时的时间并指定超时异常：10秒
            conn.setReadTimeout(10000);// 设置读取的超时时间为10秒
            conn.setRequestMethod("GET");
            // getResponseCode sends the request here; a failure jumps to the catch and returns
            // null.
            Logger.debug("FileUtil", "请求富媒体图片 resposeCode="+conn.getResponseCode());
            if(conn.getResponseCode() == 200){
                
                inputStream = conn.getInputStream();
                
                
                ByteArrayOutputStream outSteam = new ByteArrayOutputStream();    

                byte[] buffer = new byte[1024];    

                int len = 0;    

                while( (len = inputStream.read(buffer)) != -1){    
                    
                     outSteam.write(buffer, 0, len);    
                } 
                byte[] data = outSteam.toByteArray();
                
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                
            }

        } catch (Exception e) {  
            
            e.printStackTrace();
            Logger.debug("FileUtil", "富媒体图片下载失败:"+e.getMessage());
            
        }finally {
            
            try {
                
                if(inputStream!= null){
                    
                    inputStream.close();
                }
                
                if(conn != null){
                    
                    conn.disconnect();
                }
                
            } catch (Exception e) {
                
                e.printStackTrace();
            } 
        }
        return bitmap;
    }
    
    
    /**
     * 加载本地保存的富媒体图片
     */
    @SuppressLint("SimpleDateFormat") 
    public static Bitmap loadAlarmPicture(DeviceInfo deviceInfo){
        
        Bitmap bitmap = null;
        // getAlarmPicDir creates the per-MAC directory even when only loading.
        File alarmPicDir = getAlarmPicDir(deviceInfo.getMacAddress());
        if(alarmPicDir == null){
            return null;
        }
        // The name is firmware version plus timezone plus ".jpg", the same name saveAlarmPicture
        // writes, so the two calls pair up for the same DeviceInfo.
        File picFile = new File(alarmPicDir,deviceInfo.getFirmwareVersion()+deviceInfo.getTimezone()+".jpg");
        if(picFile.exists()){
            // The 5 is passed on to BitmapUtil.decodeSampledBitmap as given.
            int sampleSize=5;
            bitmap = BitmapUtil.decodeSampledBitmap(picFile.getAbsolutePath(),sampleSize);
            Logger.debug("FileUtil", "富媒体图片存储路径--> "+picFile.getAbsolutePath());
        }
        return bitmap;
    }
    
    /**
     * 通过设备MAC保存富媒体图片图片
     */
    public static void saveAlarmPicture(DeviceInfo deviceInfo,Bitmap bitmap){
        
        // An empty MAC is rejected, which keeps the picture out of the bare AlarmPic directory.
        if(TextUtils.isEmpty(deviceInfo.getMacAddress())) return;
        
        File alarmPicDir = getAlarmPicDir(deviceInfo.getMacAddress());
        if(alarmPicDir == null){
            return;
        }
        // An existing file with the same name is overwritten.
        File picFile = new File(alarmPicDir,deviceInfo.getFirmwareVersion()+deviceInfo.getTimezone()+".jpg");
        
        // The bitmap must not be null: getWidth is called outside the try, so a null throws to the
        // caller.
        int bitmapWidth = bitmap.getWidth();    
        int bitmapHeight = bitmap.getHeight();  
        try {
            FileOutputStream fos = new FileOutputStream(picFile);
            // Scaling to the bitmap's own width and height keeps the size unchanged; JPEG quality
            // 100 means least compression.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth , bitmapHeight , true);
            createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close(); 
        } catch (Exception e) {
            
            e.printStackTrace();
        }  
    }
    
    /**
     * 返回富媒体图片目录,若不存在则会先创建目录
     */
    public static File getAlarmPicDir(String deviceMac){
        
        // Returns null when external storage is not mounted, so callers must check before using
        // the result.
        String sdcardState = Environment.getExternalStorageState();  
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) { 
            
            // appRootDir is joined by plain concatenation, so it must end with a separator for the
            // path to land inside it.
            String savePath= AppGlobals.appRootDir+"AlarmPic"+File.separator+deviceMac;//文件存放路径
            File fileSavePath = new File(savePath);
            // The mkdirs result is not checked; the File is returned even if creation failed.
            if(!fileSavePath.exists() || !fileSavePath.isDirectory()){
                
                fileSavePath.mkdirs();
            }
            return fileSavePath;
        }
        return null;
    }
    
    /**
     * 返回推广图片目录,若不存在则会先创建目录
     */
    public static File getPromotionDir(String productId){
        
        // Same pattern as getAlarmPicDir, under "Promotion" and keyed by product id; null when
        // storage is not mounted.
        String sdcardState = Environment.getExternalStorageState();  
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) { 
            
            String savePath= AppGlobals.appRootDir+"Promotion"+File.separator+productId;//文件存放路径
            File fileSavePath = new File(savePath);
            if(!fileSavePath.exists() || !fileSavePath.isDirectory()){
                
                fileSavePath.mkdirs();
            }
            return fileSavePath;
        }
        return null;
    }
    
    /**
     * 返回预置点图片存储目录
     */
    public static File getPresetPicDir(String deviceGUID){
        
        // Same pattern as getAlarmPicDir, under "PresetPic" and keyed by device GUID.
        String sdcardState = Environment.getExternalStorageState();  
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) { 
            
            String savePath= AppGlobals.appRootDir+"PresetPic"+File.separator+deviceGUID;//文件存放路径
            File fileSavePath = new File(savePath);
            if(!fileSavePath.exists() || !fileSavePath.isDirectory()){
                
                fileSavePath.mkdirs();
            }
            return fileSavePath;
        }
        return null;
    }
    
    /**
     * 删除设备的历史图片、录像、富媒体图片和告警消息
     */
    public static void deleteHistoryFiles(final IpcCamera camera) {

        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {

            Logger.info("FileUtil", "删除历史图片和录像--开始");
            // 快照
            File imageDir = new File(CommonUtils.getImageDir(camera));
            // 录像
            File photoDir = new File(CommonUtils.getVideoDir(camera));
            // sd卡录像
            File videoDir = new File(CommonUtils.getVideoRecordDir(camera));

            // Each directory is checked first because deleteRecursive does nothing for a path that
            // does not exist.
            if (imageDir.exists()) {
                deleteRecursive(imageDir);
            }

            if (photoDir.exists()) {
                deleteRecursive(photoDir);
            }

            if (videoDir.exists()) {
                deleteRecursive(videoDir);
            }
            Logger.info("FileUtil", "删除历史图片和录像--结束");
        }

        // 删除富媒体图片，不需要判断是否有SD卡
        File alarmPicDir = getAlarmPicDir(camera.getDeviceId());
        if (alarmPicDir != null) {

            deleteRecursive(alarmPicDir);
        }
        // The alarm rows are removed on the shared thread pool, so this method returns before they
        // are gone, and the delete runs whether or not storage is mounted.
        AppGlobals.threadPool.submit(new Runnable() {

            @Override
            public void run() {

                DatabaseHelper.getInstance().execSql(AlarmMsgSql.deleteAlarmsByDevice(camera));

            }
        });

    }
    
    public static void deleteDeviceFiles(BaseStation baseStation){
    	
    	BpiInfo[] channels = baseStation.getChannels();
    	// Each channel of the base station is cleaned with deleteMacFiles, which itself skips null
    	// entries.
    	for(BpiInfo bpiInfo:channels) {
    		
    		deleteMacFiles(bpiInfo);
    	}
    }
    
    /**
     * 删除mac下面的所有文件和告警信息
     */
    public static void deleteMacFiles(BpiInfo bpiInfo) {

        String sdcardState = Environment.getExternalStorageState();
        // Everything, including the database delete, happens only while storage is mounted.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {

            if(bpiInfo == null) {
            	return;
            }
            
            // A handle of -1 also skips the whole cleanup.
            if(bpiInfo.getHandle() == -1) {
            	return;
            }
            // 快照
            File imageDir = new File(CommonUtils.getBpiImageDir(bpiInfo));
            // 录像
            File photoDir = new File(CommonUtils.getVideoSavePath(bpiInfo.getDeviceId()));
            // sd卡录像
            File videoDir = new File(CommonUtils.getVideoRecordDir(bpiInfo));

            if (imageDir.exists()) {
                Logger.debug("FileUtil", "删除mac:" + bpiInfo.getDeviceId() + "的图片");
                deleteRecursive(imageDir);
            }

            if (photoDir.exists()) {
            	Logger.debug("FileUtil", "删除mac:" + bpiInfo.getDeviceId() + "的录像");
                deleteRecursive(photoDir);
            }

            if (videoDir.exists()) {
            	Logger.debug("FileUtil", "删除mac:" + bpiInfo.getDeviceId() + "的录像");
                deleteRecursive(videoDir);
            }

            // 删除富媒体图片
            File alarmPicDir = getAlarmPicDir(bpiInfo.getDeviceId());
            if (alarmPicDir != null) {
                Logger.debug("FileUtil", "删除mac:" + bpiInfo.getDeviceId() + "的富媒体图片");
                deleteRecursive(alarmPicDir);
            }

            // 删除告警信息
            Logger.debug("FileUtil", "删除mac:" + bpiInfo.getDeviceId() + "的告警消息");
            // Unlike deleteHistoryFiles, the alarm rows are deleted on the calling thread, so this
            // blocks until the SQL finishes.
            DatabaseHelper.getInstance().execSql(AlarmMsgSql.deleteAlarmsByDevice(bpiInfo));
        }
    
    }
    
    /**
     * 删除mac下面的所有文件和告警信息
     */
    public static void deleteNvrFiles(NvrDevice nvrDevice) {

        String sdcardState = Environment.getExternalStorageState();
        // Same steps as deleteMacFiles without the null and handle checks, so nvrDevice must not
        // be null.
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {

            // 快照
            File imageDir = new File(CommonUtils.getNvrImageDir(nvrDevice));
            // 录像
            File photoDir = new File(CommonUtils.getVideoSavePath(nvrDevice.getDeviceId()));
            // sd卡录像
            File videoDir = new File(CommonUtils.getVideoRecordDir(nvrDevice));

            if (imageDir.exists()) {
            	Logger.debug("FileUtil", "删除mac:" + nvrDevice.getDeviceId() + "的图片");
                deleteRecursive(imageDir);
            }

            if (photoDir.exists()) {
            	Logger.debug("FileUtil", "删除mac:" + nvrDevice.getDeviceId() + "的录像");
                deleteRecursive(photoDir);
            }

            if (videoDir.exists()) {
            	Logger.debug("FileUtil", "删除mac:" + nvrDevice.getDeviceId() + "的录像");
                deleteRecursive(videoDir);
            }

            // 删除富媒体图片
            File alarmPicDir = getAlarmPicDir(nvrDevice.getDeviceId());
            if (alarmPicDir != null) {
                Logger.debug("FileUtil", "删除mac:" + nvrDevice.getDeviceId() + "的富媒体图片");
                deleteRecursive(alarmPicDir);
            }

            // 删除告警信息
            Logger.debug("FileUtil", "删除mac:" + nvrDevice.getDeviceId() + "的告警消息");
            // Runs synchronously on the caller's thread.
            DatabaseHelper.getInstance().execSql(AlarmMsgSql.deleteAlarmsByDevice(nvrDevice));
        }
    
    }
    
    /**
     * 将旧版本目录中的图片,拍照统一转移到以"JPG"结尾的文件
     */
    public static boolean moveDirectoryAsJpg(String srcDir,String destDir){
        
        // Unlike moveDirectory, subdirectories are not recreated: their files land straight in
        // destDir, so src/a/x ends up as dest/x.jpg.
        boolean isSuccess = false;
        File srcDirFile = new File(srcDir);
        if(srcDirFile.exists() && srcDirFile.isDirectory()){
            
            File[] srcFiles = srcDirFile.listFiles();
            // An unreadable or empty source returns false and is left in place.
            if(srcFiles == null){
                return false;
            }
            
            if(srcFiles.length==0){
                return false;
            }
            
            File destDirFile = new File(destDir);
            if(!destDirFile.exists()){
                destDirFile.mkdirs();
            }
            
            for(File srcFile:srcFiles){
                
                if(srcFile.isFile()){
                    
                    moveFileAsJpg(srcFile.getAbsolutePath(), destDirFile.getAbsolutePath());
                }else if(srcFile.isDirectory()){
                    
                    moveDirectoryAsJpg(srcFile.getAbsolutePath(), destDirFile.getAbsolutePath());
                }
            }
            
            // True only if all entries were moved out and the now empty source could be deleted.
            isSuccess = srcDirFile.delete();
        }
        return isSuccess;
    }
    
    /**
     * 将旧版本目录中的图片,拍照统一转移到以"JPG"结尾的文件
     */
    public static boolean moveFileAsJpg(String filePath,String targetPath){
        
        boolean isSuccess = false;
        File srcFile = new File(filePath);
        if(srcFile.exists() && srcFile.isFile()){
            
            File targetDir = new File(targetPath);
            if(!targetDir.exists()){
                targetDir.mkdirs();
            }
            
            String destFileName ="";
            // The check is case-sensitive: "a.png" becomes "a.png.jpg" and "b.JPG" becomes
            // "b.JPG.jpg", while "c.jpg" keeps its name.
            if(srcFile.getName().endsWith(".jpg")){
                
                destFileName =  srcFile.getName();
            }else{
                
                destFileName =  srcFile.getName()+".jpg";
            }
            
            File destFile = new File(targetPath+File.separator+destFileName);
            
            // Only the name changes; the file's bytes are not converted to JPEG.
            isSuccess = srcFile.renameTo(destFile);
        }
        return isSuccess;
    }
    
    /**
     * 去掉文件后缀
     */
    public static String stripExtension (String fileName){

        // Null and empty names are returned as given, and a name without a dot comes back
        // unchanged.
        if (fileName != null && fileName.length() > 0) {

            // Only the last dot counts: "clip.2020.mp4" gives "clip.2020", and ".hidden" gives an
            // empty string.
            int dot = fileName.lastIndexOf ('.');
            if (dot > -1 && dot < fileName.length()) {
                return fileName.substring (0, dot);
            }
        }
        return fileName;
    } 
    
    /**
     * 根据输入流生成对应的信息摘要,支持md5,sha1
     * @param inputStream 输入流
     * @param algorithm 支持md5,sha1
     */
    public static String computeHash(InputStream inputStream, String algorithm) {

        if (inputStream == null) {
            return null;
        }
        try {
            // The name is passed to MessageDigest as is, e.g. "MD5" or "SHA-1"; an unknown name
            // throws NoSuchAlgorithmException, which the catch turns into null.
            MessageDigest digester = MessageDigest.getInstance(algorithm);
            byte[] bytes = new byte[1024];
            int byteCount;
            // The stream is read in 1 KB chunks until end, so large inputs are hashed without
            // loading them whole.
            while ((byteCount = inputStream.read(bytes)) != -1) {
                digester.update(bytes, 0, byteCount);
            }
            return AesUtils.bytesToHex(digester.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including failures, so the caller must not reuse
            // it.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 读取文件流中的内容
     */
    public static String  readStreamToString(InputStream is){
        
        // A null stream gives null; a read error also gives null after the stream is closed.
        if(is==null) return null;
      
        String result=null;
        ByteArrayOutputStream baos=null;
        try {
            baos=new ByteArrayOutputStream();
            byte[] buffer=new byte[1024];
            int len=-1;
            while((len=is.read(buffer))!=-1){
                baos.write(buffer, 0, len);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            result=baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            try {
                if(baos!=null){
                    baos.close();
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * 返回富媒体图片目录,不会创建目录
     */
    public static File getAlarmPicFile(String deviceDid){
        
        // Builds the same path as getAlarmPicDir but never creates it, so checking a device's
        // pictures leaves no empty directory; null when storage is not mounted.
        String sdcardState = Environment.getExternalStorageState();  
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) { 
            
            String savePath= AppGlobals.appRootDir+"AlarmPic"+File.separator+deviceDid;//文件存放路径
            return new File(savePath);
        }
        return null;
    }
}
