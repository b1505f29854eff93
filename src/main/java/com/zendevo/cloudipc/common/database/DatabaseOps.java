/*
 * Wraps the app's SQLite tables behind static helpers, and every database read and write goes
 * through DatabaseHelper.getInstance(). Device lists for an account (cameras, base stations, NVRs,
 * BPI units) are reconciled against stored rows by building batches of UPDATE, INSERT and DELETE
 * statements. Query methods turn rows back into entity objects. MACs, uids, credentials and
 * account keys are stored through StrDesCipher.encrypt and read back through decrypt, so WHERE
 * clauses on those columns compare encoded values. Other helpers read alarm rows, prune an alarm
 * table, persist AppSettings and flatten the BI tables into pipe-separated text.
 */
package com.zendevo.cloudipc.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.ConnectionType;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.VideoCodec2;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.StrDesCipher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 数据库的删除、更新、插入等操作
public class DatabaseOps {
	private static final String TAG = "DBBll";
	/**
	 * Held only inside syncDeviceTables, so two background syncs never build and run their batches
	 * at the same time. Other writers in this class do not take it.
	 */
	private static final Object lock = new Object();

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so a value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil. A null input returns null, which string concatenation then writes as
		// the literal text null.
		return value == null ? null : value.replace("'", "''");
	}

	// 标记当前点击的摄像机
	public static boolean markFirstClick(IpcCamera camera) {
		if (camera == null)
			return false;
		if (TextUtils.isEmpty(camera.getRemark()))
			return false;
		// The row is matched on the Id column, which holds the camera's remark, with no userid
		// filter, so every stored camera with that Id is flagged. Returns false without touching
		// the database when the camera or its remark is missing.
		return DatabaseHelper.getInstance().execRawSql("UPDATE camera SET firstclick=1 WHERE Id='" + escapeSql(camera.getRemark()) + "'");
	}

	/**
	 * Matches the same way as markFirstClick, on Id equal to the remark across all accounts, but
	 * sets freeCloudSwitch, which queryCameras reads back into retryCount3.
	 */
	public static boolean markFreeCloudSwitch(IpcCamera camera) {
		if (camera == null)
			return false;
		if (TextUtils.isEmpty(camera.getRemark()))
			return false;
		return DatabaseHelper.getInstance().execRawSql("UPDATE camera SET freeCloudSwitch=1 WHERE Id='" + escapeSql(camera.getRemark()) + "'");
	}

	/**
	 * Camera-only sync that runs on the caller's thread: it builds the diff statements and runs
	 * them in one execBatch, without the lock used by syncDeviceTables. A null list returns false
	 * before any query.
	 */
	public static boolean updateCameraTable(ArrayList<IpcCamera> camList, String accOrdId) {
		if (camList == null)
			return false;

		Logger.debug(TAG, "updateCameraTab start");
		String[] sqls = buildCameraSqls(camList, accOrdId);
		Logger.debug(TAG, "updateCameraTab loading...");
		boolean success = DatabaseHelper.getInstance().execBatch(sqls, true);
		Logger.debug(TAG, "updateCameraTab end success=" + success);
		return success;
	}

	/**
	 * Diffs the account's stored cameras against camList by device id. Example: stored A and B
	 * with account B and C give ALLOW=[B], DELETE=[A], INSERT=[C]. The array has 3 slots: B
	 * becomes an UPDATE at index 0, C an INSERT at index 1, and A's DELETE goes to index 0 +
	 * camList.size() = 2. So slots follow camList order and deletes come after them.
	 */
	private static String[] buildCameraSqls(ArrayList<IpcCamera> camList, String accOrdId) {
		List<String> ALLOWUPMACLIST = new ArrayList<String>();
		List<String> DELETEMACLIST = new ArrayList<String>();
		List<String> INSERTMACLIST = new ArrayList<String>();

		// 本地数据库所有的摄像机
		ArrayList<IpcCamera> myDBCamList = DatabaseOps.queryCameras(accOrdId);
		// Rows come from queryCameras, so these device ids are already decoded and compare
		// directly with the ids in camList.
		for (IpcCamera dbc : myDBCamList) {
			DELETEMACLIST.add(dbc.getDeviceId());
			ALLOWUPMACLIST.add(dbc.getDeviceId());
		}
		// 账号下的摄像机
		for (IpcCamera cam : camList) {
			INSERTMACLIST.add(cam.getDeviceId());
		}
		// 两个都有的视为更新
		ALLOWUPMACLIST.retainAll(INSERTMACLIST);
		// 本地有，账号中没有，视为删除
		DELETEMACLIST.removeAll(ALLOWUPMACLIST);
		// 账号中有，本地没有的，视为新增
		INSERTMACLIST.removeAll(ALLOWUPMACLIST);

		// With unique ids, UPDATE plus INSERT counts equal camList.size(), so this length is
		// camList.size() plus the number of deletes, matching the index scheme below.
		String[] sqls = new String[DELETEMACLIST.size() + INSERTMACLIST.size() + ALLOWUPMACLIST.size()];
		Logger.debug(TAG, "需要执行的cam语句:" + sqls.length);
		// The account id is encoded once and reused as the userid value in every statement,
		// matching how queryCameras filters rows.
		String orderId = StrDesCipher.encrypt(accOrdId);
		String userId = orderId;
		for (IpcCamera cam : camList) {
			int index = camList.indexOf(cam);
			// Column names do not follow the entity fields: deviceType holds the VideoCodec2 code
			// of proxyAddress, hasusertag the ddnsType, appVersion and sysVersion the P2P uid and
			// password, productName the serial number, and Id the remark. The UPDATE keeps the
			// stored connectType, firstclick, freeCloudSwitch, streamType and playtimes, and
			// empties additionInfo.
			if (ALLOWUPMACLIST.contains(cam.getDeviceId())) {
				sqls[index] = "UPDATE camera SET ipcUid='" + StrDesCipher.encrypt(cam.getUid()) + "',username='" + StrDesCipher.encrypt(cam.getUsername()) + "',password='" + StrDesCipher.encrypt(cam.getPassword())
						+ "',additionInfo='',ddns='" + escapeSql(cam.getDdns()) + "',ddnsPort=" + cam.getDdnsWebPort() + ",ip='" + escapeSql(cam.getIp()) + "',ipPort=" + cam.getWebPort() + ",ipMediaPort=" + cam.getHttpsPort() + ",Id='" + escapeSql(cam.getRemark())
						+ "',productType=0,deviceType=" + VideoCodec2.getCodeByName(cam.getProxyAddress()) + ",deviceName='" + escapeSql(cam.getName()) + "',supportP2p=0,hasusertag=" + cam.getDdnsType() + ",appVersion='" + escapeSql(cam.getP2pUid())
						+ "',sysVersion='" + escapeSql(cam.getP2pPassword()) + "',productName='" + escapeSql(cam.getSerialNumber()) + "',priority=" + cam.getPriority() + ",shareType=" + cam.getShareState().getCode() + ",p2pConnectType="
						+ cam.getProtocol().ordinal() + " WHERE macAddr='" + StrDesCipher.encrypt(cam.getDeviceId()) + "' AND userid='" + userId + "';";
			} else {
				// A new row starts with playtimes 0 and takes connectType from getConnMode; this
				// is the only place the builder writes that column. p2pConnectType is stored as
				// the protocol's ordinal.
				sqls[index] = "INSERT INTO camera(userid,macAddr,ipcUid,username,password,ddns,ddnsPort,ip,ipPort,ipMediaPort,Id,productType,deviceType,deviceName,supportP2p,hasusertag,appVersion,sysVersion,productName,playtimes,priority,shareType,connectType,p2pConnectType) VALUES('"
						+ userId + "','" + StrDesCipher.encrypt(cam.getDeviceId()) + "','" + StrDesCipher.encrypt(cam.getUid()) + "','" + StrDesCipher.encrypt(cam.getUsername()) + "','" + StrDesCipher.encrypt(cam.getPassword())
						+ "','" + escapeSql(cam.getDdns()) + "'," + cam.getDdnsWebPort() + ",'" + escapeSql(cam.getIp()) + "'," + cam.getWebPort() + "," + cam.getHttpsPort() + ",'" + escapeSql(cam.getRemark()) + "',0,"
						+ VideoCodec2.getCodeByName(cam.getProxyAddress()) + ",'" + escapeSql(cam.getName()) + "',0," + cam.getDdnsType() + ",'" + escapeSql(cam.getP2pUid()) + "','" + escapeSql(cam.getP2pPassword()) + "','" + escapeSql(cam.getSerialNumber()) + "',0,"
						+ cam.getPriority() + "," + cam.getShareState().getCode() + "," + cam.getConnMode() + "," + cam.getProtocol().ordinal() + ");";
			}
		}
		for (String mac : DELETEMACLIST) {
			// Deletes are placed after all camList slots, offset by camList.size().
			int index = DELETEMACLIST.indexOf(mac) + camList.size();
			sqls[index] = "DELETE FROM camera WHERE macAddr='" + StrDesCipher.encrypt(mac) + "' AND userid='" + userId + "';";
		}
		return sqls;
	}

	/**
	 * Returns an empty list when the cursor is null. On an exception mid-read, rows mapped before
	 * it are kept and the cursor is still closed. Rows come ordered by Id descending.
	 */
	public static ArrayList<IpcCamera> queryCameras(String accOrdId) {
		ArrayList<IpcCamera> camList = new ArrayList<IpcCamera>();
		String orderId = StrDesCipher.encrypt(accOrdId);
		String querySql = "SELECT * FROM camera WHERE userid=? ORDER BY Id DESC";
		Cursor c = DatabaseHelper.getInstance().rawQuery(querySql, new String[] { orderId });
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						IpcCamera camera = new IpcCamera();
						// The encoded columns macAddr, ipcUid, username and password are decoded;
						// the others are copied as stored.
						camera.setDeviceId(StrDesCipher.decrypt(c.getString(c.getColumnIndex("macAddr"))));
						camera.setUid(StrDesCipher.decrypt(c.getString(c.getColumnIndex("ipcUid"))));
						camera.setUsername(StrDesCipher.decrypt(c.getString(c.getColumnIndex("username"))));
						camera.setPassword(StrDesCipher.decrypt(c.getString(c.getColumnIndex("password"))));
						camera.setRetryCount3(c.getInt(c.getColumnIndex("freeCloudSwitch")));
						camera.setSessionFlag(c.getInt(c.getColumnIndex("firstclick")));
						camera.setDdns(c.getString(c.getColumnIndex("ddns")));
						camera.setDdnsWebPort(c.getInt(c.getColumnIndex("ddnsPort")));
						camera.setIp(c.getString(c.getColumnIndex("ip")));
						camera.setWebPort(c.getInt(c.getColumnIndex("ipPort")));
						camera.setHttpsPort(c.getInt(c.getColumnIndex("ipMediaPort")));
						camera.setRemark(c.getString(c.getColumnIndex("Id")));
						int devType = c.getInt(c.getColumnIndex("deviceType"));
						// Reverses the mapping in buildCameraSqls, turning the stored code back
						// into the name kept in proxyAddress.
						String videoCodecType = VideoCodec2.getNameByCode(devType);
						camera.setProxyAddress(videoCodecType);
						camera.setName(c.getString(c.getColumnIndex("deviceName")));
						camera.setDdnsType(c.getInt(c.getColumnIndex("hasusertag")));
						camera.setStreamType(c.getInt(c.getColumnIndex("streamType")));
						camera.setP2pUid(c.getString(c.getColumnIndex("appVersion")));
						camera.setP2pPassword(c.getString(c.getColumnIndex("sysVersion")));
						camera.setSerialNumber2(c.getString(c.getColumnIndex("productName")));
						camera.setPriority(c.getInt(c.getColumnIndex("priority")));
						camera.setShareState(CommonUtils.getShareState(c.getInt(c.getColumnIndex("shareType"))));
						camera.setConnMode(c.getInt(c.getColumnIndex("connectType")));
						// Reads back the ordinal that the builders store for the protocol.
						camera.setProtocol(ConnectionType.fromValue(c.getInt(c.getColumnIndex("p2pConnectType"))));

						camList.add(camera);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				Logger.error(TAG, "", e);
			} finally {
				c.close();
			}
		}
		return camList;
	}

	/**
	 * Stores the current AppSettings into userinfo, keyed by the encoded auth token. The account
	 * name is encoded too, while server URLs, email and user id are stored as given. A null region
	 * is saved as an empty string. Success means insertOrUpdate returned a non-negative row id.
	 */
	public static boolean saveAccountInfo() {
		AppSettings settings = AppSettings.getInstance();
		ContentValues values = new ContentValues();
		values.put("userid", StrDesCipher.encrypt(settings.getAuthToken()));
		values.put("username", StrDesCipher.encrypt(settings.getAccount()));
		values.put("zone", settings.getRegion() == null ? "" : settings.getRegion().toString());
		values.put("url", settings.getServer());
		values.put("sendMsgUrl", settings.getPushServer());
		values.put("usertag", settings.getEmail());
		values.put("storeUrl", settings.getMediaServer());
		values.put("storeTag", settings.getUserId());
		long row = DatabaseHelper.getInstance().insertOrUpdate("userinfo", values);
		return row >= 0;
	}

	/**
	 * Looks up the userinfo row whose userid is the encoded token and copies its fields into the
	 * AppSettings singleton. Returns true only when a row was found and applied, and false for no
	 * row, a null cursor or an exception.
	 */
	public static boolean loadAccountInfo(String authToken) {
		String orderId = StrDesCipher.encrypt(authToken);
		Cursor cursor = DatabaseHelper.getInstance().rawQuery("SELECT * FROM userinfo WHERE userid=?", new String[] { orderId });
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					final AppSettings settings = AppSettings.getInstance();
					settings.setAccount(StrDesCipher.decrypt(cursor.getString(cursor.getColumnIndex("username"))));
					// zone holds the region's toString form written by saveAccountInfo and is
					// parsed back through DomainSuffix.fromSuffix.
					settings.setRegion(DomainSuffix.fromSuffix(cursor.getString(cursor.getColumnIndex("zone"))));
					settings.setServer(cursor.getString(cursor.getColumnIndex("url")));
					settings.setPushServer(cursor.getString(cursor.getColumnIndex("sendMsgUrl")));
					settings.setEmail(cursor.getString(cursor.getColumnIndex("usertag")));
					settings.setMediaServer(cursor.getString(cursor.getColumnIndex("storeUrl")));
					settings.setUserId(cursor.getString(cursor.getColumnIndex("storeTag")));
					return true;
				}
			} catch (Exception e) {
				Logger.error(TAG, "queryAccountInfo异常", e);
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	// 判断告警是否有未读信息
	public static boolean hasUnreadAlarmMsg(String devId, String stationId) {
		String sql = null;
		int count = 0;
		try {
			// Alarm rows belong to a user through usertag, which holds the encoded email from the
			// current settings. Device and station filters are added only when those arguments are
			// non-empty, and rows of type 17 never count.
			sql = "SELECT * FROM tab_alarmmsg WHERE usertag='" + StrDesCipher.encrypt(AppSettings.getInstance().getEmail()) + "'";
			if (!TextUtils.isEmpty(devId))
				sql += " AND mac='" + StrDesCipher.encrypt(devId) + "'";
			if (!TextUtils.isEmpty(stationId))
				sql += " AND stationMac='" + StrDesCipher.encrypt(stationId) + "'";
			sql += " AND read=0 AND type!=17";
			Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
			if (c != null) {
				// Only the row count is needed, so no columns are read. Any failure leaves count
				// at 0 and the method answers false.
				count = c.getCount();
				c.close();
			}
		} catch (Exception e) {
			Logger.error(TAG, "getAlarmMsgCountUnread",e);
		}
		return count > 0;
	}

	/**
	 * Matches on the encoded MAC alone, so the camera row is removed under every account that
	 * stored it.
	 */
	public static void deleteCamera(IpcCamera camera) {
		if (camera == null)
			return;
		String sql = "DELETE FROM camera WHERE macAddr='" + StrDesCipher.encrypt(camera.getDeviceId()) + "';";
		DatabaseHelper.getInstance().execSql(sql);
	}

	/**
	 * Builds one DeviceInfo per alarm row, with the array sized to the cursor's count. Returns
	 * null for a null cursor or on any exception during mapping. The SQL, including order and
	 * limit, comes from AlarmMsgSql.
	 */
	public static DeviceInfo[] queryAlarmMsgs(String devid, String stationId, String startTime, int count) {
		DeviceInfo[] infos = null;
		try {
			String sql = AlarmMsgSql.selectAlarms(devid, stationId, startTime, count);
			Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
			if (c == null)
				return null;
			Logger.info(TAG, "getAlarmMsg c.getCount() = " + c.getCount());
			infos = new DeviceInfo[c.getCount()];
			int index = 0;
			if (c.moveToFirst()) {
				do {
					int seqNo = c.getInt(c.getColumnIndex("seqno"));
					String times = c.getString(c.getColumnIndex("times"));
					// DeviceInfo fields are reused as carriers for alarm columns: streamIndex
					// holds type, name the title, address the message, model the date,
					// firmwareVersion the times and alias the msgId. ddns holds the decoded media,
					// cloudId, wifiName, wifiPassword and timezone hold mediaReseve, mediaId,
					// mediaRes and mediaPre, alarmLevel holds chn and recordCount holds devType.
					DeviceInfo info = new DeviceInfo(seqNo);
					info.setStreamIndex(c.getInt(c.getColumnIndex("type")));
					info.setMacAddress(StrDesCipher.decrypt(c.getString(c.getColumnIndex("mac"))));
					info.setName(c.getString(c.getColumnIndex("title")));
					info.setAddress(c.getString(c.getColumnIndex("message")));
					info.setModel(c.getString(c.getColumnIndex("date")));
					info.setFirmwareVersion(times);
					info.setAlias(c.getString(c.getColumnIndex("msgId")));
					// Builds a combined key from sequence number and time text, e.g. seqno 12 with
					// times 0830 gives "120830".
					info.setDescription(seqNo + times);
					info.setDdns(StrDesCipher.decrypt(c.getString(c.getColumnIndex("media"))));
					info.setCloudId(c.getString(c.getColumnIndex("mediaReseve")));
					info.setWifiName(c.getString(c.getColumnIndex("mediaId")));
					info.setWifiPassword(c.getString(c.getColumnIndex("mediaRes")));
					info.setTimezone(c.getString(c.getColumnIndex("mediaPre")));
					info.setAlarmLevel(c.getInt(c.getColumnIndex("chn")));
					info.setRecordCount(c.getInt(c.getColumnIndex("devType")));
					// The station MAC is decoded only for rows whose devType equals the BPI type
					// value or 2; other rows leave extraInfo unset.
					if (DeviceType.BPI.getValue() == info.getRecordCount() || 2 == info.getRecordCount()) {
						info.setExtraInfo(StrDesCipher.decrypt(c.getString(c.getColumnIndex("stationMac"))));
					}

					// Must run after mediaRes and mediaPre are copied, since it reads them back
					// from wifiPassword and timezone.
					setAlarmMsgType(info);
					// online carries the read flag: read=0 gives false and any other value gives
					// true.
					if (c.getInt(c.getColumnIndex("read")) == 0) {
						info.setOnline(false);
					} else {
						info.setOnline(true);
					}
					infos[index] = info;
					index++;
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			Logger.error(TAG, "getMemoryAlarmMsg", e);
			infos = null;
		}
		return infos;
	}

	/**
	 * Derives the media kind into the battery field. mediaRes is a comma-separated list of
	 * extensions and mediaPre is an index into it. Example: mediaRes "jpg,gif" with mediaPre "1"
	 * picks "gif" and sets 2; mediaPre "0" picks "jpg" and sets 1; any other extension sets 0.
	 */
	private static void setAlarmMsgType(DeviceInfo info) {
		String[] types = null;
		if (info.getWifiPassword() != null) {
			if (info.getWifiPassword().contains(",")) {
				types = info.getWifiPassword().split(",");
			} else {
				types = new String[] { info.getWifiPassword() };
			}
		} else {
			types = new String[] { null };
		}
		// An empty index, or one not below the list length, sets 0 instead. A non-numeric index
		// makes parseInt throw, which reaches the caller's catch and makes queryAlarmMsgs return
		// null.
		if (!TextUtils.isEmpty(info.getTimezone()) && types.length > 0 && Integer.parseInt(info.getTimezone()) < types.length) {
			info.setBattery(types[Integer.parseInt(info.getTimezone())].equals("jpg") ? 0x01 : types[Integer.parseInt(info.getTimezone())].equals("gif") ? 0x02 : 0x00);
		} else {
			info.setBattery(0);
		}
	}

	/**
	 * Returns distinct day keys in the order rows arrive, or an empty list when the cursor is
	 * null. An exception returns what was gathered so far.
	 */
	public static List<String> queryAlarmMsgDates(String accOrdId, String devId, int count) {
		List<String> dateList = new ArrayList<String>();
		try {
			String sql = AlarmMsgSql.selectAlarmDates(accOrdId, devId, count);
			Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
			if (c == null)
				return dateList;
			if (c.moveToFirst()) {
				do {
					// Takes the first 10 characters of the first column and strips the dashes, so
					// text shaped yyyy-MM-dd hh:mm:ss becomes yyyyMMdd. Shorter text throws and
					// ends the loop through the catch.
					String day = c.getString(0).trim().substring(0, 10);
					day = day.replace("-", "");
					if (!dateList.contains(day))
						dateList.add(day);
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			Logger.error(TAG, "getAlarmMsgDateList",e);
		}
		return dateList;
	}

	/**
	 * Caps the current user's rows in the named table at 10000, keeping the newest by date. A
	 * missing table returns at once, and any exception is logged and ends the pass.
	 */
	public static void trimAlarmTable(String alarmTab) {
		try {
			if (!DatabaseHelper.getInstance().isTableExists(alarmTab))
				return;
			String sql = "select * from " + alarmTab + " where usertag='" + StrDesCipher.encrypt(AppSettings.getInstance().getEmail()) + "' order by date desc";
			Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
			if (c != null && c.getCount() > 10000) {
				// Position 9999 is the 10000th row, so the first moveToNext lands on the first row
				// past the cap. Example: with 10003 rows, positions 10000, 10001 and 10002 are
				// deleted.
				c.moveToPosition(9999);
				while (c.moveToNext()) {
					// Each row past the cap is deleted by its seqno, one statement per row, while
					// this same cursor keeps walking.
					int seqno = c.getInt(c.getColumnIndex("seqno"));
					String mediaRes = c.getString(c.getColumnIndex("mediaRes"));
					// 删除对应的图片
					if (!TextUtils.isEmpty(mediaRes) && mediaRes.contains(".jpg")) {
						// Rows whose mediaRes mentions .jpg also own a picture, named times plus
						// mediaPre plus .jpg inside the alarm folder of the decoded MAC. That file
						// is removed before the row.
						String mediaPre = c.getString(c.getColumnIndex("mediaPre"));
						String mac = StrDesCipher.decrypt(c.getString(c.getColumnIndex("mac")));
						String times = c.getString(c.getColumnIndex("times"));
						File alarmDir = FileUtil.getAlarmPicDir(mac);
						if (alarmDir != null) {
							File pic = new File(alarmDir, times + mediaPre + ".jpg");
							if (pic.exists()) {
								FileUtil.deleteRecursive(pic);
							}
						}
					}
					// 删除数据库告警信息
					DatabaseHelper.getInstance().execSql("delete from " + alarmTab + " where seqno=" + seqno);
				}
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
			Logger.error(TAG, "删除数据库过万数据异常，操作表名为：" + alarmTab, e);
		}

	}

	/**
	 * Flattens every row of tab_biconnection into one string. Each field is written as name:value
	 * followed by a pipe, and each row ends with a double pipe. The result is an empty string for
	 * an empty table or a null cursor, and holds only the rows read before an exception.
	 */
	public static String getBiConnectionMessage() {
		StringBuilder sb = new StringBuilder();
		String sql = "SELECT * FROM tab_biconnection";
		Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
		if (c != null) {
			try {
				// The cursor starts before the first row, so moveToNext alone visits every row.
				while (c.moveToNext()) {
					sb.append("biversion:").append(c.getString(c.getColumnIndex("biversion"))).append("|");
					sb.append("recordtime:").append(c.getString(c.getColumnIndex("recordtime"))).append("|");
					sb.append("area:").append(c.getString(c.getColumnIndex("area"))).append("|");
					sb.append("appver:").append(c.getString(c.getColumnIndex("appver"))).append("|");
					sb.append("network:").append(c.getString(c.getColumnIndex("network"))).append("|");
					sb.append("connresult:").append(c.getString(c.getColumnIndex("connresult"))).append("|");
					sb.append("conntime:").append(c.getInt(c.getColumnIndex("conntime"))).append("|");
					sb.append("mac:").append(c.getString(c.getColumnIndex("mac"))).append("|");
					sb.append("uid:").append(c.getString(c.getColumnIndex("uid"))).append("|");
					sb.append("conntype:").append(c.getInt(c.getColumnIndex("conntype"))).append("|");
					sb.append("p2ptype:").append(c.getInt(c.getColumnIndex("p2ptype"))).append("|");
					sb.append("p2pmode:").append(c.getInt(c.getColumnIndex("p2pmode"))).append("|");
					sb.append("p2perrcode:").append(c.getString(c.getColumnIndex("p2perrcode"))).append("|");
					sb.append("p2pnattype:").append(c.getInt(c.getColumnIndex("p2pnattype"))).append("|");
					sb.append("starttime:").append(c.getInt(c.getColumnIndex("starttime"))).append("|");
					sb.append("endtime:").append(c.getInt(c.getColumnIndex("endtime"))).append("|");
					sb.append("localip:").append(c.getString(c.getColumnIndex("localip"))).append("|");
					sb.append("remoteip:").append(c.getString(c.getColumnIndex("remoteip"))).append("|");
					sb.append("localiptype:").append(c.getString(c.getColumnIndex("localiptype"))).append("|");
					sb.append("remoteiptype:").append(c.getString(c.getColumnIndex("remoteiptype"))).append("|");
					sb.append("internetlocalip:").append(c.getString(c.getColumnIndex("internetlocalip"))).append("|");
					sb.append("internetremoteip:").append(c.getString(c.getColumnIndex("internetremoteip"))).append("|");
					sb.append("firmwarever:").append(c.getString(c.getColumnIndex("firmwarever"))).append("|");
					sb.append("hardwarever:").append(c.getString(c.getColumnIndex("hardwarever"))).append("|");
					sb.append("productname:").append(c.getString(c.getColumnIndex("productname"))).append("|");
					sb.append("upnpenable:").append(c.getInt(c.getColumnIndex("upnpenable"))).append("|");
					sb.append("ddnsenable:").append(c.getInt(c.getColumnIndex("ddnsenable"))).append("|");
					sb.append("p2penable:").append(c.getInt(c.getColumnIndex("p2penable"))).append("|");
					sb.append("username:").append(c.getString(c.getColumnIndex("username"))).append("|");
					sb.append("networkchg:").append(c.getString(c.getColumnIndex("networkchg"))).append("|");
					sb.append("startUTCTime:").append(c.getString(c.getColumnIndex("startUTCTime"))).append("|");
					sb.append("p2pConnectType:").append(c.getString(c.getColumnIndex("p2pConnectType"))).append("|");
					sb.append("appinfo:").append(c.getString(c.getColumnIndex("appinfo")));
					sb.append("||");
				}
			} catch (Exception e) {
				Logger.error(TAG, "getBIBehaviorMessage异常",e);
			} finally {
				c.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Uses the same row and separator format as getBiConnectionMessage. After the five shared
	 * header fields, the add-device columns are written as bare values, so a reader depends on
	 * their order: type, event, result, mac, uid, add type, port and time, then appInfo.
	 */
	public static String getBiAddDeviceMessage() {
		StringBuilder sb = new StringBuilder();
		String sql = "SELECT * FROM tab_bi_add_device";
		Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					sb.append("biversion:").append(c.getString(c.getColumnIndex("biversion"))).append("|");
					sb.append("recordtime:").append(c.getString(c.getColumnIndex("recordtime"))).append("|");
					sb.append("area:").append(c.getString(c.getColumnIndex("area"))).append("|");
					sb.append("appver:").append(c.getString(c.getColumnIndex("appver"))).append("|");
					sb.append("network:").append(c.getString(c.getColumnIndex("network"))).append("|");
					sb.append(c.getString(c.getColumnIndex("addDeviceType"))).append("|");
					sb.append(c.getString(c.getColumnIndex("addEvent"))).append("|");
					sb.append(c.getString(c.getColumnIndex("addResult"))).append("|");
					sb.append(c.getString(c.getColumnIndex("mac"))).append("|");
					sb.append(c.getString(c.getColumnIndex("uid"))).append("|");
					sb.append(c.getString(c.getColumnIndex("addType"))).append("|");
					sb.append(c.getString(c.getColumnIndex("addPort"))).append("|");
					sb.append(c.getString(c.getColumnIndex("addTime"))).append("|");
					sb.append("appInfo:").append(c.getString(c.getColumnIndex("appInfo")));
					sb.append("||");
				}
			} catch (Exception e) {
				Logger.error(TAG, "getBIAddDeviceMessage",e);
			} finally {
				c.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Flattens tab_bi_firmware_upgrade_conversion in the same format. The bare middle fields run:
	 * device type, event, current version, target version, product name, mac, uid.
	 */
	public static String getBiFirmwareUpgradeMessage() {
		StringBuilder sb = new StringBuilder();
		String sql = "SELECT * FROM tab_bi_firmware_upgrade_conversion";
		Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					sb.append("biversion:").append(c.getString(c.getColumnIndex("biversion"))).append("|");
					sb.append("recordtime:").append(c.getString(c.getColumnIndex("recordtime"))).append("|");
					sb.append("area:").append(c.getString(c.getColumnIndex("area"))).append("|");
					sb.append("appver:").append(c.getString(c.getColumnIndex("appver"))).append("|");
					sb.append("network:").append(c.getString(c.getColumnIndex("network"))).append("|");
					sb.append(c.getString(c.getColumnIndex("deviceType"))).append("|");
					sb.append(c.getString(c.getColumnIndex("firmwareUpgradeEvent"))).append("|");
					sb.append(c.getString(c.getColumnIndex("firmwareCurrentVersion"))).append("|");
					sb.append(c.getString(c.getColumnIndex("firmwareUpgradeVersion"))).append("|");
					sb.append(c.getString(c.getColumnIndex("productName"))).append("|");
					sb.append(c.getString(c.getColumnIndex("mac"))).append("|");
					sb.append(c.getString(c.getColumnIndex("uid"))).append("|");
					sb.append("appInfo:").append(c.getString(c.getColumnIndex("appInfo")));
					sb.append("||");
				}
			} catch (Exception e) {
				Logger.error(TAG, "getBIFirmwareUpgradeMessage",e);
			} finally {
				c.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Flattens tab_bi_user_page in the same format. Its bare middle fields run: from-page, current
	 * page, target, content, result, result code, detail.
	 */
	public static String getBiUserPageMessage() {
		StringBuilder sb = new StringBuilder();
		String sql = "SELECT * FROM tab_bi_user_page";
		Cursor c = DatabaseHelper.getInstance().rawQuery(sql, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					sb.append("biversion:").append(c.getString(c.getColumnIndex("biversion"))).append("|");
					sb.append("recordtime:").append(c.getString(c.getColumnIndex("recordtime"))).append("|");
					sb.append("area:").append(c.getString(c.getColumnIndex("area"))).append("|");
					sb.append("appver:").append(c.getString(c.getColumnIndex("appver"))).append("|");
					sb.append("network:").append(c.getString(c.getColumnIndex("network"))).append("|");
					sb.append(c.getString(c.getColumnIndex("fromPage"))).append("|");
					sb.append(c.getString(c.getColumnIndex("currPage"))).append("|");
					sb.append(c.getString(c.getColumnIndex("evtTarget"))).append("|");
					sb.append(c.getString(c.getColumnIndex("evtContent"))).append("|");
					sb.append(c.getString(c.getColumnIndex("exeResult"))).append("|");
					sb.append(c.getString(c.getColumnIndex("resultCode"))).append("|");
					sb.append(c.getString(c.getColumnIndex("detail"))).append("|");
					sb.append("appInfo:").append(c.getString(c.getColumnIndex("appInfo")));
					sb.append("||");
				}
			} catch (Exception e) {
				Logger.error(TAG, "getBIUserPageVisitMessage",e);
			} finally {
				c.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Empties only the connection BI table; clearAllBi clears all four BI tables read above.
	 */
	public static void clearBiConnection() {
		String sql = "DELETE FROM tab_biconnection";
		DatabaseHelper.getInstance().execSql(sql);
	}

	public static void clearAllBi() {
		String sql = "DELETE FROM tab_biconnection";
		DatabaseHelper.getInstance().execSql(sql);
		sql = "DELETE FROM tab_bi_add_device";
		DatabaseHelper.getInstance().execSql(sql);
		sql = "DELETE FROM tab_bi_firmware_upgrade_conversion";
		DatabaseHelper.getInstance().execSql(sql);
		sql = "DELETE FROM tab_bi_user_page";
		DatabaseHelper.getInstance().execSql(sql);
	}

	public static void deleteBaseStation(BaseStation station, String authToken) {
		if (station == null)
			return;
		// Unlike deleteCamera, this filter includes the encoded account token, so other accounts'
		// copies stay.
		String sql = "DELETE FROM basestation WHERE macAddr='" + StrDesCipher.encrypt(station.getDeviceId()) + "' AND userid='" + StrDesCipher.encrypt(authToken) + "';";
		DatabaseHelper.getInstance().execSql(sql);
	}

	public static void deleteNvr(NvrDevice nvr, String authToken) {
		if (nvr == null)
			return;
		// Same account-scoped delete, for the NVR table.
		String sql = "DELETE FROM table_nvr WHERE macAddr='" + StrDesCipher.encrypt(nvr.getDeviceId()) + "' AND userid='" + StrDesCipher.encrypt(authToken) + "';";
		DatabaseHelper.getInstance().execSql(sql);
	}

	public static void deleteBpi(BpiInfo bpi, String accOrdId) {
		if (bpi == null)
			return;
		// In this class, BpiInfo's password field carries the parent station MAC, as queryBpiList
		// shows. The row is matched on unit MAC, account and station together.
		String sql = "DELETE FROM bpi WHERE macAddr='" 
				+ StrDesCipher.encrypt(bpi.getDeviceId()) + "' AND userId='" + StrDesCipher.encrypt(accOrdId) + "' AND station_mac='" + StrDesCipher.encrypt(bpi.getPassword()) + "';";
		DatabaseHelper.getInstance().execSql(sql);
	}

	public static void deleteBpiByStation(String stationMac, String accOrdId) {
		// Removes every BPI unit of one station under one account.
		String sql = "DELETE FROM bpi WHERE userId='" + StrDesCipher.encrypt(accOrdId) + "' AND station_mac='" + StrDesCipher.encrypt(stationMac) + "';";
		DatabaseHelper.getInstance().execSql(sql);

	}

	/**
	 * Returns an empty list for a null cursor and keeps rows mapped before an exception. Columns
	 * map to differently named fields: Id to serverUrl, productType to connectMode, hasusertag to
	 * streamType, channelCount to cameraSlots and productName to deviceId2.
	 */
	public static ArrayList<BaseStation> queryBaseStations(String accOrdId) {
		ArrayList<BaseStation> stations = new ArrayList<BaseStation>();
		String orderId = StrDesCipher.encrypt(accOrdId);
		String querySql = "SELECT * FROM basestation WHERE userid=? ORDER BY Id DESC";
		Cursor c = DatabaseHelper.getInstance().rawQuery(querySql, new String[] { orderId });
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						BaseStation station = new BaseStation();
						station.setDeviceId(StrDesCipher.decrypt(c.getString(c.getColumnIndex("macAddr"))));
						station.setUid(StrDesCipher.decrypt(c.getString(c.getColumnIndex("uid"))));
						station.setIp(c.getString(c.getColumnIndex("ip")));
						station.setWebPort(c.getInt(c.getColumnIndex("ipPort")));
						station.setUsername(StrDesCipher.decrypt(c.getString(c.getColumnIndex("username"))));
						station.setPassword(StrDesCipher.decrypt(c.getString(c.getColumnIndex("password"))));
						station.setServerUrl(c.getString(c.getColumnIndex("Id")));
						station.setConnectMode(c.getInt(c.getColumnIndex("productType")));
						station.setName(c.getString(c.getColumnIndex("deviceName")));
						station.setStreamType(c.getInt(c.getColumnIndex("hasusertag")));
						station.setCameraSlots(c.getInt(c.getColumnIndex("channelCount")));
						station.setPriority(c.getInt(c.getColumnIndex("priority")));
						station.setDeviceId2(c.getString(c.getColumnIndex("productName")));
						station.setAppVersion(c.getString(c.getColumnIndex("appVersion")));
						station.setSysVersion(c.getString(c.getColumnIndex("sysVersion")));
						station.setProtocol(ConnectionType.fromValue(c.getInt(c.getColumnIndex("p2pConnectType"))));
						stations.add(station);
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				Logger.error(TAG, "",e);
			} finally {
				c.close();
			}
		}
		Logger.debug(TAG, "本地的station num：" + stations.size());
		return stations;
	}

	/**
	 * Applies the same three-way diff and index layout as buildCameraSqls to the basestation
	 * table. Slots follow the order of stations, and deletes start at stations.size().
	 */
	private static String[] buildBaseStationSqls(ArrayList<BaseStation> stations, String accOrdId) {
		List<String> ALLOWUPMACLIST = new ArrayList<String>();
		List<String> DELETEMACLIST = new ArrayList<String>();
		List<String> INSERTMACLIST = new ArrayList<String>();
		// 本地数据库所有的基站
		ArrayList<BaseStation> myDBCamList = queryBaseStations(accOrdId);
		if (myDBCamList == null)
			return new String[0];
		for (BaseStation dbc : myDBCamList) {
			DELETEMACLIST.add(dbc.getDeviceId());
			ALLOWUPMACLIST.add(dbc.getDeviceId());
		}
		// 账号下的基站
		for (BaseStation s : stations) {
			INSERTMACLIST.add(s.getDeviceId());
		}
		// 两个都有的视为更新
		ALLOWUPMACLIST.retainAll(INSERTMACLIST);
		// 本地有，账号中没有，视为删除
		DELETEMACLIST.removeAll(ALLOWUPMACLIST);
		// 账号中有，本地没有的，视为新增
		INSERTMACLIST.removeAll(ALLOWUPMACLIST);

		String[] sqls = new String[DELETEMACLIST.size() + INSERTMACLIST.size() + ALLOWUPMACLIST.size()];
		Logger.debug(TAG, "需要执行的基站语句:" + sqls.length);
		String orderId = StrDesCipher.encrypt(accOrdId);
		String userId = orderId;
		for (BaseStation cam : stations) {
			int index = stations.indexOf(cam);
			if (ALLOWUPMACLIST.contains(cam.getDeviceId())) {
				Logger.debug(TAG, "更新:" + cam.getDeviceId());
				// The UPDATE rewrites uid, credentials, Id, name, stream type, slot count,
				// address, port, priority, product name, versions and protocol. It also forces
				// productType to 0 and empties additionInfo.
				sqls[index] = "UPDATE basestation SET uid='" + StrDesCipher.encrypt(cam.getUid()) + "',username='" + StrDesCipher.encrypt(cam.getUsername()) + "',password='" + StrDesCipher.encrypt(cam.getPassword())
						+ "',additionInfo='',Id='" + escapeSql(cam.getServerUrl()) + "',productType=0,deviceName='" + escapeSql(cam.getName()) + "',hasusertag=" + cam.getStreamType() + ",channelCount=" + cam.getCameraSlots() + ",ip='" + escapeSql(cam.getIp())
						+ "',ipPort=" + cam.getWebPort() + ",priority=" + cam.getPriority() + ",productName='" + escapeSql(cam.getDeviceId2()) + "',appVersion='" + escapeSql(cam.getAppVersion()) + "',p2pConnectType=" + cam.getProtocol().ordinal()
						+ ",sysVersion='" + escapeSql(cam.getSysVersion()) + "' WHERE macAddr='" + StrDesCipher.encrypt(cam.getDeviceId()) + "' AND userid='" + userId + "';";
			} else {
				Logger.debug(TAG, "插入:" + cam.getDeviceId());
				// A new station row starts with playtimes 0 and productType 0.
				sqls[index] = "INSERT INTO basestation(userid,macAddr,uid,username,password,Id,productType,deviceName,hasusertag,playtimes,channelCount,ip,ipPort,priority,productName,appVersion,sysVersion,p2pConnectType) VALUES('" + userId
						+ "','" + StrDesCipher.encrypt(cam.getDeviceId()) + "','" + StrDesCipher.encrypt(cam.getUid()) + "','" + StrDesCipher.encrypt(cam.getUsername()) + "','" + StrDesCipher.encrypt(cam.getPassword()) + "','"
						+ escapeSql(cam.getServerUrl()) + "',0,'" + escapeSql(cam.getName()) + "'," + cam.getStreamType() + ",0," + cam.getCameraSlots() + ",'" + escapeSql(cam.getIp()) + "'," + cam.getWebPort() + "," + cam.getPriority() + ",'" + escapeSql(cam.getDeviceId2())
						+ "','" + escapeSql(cam.getAppVersion()) + "','" + escapeSql(cam.getSysVersion()) + "','" + cam.getProtocol().ordinal() + "');";
			}
		}
		for (String mac : DELETEMACLIST) {
			Logger.debug(TAG, "删除:" + mac);
			int index = DELETEMACLIST.indexOf(mac) + stations.size();
			sqls[index] = "DELETE FROM basestation WHERE macAddr='" + StrDesCipher.encrypt(mac) + "' AND userid='" + userId + "';";
		}
		return sqls;
	}

	/**
	 * Applies the same diff and layout as the other builders to table_nvr. The channelCount column
	 * carries the NVR's connectType and Id carries its server address.
	 */
	private static String[] buildNvrSqls(ArrayList<NvrDevice> nvrs, String accOrdId) {
		List<String> ALLOWUPMACLIST = new ArrayList<String>();
		List<String> DELETEMACLIST = new ArrayList<String>();
		List<String> INSERTMACLIST = new ArrayList<String>();
		// 本地数据库所有的NVR
		ArrayList<NvrDevice> myDBCamList = queryNvrs(accOrdId);
		if (myDBCamList == null)
			return new String[0];
		for (NvrDevice dbc : myDBCamList) {
			DELETEMACLIST.add(dbc.getDeviceId());
			ALLOWUPMACLIST.add(dbc.getDeviceId());
		}
		// 账号下的NVR
		for (NvrDevice s : nvrs) {
			INSERTMACLIST.add(s.getDeviceId());
		}
		// 两个都有的视为更新
		ALLOWUPMACLIST.retainAll(INSERTMACLIST);
		// 本地有，账号中没有，视为删除
		DELETEMACLIST.removeAll(ALLOWUPMACLIST);
		// 账号中有，本地没有的，视为新增
		INSERTMACLIST.removeAll(ALLOWUPMACLIST);

		String[] sqls = new String[DELETEMACLIST.size() + INSERTMACLIST.size() + ALLOWUPMACLIST.size()];
		Logger.debug(TAG, "需要执行的NVR语句:" + sqls.length);
		String orderId = StrDesCipher.encrypt(accOrdId);
		String userId = orderId;
		for (NvrDevice cam : nvrs) {
			int index = nvrs.indexOf(cam);
			if (ALLOWUPMACLIST.contains(cam.getDeviceId())) {
				Logger.debug(TAG, "更新:" + cam.getDeviceId());
				// Columns left out of this UPDATE, such as playtimes, keep their stored values.
				sqls[index] = "UPDATE table_nvr SET uid='" + StrDesCipher.encrypt(cam.getUid()) + "',username='" + StrDesCipher.encrypt(cam.getUserName()) + "',password='" + StrDesCipher.encrypt(cam.getPassword())
						+ "',additionInfo='',Id='" + escapeSql(cam.getServerAddr()) + "',productType=0,deviceName='" + escapeSql(cam.getName()) + "',channelCount=" + cam.getConnectType() + ",ip='" + escapeSql(cam.getIpAddress()) + "',ipPort=" + cam.getIpPort2()
						+ ",priority=" + cam.getPriority() + ",p2pConnectType=" + cam.getProtocol().ordinal() + " WHERE macAddr='" + StrDesCipher.encrypt(cam.getDeviceId()) + "' AND userid='" + userId + "';";
			} else {
				Logger.debug(TAG, "插入:" + cam.getDeviceId());
				sqls[index] = "INSERT INTO table_nvr(userid,macAddr,uid,username,password,Id,productType,deviceName,playtimes,channelCount,ip,ipPort,priority,p2pConnectType) VALUES('" + userId + "','"
						+ StrDesCipher.encrypt(cam.getDeviceId()) + "','" + StrDesCipher.encrypt(cam.getUid()) + "','" + StrDesCipher.encrypt(cam.getUserName()) + "','" + StrDesCipher.encrypt(cam.getPassword()) + "','"
						+ escapeSql(cam.getServerAddr()) + "',0,'" + escapeSql(cam.getName()) + "',0," + cam.getConnectType() + ",'" + escapeSql(cam.getIpAddress()) + "'," + cam.getIpPort2() + "," + cam.getPriority() + "," + cam.getProtocol().ordinal()
						+ ");";
			}
		}
		for (String mac : DELETEMACLIST) {
			Logger.debug(TAG, "删除:" + mac);
			int index = DELETEMACLIST.indexOf(mac) + nvrs.size();
			sqls[index] = "DELETE FROM table_nvr WHERE macAddr='" + StrDesCipher.encrypt(mac) + "' AND userid='" + userId + "';";
		}
		return sqls;
	}

	/**
	 * Returns immediately while the work runs on AppGlobals.threadPool. The lists are captured by
	 * reference and read only when the task runs, so the task sees any changes the caller makes
	 * before then. Holding lock stops a second sync from reading stored rows while the first is
	 * still writing.
	 */
	public static void syncDeviceTables(final ArrayList<IpcCamera> camList, final ArrayList<BaseStation> stations, final ArrayList<NvrDevice> nvrs, final String accOrdId) {
		AppGlobals.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					String[] cam_sqls = buildCameraSqls(camList, accOrdId);
					String[] station_sqls = buildBaseStationSqls(stations, accOrdId);
					String[] nvr_sqls = buildNvrSqls(nvrs, accOrdId);
					// Cameras, then stations, then NVRs go into one array, so a single execBatch
					// call applies them all. Its result is not reported back.
					String[] sqls = new String[cam_sqls.length + station_sqls.length + nvr_sqls.length];
					System.arraycopy(cam_sqls, 0, sqls, 0, cam_sqls.length);
					System.arraycopy(station_sqls, 0, sqls, cam_sqls.length, station_sqls.length);
					System.arraycopy(nvr_sqls, 0, sqls, cam_sqls.length + station_sqls.length, nvr_sqls.length);
					DatabaseHelper.getInstance().execBatch(sqls, true);
				}
			}
		});
	}

	/**
	 * Reads the account's BPI rows by column position, in the projection order below, and skips
	 * rows whose device_status is -1. station_mac is decoded into password and userId into model.
	 */
	public static ArrayList<BpiInfo> queryBpiList(String accOrdId) {
		ArrayList<BpiInfo> bpiList = new ArrayList<BpiInfo>();
		String orderId = StrDesCipher.encrypt(accOrdId);
		Cursor result = DatabaseHelper.getInstance()
				.query("bpi",
						new String[] { "macAddr", "uid", "deviceName", "channel", "station_mac", "userId", "device_status" },
						"userId=?", new String[] { orderId }, null, null, null);
		if (result != null) {
			try {
				if (result.moveToFirst()) {
					do {
						if (result.getInt(6) != -1) {
							BpiInfo bpi = new BpiInfo();
							bpi.setDeviceId(StrDesCipher.decrypt(result.getString(0)));
							bpi.setUid(StrDesCipher.decrypt(result.getString(1)));
							bpi.setName(result.getString(2));
							bpi.setIndex(result.getInt(3));
							bpi.setPassword(StrDesCipher.decrypt(result.getString(4)));
							bpi.setModel(StrDesCipher.decrypt(result.getString(5)));
							bpiList.add(bpi);
						}
					} while (result.moveToNext());
				}
			} catch (Exception e) {
				Logger.error(TAG, "", e);
			} finally {
				result.close();
			}
		}
		Logger.info(TAG, "queryBpiList : " + bpiList.size());
		return bpiList;
	}

	/**
	 * device_status receives the handle. The row is matched on unit MAC, account and the station
	 * MAC held in the password field. The BpiInfo passed in and its getBattery result must both be
	 * non-null, since their fields are read directly.
	 */
	public static boolean updateBpi(BpiInfo bpi, String accOrdId) {
		String sql = "UPDATE bpi set deviceName='" + escapeSql(bpi.getName()) + "',device_status='" + bpi.getHandle() + "',wifi_level='" + bpi.getWifiLevel() + "',battery_status='" + bpi.getBattery().getStatus() + "',battery_level='"
				+ bpi.getBattery().getLevel() + "' WHERE macAddr='" + StrDesCipher.encrypt(bpi.getDeviceId()) + "' AND userId='" + StrDesCipher.encrypt(accOrdId) + "' AND station_mac='" + StrDesCipher.encrypt(bpi.getPassword())
				+ "';";
		return DatabaseHelper.getInstance().execRawSql(sql);
	}

	/**
	 * Returns false when the array is null or when buildBpiSqls returns null; otherwise returns
	 * the batch result.
	 */
	public static boolean updateBpiTable(BpiInfo[] bpis, String accOrdId) {
		if (bpis == null)
			return false;
		String[] sqls = buildBpiSqls(bpis, accOrdId);
		if (sqls != null) {
			boolean success = DatabaseHelper.getInstance().execBatch(sqls, true);
			Logger.debug(TAG, "updateBpiTab end success=" + success);
			return success;
		}
		return false;
	}

	/**
	 * Rewrites one station's units. Statement 0 deletes all BPI rows for the first unit's station
	 * and the account, then one INSERT follows for each unit whose handle is not -1. The array
	 * needs at least one element, since bpis[0] is read before any check. Returns null when that
	 * station MAC or the account id is empty.
	 */
	private static String[] buildBpiSqls(BpiInfo[] bpis, String accOrdId) {
		Logger.info(TAG, "getBpiTabSQLs  Station_mac :" + bpis[0].getPassword() + " userId : " + bpis[0].getModel());
		if (TextUtils.isEmpty(bpis[0].getPassword()) || TextUtils.isEmpty(accOrdId)) {
			return null;
		}
		String orderId = StrDesCipher.encrypt(accOrdId);
		String userId = orderId;
		String station_mac = StrDesCipher.encrypt(bpis[0].getPassword());
		// j counts the slots filled after the delete. Example: three units with the middle handle
		// -1 give the delete at 0 and inserts at 1 and 2, and j ends at 3.
		int j = 1;
		String[] sqls = new String[bpis.length + 1];
		sqls[0] = "DELETE FROM bpi WHERE station_mac= '" + station_mac + "' AND userId='" + userId + "';";
		Logger.info(TAG, sqls[0]);
		for (int i = 0, size = bpis.length; i < size; i++) {
			BpiInfo bpi = bpis[i];
			if (bpi.getHandle() != -1) {
				// Each INSERT uses the unit's own station MAC from its password field, not the one
				// taken from bpis[0].
				sqls[j] = "INSERT INTO bpi(macAddr,uid,additionInfo,deviceName,channel,station_mac,userId,device_status,wifi_level,battery_status,battery_level) VALUES('" + StrDesCipher.encrypt(bpi.getDeviceId()) + "','"
						+ StrDesCipher.encrypt(bpi.getUid()) + "','','" + escapeSql(bpi.getName()) + "','" + bpi.getIndex() + "','" + StrDesCipher.encrypt(bpi.getPassword()) + "','" + userId + "','" + bpi.getHandle() + "','"
						+ bpi.getWifiLevel() + "','" + bpi.getBattery().getStatus() + "','" + bpi.getBattery().getLevel() + "');";
				j++;
			}
		}
		return sqls;
	}

	/**
	 * Removes BPI rows of stations no longer in bapiStationMacs. Stored station MACs are collected
	 * once each in encoded form and decoded only for the membership test. The delete then matches
	 * on station_mac alone, without an account filter. Any exception, including one from a null
	 * list, is logged as a warning.
	 */
	public static void deleteRedundantBpi(ArrayList<String> bapiStationMacs, String orderId) {
		try {
			String order = StrDesCipher.encrypt(orderId);
			ArrayList<String> oldBapiStationMacs = new ArrayList<String>();
			Cursor cursor = DatabaseHelper.getInstance().query("bpi", new String[] { "station_mac" }, "userId=?", new String[] { order }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String setting_mac = cursor.getString(0);
				if (!oldBapiStationMacs.contains(setting_mac)) {
					oldBapiStationMacs.add(setting_mac);
				}
			}
			for (String setting_mac : oldBapiStationMacs) {
				if (!bapiStationMacs.contains(StrDesCipher.decrypt(setting_mac))) {
					String selection = "station_mac=?";
					String[] selectionArgs = { setting_mac };
					DatabaseHelper.getInstance().delete("bpi", selection, selectionArgs);
				}
			}
		} catch (Exception e1) {
			Logger.warn(TAG, "deleteRedundancyBpiInfo exception:" + e1.getMessage());
		}
	}

	/**
	 * Returns only MAC, channel, name and status (as handle) for one station's units under the
	 * account. The list is empty for no rows, a null cursor or an exception.
	 */
	public static ArrayList<BpiInfo> queryBpiByStation(String stationMac, String accOrdId) {
		ArrayList<BpiInfo> bpiList = new ArrayList<BpiInfo>();
		try {
			String orderId = StrDesCipher.encrypt(accOrdId);
			String setting_mac = StrDesCipher.encrypt(stationMac);
			String selection = "userId=? and station_mac=?";
			String[] selectionArgs = { orderId, setting_mac };
			Cursor cursor = DatabaseHelper.getInstance().query("bpi", new String[] { "macAddr", "channel", "deviceName", "device_status" }, selection, selectionArgs, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String bpiMac = StrDesCipher.decrypt(cursor.getString(0));
				int bpiChanel = cursor.getInt(1);
				String bpiName = cursor.getString(2);
				int bpiStatus = cursor.getInt(3);
				BpiInfo bpi = new BpiInfo();
				bpi.setDeviceId(bpiMac);
				bpi.setName(bpiName);
				bpi.setIndex(bpiChanel);
				bpi.setHandle(bpiStatus);
				bpiList.add(bpi);
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			Logger.debug(TAG, "querryBpiInfo exception:" + e.getMessage());
		}
		return bpiList;
	}

	/**
	 * The userid filter is the encoded account name from AppSettings. Statements follow list
	 * order: base stations update basestation, cameras update camera, and the index advances for
	 * every device.
	 */
	public static void updatePriority(ArrayList<DeviceBase> devices) {
		String[] sqls = new String[devices.size()];
		int index = 0;
		final String userId = StrDesCipher.encrypt(AppSettings.getInstance().getAccount());
		for (DeviceBase device : devices) {
			if (device.getChannel() == DeviceType.BASE_STATION) {
				sqls[index] = "UPDATE basestation SET priority=" + device.getPriority() + " WHERE macAddr='" + StrDesCipher.encrypt(device.getDeviceId()) + "' AND userid='" + userId + "';";
			} else if (device.getChannel() == DeviceType.CAMERA) {
				sqls[index] = "UPDATE camera SET priority=" + device.getPriority() + " WHERE macAddr='" + StrDesCipher.encrypt(device.getDeviceId()) + "' AND userid='" + userId + "';";
			}
			index++;
		}
		DatabaseHelper.getInstance().execBatch(sqls, true);
	}

	/**
	 * Matches on Id equal to the remark across all accounts, as markFirstClick does, and writes
	 * options into connectType.
	 */
	public static boolean updateConnectType(IpcCamera camera, int options) {
		if (camera == null)
			return false;
		if (TextUtils.isEmpty(camera.getRemark()))
			return false;
		return DatabaseHelper.getInstance().execRawSql("UPDATE camera SET connectType=" + options + " WHERE Id='" + escapeSql(camera.getRemark()) + "'");
	}

	/**
	 * Unlike deleteNvr, matches on MAC alone, so the NVR's rows under every account are removed.
	 */
	public static void deleteNvrByMac(NvrDevice nvr) {
		if (nvr == null)
			return;
		String sql = "DELETE FROM table_nvr WHERE macAddr='" + StrDesCipher.encrypt(nvr.getDeviceId()) + "';";
		DatabaseHelper.getInstance().execSql(sql);
	}

	/**
	 * Returns an empty list for a null cursor and keeps rows mapped before an exception, ordered
	 * by Id descending. channelCount is read back into connectType and Id into serverAddr,
	 * mirroring buildNvrSqls.
	 */
	public static ArrayList<NvrDevice> queryNvrs(String accOrdId) {
		ArrayList<NvrDevice> stations = new ArrayList<NvrDevice>();
		String orderId = StrDesCipher.encrypt(accOrdId);
		String querySql = "SELECT * FROM table_nvr WHERE userid=? ORDER BY Id DESC";
		Cursor c = DatabaseHelper.getInstance().rawQuery(querySql, new String[] { orderId });
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						NvrDevice station = new NvrDevice();
						station.setDeviceId(StrDesCipher.decrypt(c.getString(c.getColumnIndex("macAddr"))));
						station.setUid(StrDesCipher.decrypt(c.getString(c.getColumnIndex("uid"))));
						station.setIpAddress(c.getString(c.getColumnIndex("ip")));
						station.setIpPort(c.getInt(c.getColumnIndex("ipPort")));
						station.setUserName(StrDesCipher.decrypt(c.getString(c.getColumnIndex("username"))));
						station.setPassword(StrDesCipher.decrypt(c.getString(c.getColumnIndex("password"))));
						station.setServerAddr(c.getString(c.getColumnIndex("Id")));
						station.setProductType(c.getString(c.getColumnIndex("productType")));
						station.setName(c.getString(c.getColumnIndex("deviceName")));
						station.setConnectType(c.getInt(c.getColumnIndex("channelCount")));
						station.setPriority(c.getInt(c.getColumnIndex("priority")));
						station.setProtocol(ConnectionType.fromValue(c.getInt(c.getColumnIndex("p2pConnectType"))));
						stations.add(station);

					} while (c.moveToNext());
				}
			} catch (Exception e) {
				Logger.error(TAG, "",e);
			} finally {
				c.close();
			}
		}
		Logger.debug(TAG, "本地的station num：" + stations.size());
		return stations;
	}

}
