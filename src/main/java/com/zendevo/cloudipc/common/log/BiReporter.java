/*
 * Keeps behaviour and connection logs on the device: report methods write rows into database
 * tables, and a second path buffers text in app-private files named by a sequence number. Each
 * report method returns at once and builds its row on AppGlobals.threadPool. The row starts with
 * the same header fields (bi version, record time, country code, app version, network type) and
 * ends with a phone-info string. On the file path, saveTempData appends to a temp file,
 * flushTempData moves that text into the current numbered file, and nextFileName picks that file
 * from sizes and AppGlobals.lastReportedBlockId; clearOldFiles and listPendingFiles work on the
 * same numbered files. The file writers share the BiReporter.class lock.
 */
package com.zendevo.cloudipc.common.log;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.util.AppInfoUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.HashUtils;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.Response;
import com.google.gson.JsonObject;
import com.ivyio.sdk.ConnectionInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * BI 行为日志的本地记录（数据库与按序号命名的文件）
 */
public class BiReporter {
    /**
     * Queues an append of fileData to the numbered file chosen by nextFileName, so the caller
     * never blocks on disk. Only flushTempData calls it here, and it does so while holding the
     * class lock on another pool thread, so this write runs later as a task of its own.
     */
    private static void saveToFile(final String fileData){
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Choosing the name and appending happen under one lock, so two queued writes see
                // the same file sizes and cannot both pick a name and then grow the file past its
                // limit unseen.
                synchronized (BiReporter.class) {
                    String filename = nextFileName(ZendevoApplication.getInstance());
                    // An empty name is returned when nothing on disk has a positive index and
                    // lastReportedBlockId is 0; the data is then dropped, not written anywhere.
                    if (!TextUtils.isEmpty(filename)) {
                        FileOutputStream outputStream = null;
                        try {
                            // MODE_APPEND creates the file if it is missing and adds to its end
                            // otherwise, so small writes build up in one file until nextFileName
                            // moves to the next index.
                            outputStream = ZendevoApplication.getInstance()
                                    .openFileOutput(filename, Context.MODE_APPEND);
                            // getBytes uses the platform default charset; readFile and
                            // readTempData decode with the default charset too, so the text comes
                            // back as written.
                            outputStream.write(fileData.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (null != outputStream) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the whole text of a file in app-private storage. A missing or unreadable file is
     * logged and yields an empty string, or the part read before the failure, and never throws.
     */
    public static String readFile(Context context, String filename) {
        StringBuilder sb = new StringBuilder();
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filename);
            // Reads in 1024-byte chunks and turns each chunk into text before adding it to the
            // builder.
            byte[] data = new byte[1024];
            int nCount = 0;
            while (-1 != (nCount = inputStream.read(data))) {
                sb.append(new String(data, 0, nCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 判断文件是否写满（15K）
     */
    public static boolean isFileFull(Context context, String fileName) {
        // getFileStreamPath only resolves the path. File.length gives 0 for a file that does not
        // exist, so a missing file counts as not full.
        File filesDir = context.getFileStreamPath(fileName);
        long fileSize = filesDir.length();
        // The limit is 15 * 1024 = 15360 bytes and is exclusive: a file of exactly 15360 bytes is
        // not full, one of 15361 bytes is.
        if (fileSize > 15 * 1024) {
            return true;
        }
        return false;
    }

    /**
     * 每个文件写满后，更换到一下个文件
     */
    private static String nextFileName(Context context) {
        // Starts at 0, so a directory holding no file with a positive index leaves this at 0 and
        // the fallback on lastReportedBlockId below takes over.
        int maxFilename = 0;
        // fileList lists every name in the app files directory, including the temp file and any
        // files that are not logs.
        String[] pendingFiles = context.fileList();
        // Above 500 entries, every listed file is deleted, logs and others alike, as a cap on how
        // much the directory can hold.
        if (500 < pendingFiles.length) {
            for (String filename : pendingFiles) {
                context.deleteFile(filename);
            }
        }
        // Finds the highest index among the names with their extension removed. The numbered file
        // with that index is the one still being filled.
        for (String filename : pendingFiles) {
            filename = FileUtil.stripExtension(new File(filename).getName());
            int index = HashUtils.parseIndex(filename);
            if (maxFilename < index) {
                maxFilename = index;
            }
        }
        String fileName = "";
        // With no positive index on disk, the name comes from AppGlobals.lastReportedBlockId. A positive
        // id picks "<lastReportedBlockId>.txt", -1 picks "10000.txt", and 0 returns "" so saveToFile
        // writes nothing.
        if (maxFilename > 0) {
            fileName = maxFilename + ".txt";
        } else if (0 == maxFilename) {
            if (AppGlobals.lastReportedBlockId > 0) {
                fileName = AppGlobals.lastReportedBlockId + ".txt";
            } else if (-1 == AppGlobals.lastReportedBlockId) {
                fileName = "10000.txt";
            } else if (0 == AppGlobals.lastReportedBlockId) {
                return "";
            }
        }
        // The size is read again for the chosen name. A file that does not exist yet reports 0, so
        // a new name counts as having room.
        long fileSize = context.getFileStreamPath(fileName).length();
        int index = HashUtils.parseIndex(FileUtil.stripExtension(fileName));
        // 文件不足 19K 时继续写入，但序号与同步序号相同时换到下一个文件
        if (fileSize < 19 * 1024) {
            // Example: with lastReportedBlockId 3 and 3.txt holding 10 KB, the result is "4.txt". With 5.txt
            // holding 20 KB, the last return gives "6.txt".
            if (AppGlobals.lastReportedBlockId == index) {
                return (index + 1) + ".txt";
            }
            return fileName;
        }
        // Files of 19 * 1024 = 19456 bytes or more are never written to again; the next index gets
        // a new file. This limit is separate from the 15 KB one that isFileFull uses for the temp
        // file.
        return (index + 1) + ".txt";
    }

    /**
     * 删除序号小于当前同步序号的本地文件
     */
    public static void clearOldFiles(Context context) {
        // A lastReportedBlockId of 0 or less deletes nothing.
        if (AppGlobals.lastReportedBlockId > 0) {
            // Scans names and deletes them one by one. If a later delete fails, the files before
            // it stay deleted.
            String[] pendingFiles = context.fileList();
            for (String pathname : pendingFiles) {
                int filename = HashUtils.parseIndex(FileUtil.stripExtension(pathname));
                // Every name in the files directory is tested, not only numbered logs. With
                // lastReportedBlockId 5, 3.txt and 4.txt are deleted and 5.txt is kept.
                if (AppGlobals.lastReportedBlockId > filename) {
                    context.deleteFile(pathname);
                }
            }
        }
    }

    /**
     * 收集文件名（去掉后缀）为正序号的所有文件名
     */
    public static List<String> listPendingFiles(Context context) {
        // Collects the names of files that still wait to be sent. The list keeps the order
        // fileList returns, which is not sorted by index, so a caller that needs the oldest first
        // must sort the list itself.
        String[] fileList = context.fileList();
        List<String> pendingFiles = new ArrayList<String>();
        for (String pathname : fileList) {
            int filename = HashUtils.parseIndex(FileUtil.stripExtension(pathname));
            // Only a parsed index greater than 0 counts, so names whose index comes out 0 or below
            // are left out.
            if (filename > 0) {
                pendingFiles.add(pathname);
            }
        }
        return pendingFiles;
    }

    /**
     * 摄像机连接过程 + 连接结果
     *
     * @param result      连接结果，0：成功
     * @param connectTime 连接时长（毫秒）
     * @param device      连接的摄像机
     */
    public static void reportConnection(final int result, final long connectTime, final IpcCamera device) {
        // Every field is read on the pool thread, so values such as the network type and record
        // time are taken when the task runs, not when this method is called.
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // A null device, or one with an empty device id, produces no row; the id fills the
                // mac column and is needed to match the row.
                if (device == null) return;
                if (TextUtils.isEmpty(device.getDeviceId())) {
                    return;
                }
                // Connection details can be absent; every p2p and address column below is then
                // left out of the row, not written as empty values.
                ConnectionInfo connInfo = device.getConnectionInfo();
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // 连接结果
                map.put("connresult", result + "");
                // 整个连接环节，花费的总时间
                map.put("conntime", connectTime / 1000 + "");
                // MAC
                map.put("mac", device.getDeviceId());
                // UID
                map.put("uid", device.getUid());
                // 摄像机连接类型
                map.put("conntype", device.getConnType() + "");
                if (connInfo != null) {
                    // Joins the first countOfErrCodeArray codes with "_", without a trailing
                    // separator. Three codes 7, 12, 3 give "7_12_3"; a count of 0 gives "".
                    StringBuilder errorCode = new StringBuilder("");
                    for (int i = 0; i < connInfo.countOfErrCodeArray; i++) {
                        if (i == connInfo.countOfErrCodeArray - 1) {
                            errorCode.append("" + connInfo.errCodeArray[i]).append("");
                        } else {
                            errorCode.append("" + connInfo.errCodeArray[i]).append("_");
                        }
                    }
                    // 连接类型
                    map.put("p2ptype", connInfo.P2PType + "");
                    // 连接模式
                    map.put("p2pmode", connInfo.P2PMode + "");
                    // errocode
                    map.put("p2perrcode", errorCode.toString());
                    // nat
                    map.put("p2pnattype", "0");
                    // 开始连接时间
                    map.put("starttime", connInfo.startTime + "");
                    // 结束连接时间
                    map.put("endtime", connInfo.endTime + "");
                    // 本地连接地址
                    map.put("localip", connInfo.localAddr);
                    // 对端连接地址
                    map.put("remoteip", connInfo.remoteAddr);
                    // 本地地址类型
                    map.put("localiptype", connInfo.localAddrType + "");
                    // 对端地址类型
                    map.put("remoteiptype", connInfo.remoteAddrType + "");
                    // 本地外网ip
                    map.put("internetlocalip", connInfo.localInternetAddr);
                    // 远端外网ip
                    map.put("internetremoteip", connInfo.remoteInternetAddr);
                }
                // 正在连接的设备的固件版本
                map.put("firmwarever", device.getP2pUid());
                // 正在连接的设备的硬件版本
                map.put("hardwarever", device.getP2pPassword());
                // 产品名称
                map.put("productname", device.getSerialNumber());
                // 设备类型
                map.put("devicetype", DeviceType.CAMERA.getValue());

                // The device settings are queried only after a connection succeeds (result 0),
                // since the handler id is used to ask the connected device. A failed connection
                // leaves the upnpenable, ddnsenable and p2penable columns out.
                if (result == 0) {
                    Response response = new Response();
                    // Each native call fills the object passed in, and only its result field or
                    // isEnable flag is stored. The value is taken as the call leaves it; no return
                    // status is checked.
                    EllaRaJNI.GetUPnPConfig(device.getHandlerId(), response);
                    map.put("upnpenable", response.result + "");

                    Response response1 = new Response();
                    EllaRaJNI.GetP2PEnable(device.getHandlerId(), response1);
                    DDNSConfig ddnsConfig = new DDNSConfig();
                    EllaRaJNI.GetDDNSConfig(device.getHandlerId(), ddnsConfig);
                    map.put("ddnsenable",ddnsConfig.isEnable + "");
                    // p2p是否打开
                    map.put("p2penable", response1.result + "");
                }
                // 用户账号
                map.put("username", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getAccount());
                // 是否是网络切换
                map.put("networkchg", "0");
                // UTC 时间
                map.put("startUTCTime", DateUtils.getUtcTime());
                // 手机信息
                map.put("appinfo", getDeviceInfo());
                // Connection rows go through insertOrUpdate, while the other report methods use
                // insert.
                DatabaseHelper.getInstance().insertOrUpdate("tab_biconnection", map);
            }
        });
    }

    /**
     * 基站连接过程 + 连接结果
     *
     * @param result      连接结果
     * @param connectTime 连接时长（毫秒）
     * @param device      连接的基站
     */
    public static void reportConnection(final int result, final long connectTime, final BaseStation device) {
        // Same row layout as the camera overload, but a base station supplies no connection
        // details and no device settings, so only the shared and identity columns are filled.
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Same guard as the camera overload: a null device or an empty device id writes
                // nothing.
                if (device == null) return;
                if (TextUtils.isEmpty(device.getDeviceId())) {
                    return;
                }
                // The conntime column gets connectTime / 1000 in whole seconds, dropping the
                // remainder: 2500 ms is stored as "2", and anything under 1000 ms as "0".
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // 连接结果
                map.put("connresult", result + "");
                // 整个连接环节，花费的总时间
                map.put("conntime", connectTime / 1000 + "");
                // MAC
                map.put("mac", device.getDeviceId());
                // UID
                map.put("uid", device.getUid());
                // 连接类型
                map.put("conntype", 0);

                // 正在连接的设备的固件版本
                map.put("firmwarever", device.getAppVersion());
                // 正在连接的设备的硬件版本
                map.put("hardwarever", device.getSysVersion());
                // 产品名称
                map.put("productname", device.getDeviceId2());
                // 设备类型
                map.put("devicetype", DeviceType.BASE_STATION.getValue());

                // 用户账号
                map.put("username", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getAccount());
                // 是否是网络切换
                map.put("networkchg", "0");
                // UTC 时间
                map.put("startUTCTime", DateUtils.getUtcTime());
                // 手机信息
                map.put("appinfo", getDeviceInfo());
                // insertOrUpdate is used here as well, so both overloads write to tab_biconnection
                // in the same way.
                DatabaseHelper.getInstance().insertOrUpdate("tab_biconnection", map);
            }
        });
    }

    /**
     * 保存要上传的数据到 临时文件 中
     */
    public static void saveTempData(final String tmpDatas) {
        // Appends raw text to temp_bi_data.txt without separators, so the caller must give each
        // piece its own delimiters.
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Takes the class lock so an append cannot run between the read and the delete
                // inside flushTempData and vanish with the deleted file.
                synchronized (BiReporter.class) {
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = ZendevoApplication.getInstance().openFileOutput("temp_bi_data.txt", Context.MODE_APPEND);
                        outputStream.write(tmpDatas.getBytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != outputStream) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 读取临时buffer bi数据
     */
    private static String readTempData(Context context) {
        // Read only from inside flushTempData, while the class lock is held. A missing file is
        // logged and yields "".
        final String filename = "temp_bi_data.txt";
        StringBuilder sb = new StringBuilder();
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(filename);
            byte[] data = new byte[1024];
            // Gathers every byte first and turns the whole buffer into text in one step.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int nCount = 0;
            while (-1 != (nCount = inputStream.read(data))) {
                bytes.write(data, 0, nCount);
            }
            sb.append(new String(bytes.toByteArray()));
        } catch (Exception e) {
            // A missing temp file lands here, for example when nothing was saved since the last
            // flush.
            Logger.error("BehaviorLogs", "文件打开出错");
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * 删除临时 bi数据
     */
    private static void deleteTempData(Context context) {
        // Deleting a file that does not exist does nothing, so this is harmless when nothing was
        // buffered.
        context.deleteFile("temp_bi_data.txt");
    }

    /**
     * 临时文件未满时将其内容转存到序号文件，然后删除临时文件
     */
    public static void flushTempData(final Context context) {
        // Empties the temp buffer. Text of up to 15 KB is moved into a numbered file; a buffer
        // larger than that is thrown away without being copied.
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Holding the class lock across the size check, read and delete means no
                // saveTempData append can slip between them and be lost with the deleted file.
                synchronized (BiReporter.class) {
                    final String filename = "temp_bi_data.txt";
                    if (isFileFull(context, filename)) {
                        deleteTempData(context);
                    } else {
                        // The text is read into memory before the file is deleted, so deleting
                        // first does not lose it. The write to the numbered file is queued
                        // afterwards, and if that write fails the buffered text is gone.
                        String tmpData = readTempData(context);
                        deleteTempData(context);
                        // The write runs as a new pool task, after this one leaves the lock, so
                        // other queued file work may run before it.
                        saveToFile(tmpData);
                    }
                }
            }
        });
    }

    /**
     * 添加设备到云端的日志记录
     *
     * @param addType    配网流程
     * @param device     添加的设备
     * @param reportTime 添加设备的总耗时（毫秒）
     */
    public static void reportAddDevice(final int addType, final DeviceBase device, final long reportTime) {
        // Writes one success row for a device just added. A null device gives no row.
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // No check on the device id here, unlike reportConnection.
                if (device == null) return;
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // The channel picks the cast and the addDeviceType value. A channel that is
                // neither camera nor base station still writes a row, but without device type,
                // event, result, mac or uid.
                if (DeviceType.CAMERA == device.getChannel()) {
                    IpcCamera ipc = (IpcCamera) device;
                    // 添加设备的类型（AddCamera：摄像机，AddBaseStation：基站）
                    map.put("addDeviceType", "AddCamera");
                    // 添加事件
                    map.put("addEvent", "addCameraToServer");
                    // 添加事件的执行结果("success"/"fail:失败原因")
                    map.put("addResult", "success");

                    // MAC
                    map.put("mac", "mac:" + ipc.getDeviceId());
                    // UID
                    map.put("uid", "uid:" + ipc.getUid());
                } else if (DeviceType.BASE_STATION == device.getChannel()) {
                    BaseStation base = (BaseStation) device;
                    // 添加设备的类型（AddCamera：摄像机，AddBaseStation：基站）
                    map.put("addDeviceType", "AddBaseStation");
                    // 添加事件
                    map.put("addEvent", "addCameraToServer");
                    // 添加事件的执行结果("success"/"fail:失败原因")
                    map.put("addResult", "success");

                    // MAC
                    map.put("mac", "mac:" + base.getDeviceId());
                    // UID
                    map.put("uid", "uid:" + base.getUid());
                }
                // 配网流程
                map.put("addType", "addType:" + addType);
                // 添加设备的端口
                map.put("addPort", "addPort:0");
                // 添加设备的总耗时
                map.put("addTime", "addTime:" + reportTime / 1000);
                // 手机信息
                map.put("appInfo", getDeviceInfo());
                // Each value gets a key prefix such as "mac:" or "addType:". reportTime / 1000
                // drops the remainder, so 4999 ms is stored as "addTime:4".
                DatabaseHelper.getInstance().insert("tab_bi_add_device", map);
            }
        });
    }

    /**
     * 添加设备失败日志记录
     *
     * @param addType    配网流程
     * @param device     添加的设备
     * @param bindEvent  失败的添加事件
     * @param resultCode 失败原因，为 3 时不记录
     * @param reportTime 添加设备的总耗时（毫秒）
     */
    public static void reportAddDeviceFailure(final int addType, final DeviceBase device, final String bindEvent, final int resultCode, final long reportTime) {
        // A result code of 3 is not recorded. The check runs on the caller's thread, so nothing is
        // queued for it.
        if (3 == resultCode) {
            return;
        }
        // Row layout matches reportAddDevice, except that the event comes from bindEvent and the
        // result holds the code: resultCode 5 becomes "fail:5".
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (device == null) return;
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // biversion
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // As in reportAddDevice, a device of another channel still writes a row with only
                // the shared columns.
                if (DeviceType.CAMERA == device.getChannel()) {
                    IpcCamera ipc = (IpcCamera) device;
                    // 添加设备的类型（AddCamera：摄像机，AddBaseStation：基站）
                    map.put("addDeviceType", "AddCamera");
                    // 添加事件
                    map.put("addEvent", bindEvent);
                    // 添加事件的执行结果("success"/"fail:失败原因")
                    map.put("addResult", "fail:" + resultCode);

                    // MAC
                    map.put("mac", "mac:" + ipc.getDeviceId());
                    // UID
                    map.put("uid", "uid:" + ipc.getUid());
                } else if (DeviceType.BASE_STATION == device.getChannel()) {
                    BaseStation base = (BaseStation) device;
                    // 添加设备的类型（AddCamera：摄像机，AddBaseStation：基站）
                    map.put("addDeviceType", "AddBaseStation");
                    // 添加事件
                    map.put("addEvent", bindEvent);
                    // 添加事件的执行结果("success"/"fail:失败原因")
                    map.put("addResult", "fail:" + resultCode);

                    // MAC
                    map.put("mac", "mac:" + base.getDeviceId());
                    // UID
                    map.put("uid", "uid:" + base.getUid());
                }
                // 配网流程
                map.put("addType", "addType:" + addType);
                // 添加设备的端口
                map.put("addPort", "addPort:0");
                // 添加设备的总耗时
                map.put("addTime", "addTime:" + reportTime / 1000);
                // 手机信息
                map.put("appInfo", getDeviceInfo());
                // Shares tab_bi_add_device with the success rows; the two kinds differ only by the
                // addResult prefix ("success" or "fail:").
                DatabaseHelper.getInstance().insert("tab_bi_add_device", map);
            }
        });
    }

    /**
     * 设备固件升级
     *
     * @param device 设备
     * @param currentFemwareVsersion 升级到的版本
     */
    public static void reportFirmwareUpgrade(final DeviceBase device, final String currentFemwareVsersion) {
        // The channel decides which version fields the "before" value is built from. Cameras, base
        // stations and BPI devices each have a branch; any other channel writes a row with only
        // the shared columns and phone info.
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (device == null) return;
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // The camera branch builds the prior version as hardware_firmware from the device
                // info, so hardware "H1" and firmware "2.0" give "FirmwareCurrentVersion:H1_2.0".
                if (DeviceType.CAMERA == device.getChannel()) {
                    IpcCamera ipc = (IpcCamera) device;
                    // 设备类型
                    map.put("deviceType", "IpcFirmwareUpgrade");
                    // 固件升级事件（FirmwareUpgrade）
                    map.put("firmwareUpgradeEvent", "FirmwareUpgrade");
                    // 升级前的版本：硬件版本_固件版本
                    String firmwareCurrentVersion = ipc.getDevInfo().hardwareVer + "_" + ipc.getDevInfo().firmwareVer;
                    // The "FirmwareCurrentVersion:" prefix is part of the stored value, as are the
                    // "mac:" and "uid:" prefixes below.
                    map.put("firmwareCurrentVersion", "FirmwareCurrentVersion:" + firmwareCurrentVersion);
                    // 升级到的版本
                    map.put("firmwareUpgradeVersion", "FirmwareUpgradeVersion:" + currentFemwareVsersion);
                    // 升级的产品名称
                    map.put("productName", "productname::" + ipc.getSerialNumber());
                    // 升级的产品MAC
                    map.put("mac", "mac:" + ipc.getDeviceId());
                    // 升级的产品UID
                    map.put("uid", "uid:" + ipc.getUid());
                } else if (DeviceType.BASE_STATION == device.getChannel()) {
                    BaseStation base = (BaseStation) device;
                    // 设备类型
                    map.put("deviceType", "BaseStationFirmwareUpgrade");
                    // 固件升级事件（FirmwareUpgrade）
                    map.put("firmwareUpgradeEvent", "FirmwareUpgrade");
                    // 升级前的版本：硬件版本_固件版本
                    String firmwareCurrentVersion = base.getVersionInfo().hardwareVersion + "_" + base.getVersionInfo().firmwareVersion;
                    map.put("firmwareCurrentVersion", "FirmwareCurrentVersion:" + firmwareCurrentVersion);
                    // 升级到的版本
                    map.put("firmwareUpgradeVersion", "FirmwareUpgradeVersion:" + currentFemwareVsersion);
                    // 升级的产品名称
                    map.put("productName", "productname::" + base.getDeviceId2());
                    // 升级的产品MAC
                    map.put("mac", "mac:" + base.getDeviceId());
                    // 升级的产品UID
                    map.put("uid", "uid:" + base.getUid());
                } else if (DeviceType.BPI == device.getChannel()) {
                    // The BPI branch takes its before value from the DDNS and model fields and
                    // writes no uid column.
                    BpiInfo bpi = (BpiInfo) device;
                    // 设备类型
                    map.put("deviceType", "BpiFirmwareUpgrade");
                    // 固件升级事件（FirmwareUpgrade）
                    map.put("firmwareUpgradeEvent", "FirmwareUpgrade");
                    // 升级前的版本
                    String firmwareCurrentVersion = bpi.getDdns() + "_" + bpi.getDeviceModel();
                    map.put("firmwareCurrentVersion", "FirmwareCurrentVersion:" + firmwareCurrentVersion);
                    // 升级到的版本
                    map.put("firmwareUpgradeVersion", "FirmwareUpgradeVersion:" + currentFemwareVsersion);
                    // 升级的产品名称
                    map.put("productName", "productname::" + bpi.getHostName());
                    // 升级的产品MAC
                    map.put("mac", "mac:" + bpi.getDeviceId());
                }
                // 手机信息
                map.put("appInfo", getDeviceInfo());
                // currentFemwareVsersion is stored as given, with only the prefix added; null
                // turns into the text "null" through string concatenation.
                DatabaseHelper.getInstance().insert("tab_bi_firmware_upgrade_conversion", map);
            }
        });
    }

    /**
     * 用户页面跳转日志记录；
     *
     * @param from       从哪个页面
     * @param target     当前页面
     * @param action     事件目标
     * @param result     事件内容
     * @param code       执行结果
     * @param resultCode 结果码
     * @param detail     其他的一些详细信息
     */
    public static void reportUserPage(final String from, final String target, final String action, final String result, final String code, final String resultCode, final JsonObject detail) {
        // Logs the event at once on the caller's thread, before the row is queued, so the log line
        // appears even if the database write later fails.
        Logger.info("BehaviorLogs","fromPg:" + from + "|currPg:" + target + "|evtTarget:" + action + "|evtContent:" + result + "|exeResult:"
                + code + "|resultCode:" + resultCode + "|detail:" + (detail != null ? detail.toString() : ""));
        // Each argument is stored with a "name:" prefix. A null string argument becomes "null" in
        // the text; only detail is mapped to an empty string when null.
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // 用户行为日志
                // 从哪一个页面
                map.put("fromPage", "fromPg" + ":" + from);
                // 当前页面
                map.put("currPage", "currPg" + ":" + target);
                // 事件目标
                map.put("evtTarget", "evtTarget" + ":" + action);
                // 事件内容
                map.put("evtContent", "evtContent" + ":" + result);
                // 执行结果
                map.put("exeResult", "exeResult" + ":" + code);
                // 结果码
                map.put("resultCode", "resultCode" + ":" + resultCode);
                // 详细信息
                map.put("detail", "detail" + ":" + (detail != null ? detail.toString() : ""));
                // 手机信息
                map.put("appInfo", getDeviceInfo());
                // reportUserEvent and reportUserEvent2 also write to tab_bi_user_page, so this
                // table holds both page moves and plain events.
                DatabaseHelper.getInstance().insert("tab_bi_user_page", map);
            }
        });
    }

    /**
     * @return "unknown"/"wifi"/"cellular"/"no net"
     */
    private static String getNetworkType(Context context) {
        // Any lookup that cannot be made returns "unknown". "no net" is returned only when the
        // system reports no active network.
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "unknown";
        }
        // getActiveNetworkInfo returns null when no network is connected, which is what makes the
        // "no net" result.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return "no net";
        }
        // Only the mobile and Wi-Fi types are named. Every other type, such as Ethernet or VPN,
        // falls through to "unknown".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return "cellular";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                return "unknown";
        }
    }

    /**
     * @return 机型#系统版本[#运营商]#...
     */
    private static String getDeviceInfo() {
        // Fields are joined with "#": model, OS release, then operator name if a TelephonyManager
        // is found, then the Google services version. Without telephony the result has three
        // fields instead of four.
        StringBuilder sb = new StringBuilder();
        // phone model
        sb.append(Build.MODEL);
        sb.append("#");
        // android os version
        sb.append(Build.VERSION.RELEASE);
        // operator
        TelephonyManager phoneMgr = (TelephonyManager) ZendevoApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // When the operator name is empty, as on a device without a SIM, the result holds two "#"
        // in a row.
        if (phoneMgr != null) {
            sb.append("#");
            String operator = phoneMgr.getNetworkOperatorName();
            sb.append(operator);
        }
        sb.append("#").append(AppInfoUtils.getGoogleServicesVersion());
        return sb.toString();
    }


    /**
     * @param from    事件目标
     * @param current 事件内容
     * @param extra   附加数据
     */
    public static void reportUserEvent(final String from, final String current, final String extra) {
        // Logs only extra, not the target or content. from and current fill evtTarget and
        // evtContent, and the page, result and code columns keep only their bare prefixes.
        Logger.info("BehaviorLogs", extra);
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // The row has the same layout as reportUserPage, so both kinds of rows can be read
                // from one table.
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // 用户行为日志
                // 从哪一个页面
                map.put("fromPage", "fromPg" + ":" );
                // 当前页面
                map.put("currPage", "currPg" + ":" );
                // 事件目标
                map.put("evtTarget", "evtTarget" + ":" + from);
                // 事件内容
                map.put("evtContent", "evtContent" + ":" + current);
                // 执行结果
                map.put("exeResult", "exeResult" + ":" );
                // 结果码
                map.put("resultCode", "resultCode" + ":" );
                // 详细信息
                map.put("detail", "detail" + ":@@@===" + (extra != null ? extra : ""));
                // 手机信息
                map.put("appInfo", getDeviceInfo());
                // extra follows a fixed marker after "detail:"; null becomes empty, leaving only
                // the marker.
                DatabaseHelper.getInstance().insert("tab_bi_user_page", map);
            }
        });
    }
    /**
     * @param from    事件目标
     * @param current 事件内容
     * @param extra   附加数据
     */
    public static void reportUserEvent2(final String from, final String current, final String extra) {
        // Builds and stores the same row as reportUserEvent, with the same fields and table.
        Logger.info("BehaviorLogs", extra);
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                ContentValues map = new ContentValues();
                map.put("biversion", "8");
                // 记录时间
                map.put("recordtime", DateUtils.formatTime("yyyy-MM-dd HH:mm:ss"));
                // 国码
                map.put("area", AppSettings.getInstance() == null ? "" : AppSettings.getInstance().getCountryCode());
                // 当前程序版本号
                map.put("appver", "Android_2.2.3_452");
                // 当前网络状态（wifi/cellular/no net/unknown）
                map.put("network", getNetworkType(ZendevoApplication.getInstance()));
                // 用户行为日志
                // 从哪一个页面
                map.put("fromPage", "fromPg" + ":" );
                // 当前页面
                map.put("currPage", "currPg" + ":" );
                // 事件目标
                map.put("evtTarget", "evtTarget" + ":" + from);
                // 事件内容
                map.put("evtContent", "evtContent" + ":" + current);
                // 执行结果
                map.put("exeResult", "exeResult" + ":" );
                // 结果码
                map.put("resultCode", "resultCode" + ":" );
                // 详细信息
                map.put("detail", "detail" + ":@@@===" + (extra != null ? extra : ""));
                // 手机信息
                map.put("appInfo", getDeviceInfo());
                // Writes to tab_bi_user_page like reportUserEvent, so rows from the two methods
                // cannot be told apart in the table.
                DatabaseHelper.getInstance().insert("tab_bi_user_page", map);
            }
        });
    }
}
