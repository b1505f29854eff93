/*
 * Keeps the app's single SQLite database, opened at schema version 3, and gives the rest of the
 * program thin wrappers for inserting, replacing, deleting, running raw SQL and querying. One
 * process-wide helper is built lazily by getInstance, and every wrapper goes through
 * getWritableDatabase or getReadableDatabase. The first such call opens or creates the file and
 * makes the framework run onCreate or onUpgrade. onCreate and createTables hold the same CREATE
 * TABLE IF NOT EXISTS statements, so a fresh install and an upgraded one end with the same tables.
 * Most wrappers turn exceptions into false, -1 or null rather than throwing.
 */
package com.zendevo.cloudipc.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.StrDesCipher;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The one shared helper; it stays null until the first getInstance call and is only ever
     * assigned while still null, so it is never replaced afterwards.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context){
        // The file name and schema version 3 decide which callback the framework runs: a file with
        // no version gets onCreate, and an older stored version gets onUpgrade once per step up to
        // 3; the null selects the default cursor factory.
        super(context, "zendevo_zendevo.db", null, 3);
    }

    /**
     * Double-checked locking: the outer null test skips the class lock once the helper exists, and
     * the inner test under the lock stops two threads that both saw null from building two
     * helpers.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // Built from the object returned by ZendevoApplication.getInstance(), so
                    // callers never pass a Context of their own to reach the database.
                    instance = new DatabaseHelper(ZendevoApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Runs only when the database file has no schema version yet and creates every version 3 table
     * at once; the framework runs it inside a transaction, so a failing statement leaves no
     * partial schema behind.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // msgId is UNIQUE, so a second row with the same msgId makes insert return -1 and makes
        // insertOrUpdate replace the older row; read starts at 0 and createdate is filled with the
        // device's local time when the row is written.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_alarmmsg (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER,mac TEXT,title TEXT,message TEXT,date TEXT,media TEXT,mediaReseve TEXT,"
                + "times TEXT,msgId TEXT UNIQUE,read INTEGER DEFAULT 0,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')),usertag TEXT"
                +",mediaId TEXT,mediaRes TEXT,mediaPre TEXT,devType INTEGER,stationMac TEXT,chn INTEGER)");

        // Apart from seqno no column here is UNIQUE, so inserting the same device twice yields two
        // rows that only the AUTOINCREMENT seqno tells apart.
        db.execSQL("CREATE TABLE IF NOT EXISTS camera (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT,macAddr TEXT,ipcUid TEXT,username TEXT,password TEXT,additionInfo TEXT,ddns TEXT,ddnsPort INTEGER,"
                + "ip TEXT,ipPort INTEGER,ipMediaPort INTEGER,Id INTEGER,productType INTEGER,deviceType INTEGER,deviceName TEXT"
                + ",supportP2p INTEGER,hasusertag INTEGER,supportStore INTEGER,supportRichMedia INTEGER,appVersion TEXT,sysVersion TEXT,"
                + "productName TEXT,playtimes INTEGER,streamType INTEGER,priority INTEGER,shareType INTEGER,connectType INTEGER,"
                + "p2pConnectType INTEGER,freeCloudSwitch INTEGER,firstclick INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        // userid is UNIQUE, which lets insertOrUpdate replace a user's earlier row instead of
        // adding a second one for the same userid.
        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo (seqno INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT UNIQUE,username TEXT,"
                        + "zone TEXT,country TEXT,sendMsgUrl TEXT,usertag TEXT,storeUrl TEXT,storeTag TEXT,"
                        + "url TEXT,"
                        + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        db.execSQL("CREATE TABLE IF NOT EXISTS tab_systemmsg (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER,valid INTEGER,ipcMac TEXT,title TEXT,dataParam TEXT,description TEXT,mac TEXT,devName TEXT,"
                + "code TEXT,type INTEGER,url TEXT,read INTEGER DEFAULT 0,date TEXT,usertag TEXT"
                + ",createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')),unused_one TEXT,unused_two TEXT,unused_three TEXT"
                + ")");

        //BI数据埋点表
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_biconnection (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,connresult TEXT,conntime TEXT,mac TEXT PRIMARY KEY,uid TEXT,conntype TEXT,p2ptype TEXT,p2pmode TEXT DEFAULT 0,"
                + "p2perrcode TEXT,p2pnattype TEXT,starttime TEXT,endtime TEXT,localip TEXT,remoteip TEXT,localiptype TEXT,remoteiptype TEXT,"
                + "internetlocalip TEXT,internetremoteip TEXT,firmwarever TEXT,hardwarever TEXT,"
                + "productname TEXT,upnpenable TEXT,ddnsenable TEXT,p2penable TEXT,username TEXT,networkchg INTEGER DEFAULT 0,devicetype  INTEGER DEFAULT 0"
                + ",appinfo TEXT,p2pConnectType INTEGER,startUTCTime TEXT)");

        //基站设备表
        db.execSQL("CREATE TABLE IF NOT EXISTS basestation (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT,macAddr TEXT,uid TEXT,username TEXT,password TEXT,additionInfo TEXT,"
                + "ip TEXT,ipPort INTEGER,Id INTEGER,productType INTEGER,deviceName TEXT"
                + ",hasusertag INTEGER,supportRichMedia INTEGER,appVersion TEXT,sysVersion TEXT,"
                + "productName TEXT,playtimes INTEGER,channelCount INTEGER,priority INTEGER,p2pConnectType INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        //基站下的设备Table
        db.execSQL("CREATE TABLE IF NOT EXISTS bpi (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "macAddr TEXT,uid TEXT,additionInfo TEXT,channel INTEGER,deviceName TEXT,appVersion TEXT,"
                + "station_mac TEXT,userId TEXT,device_status TEXT,wifi_level INTEGER,battery_status INTEGER,"
                + "battery_level INTEGER,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        // NVR
        db.execSQL("CREATE TABLE IF NOT EXISTS table_nvr (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT,macAddr TEXT,uid TEXT,username TEXT,password TEXT,additionInfo TEXT,"
                + "ip TEXT,ipPort INTEGER,Id INTEGER,productType INTEGER,deviceName TEXT"
                + ",hasusertag INTEGER,supportRichMedia INTEGER,appVersion TEXT,sysVersion TEXT,"
                + "productName TEXT,playtimes INTEGER,channelCount INTEGER,priority INTEGER,p2pConnectType INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        // Channel rows point at their recorder only through the nvr_mac text column; no foreign
        // key is declared, so deleting a table_nvr row leaves its channel rows in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS nvr_channel (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "macAddr TEXT,uid TEXT,additionInfo TEXT,channel INTEGER,deviceName TEXT,appVersion TEXT,"
                + "nvr_mac TEXT,userId TEXT,device_status TEXT,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        //BI新添加摄像机数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_add_device (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,addDeviceType TEXT,addEvent TEXT,addResult TEXT,mac TEXT,uid TEXT,addType TEXT DEFAULT 0,addPort TEXT DEFAULT 0"
                + ",addTime TEXT,appInfo TEXT)");

        //BI升级固件数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_firmware_upgrade_conversion (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,deviceType TEXT,firmwareUpgradeEvent TEXT,"
                + "firmwareCurrentVersion TEXT,firmwareUpgradeVersion TEXT,productName TEXT,"
                + "mac TEXT,uid TEXT,appInfo TEXT)");


        //BI页面访问数据
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_user_page (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,fromPage TEXT,currPage TEXT,evtTarget TEXT,evtContent TEXT,"
                + "exeResult TEXT,resultCode TEXT,detail TEXT,appInfo TEXT)");
    }

    /**
     * The loop visits each step from oldVersion up to newVersion minus one: going from 1 to 3
     * visits step 1, which does nothing, then step 2, which calls createTables; going from 2 to 3
     * visits step 2 only.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i=oldVersion;i<newVersion;i++){
            switch (i){
                // Step 2 only adds tables; since createTables uses IF NOT EXISTS, tables that
                // already exist keep their old columns and rows, and no ALTER TABLE runs to add
                // columns that version 3 defines.
                case 2 :
                    createTables(db);
                    break;
            }
        }

    }

    /**
     * Left empty, so close() never releases the shared connection; a caller may call it freely and
     * the singleton keeps using the same open database.
     */
    @Override
    public synchronized void close() {

    }

    /**
     * Plain insert with no conflict clause. true means only that no exception escaped:
     * SQLiteDatabase.insert reports a row it could not write, such as a duplicate msgId in
     * tab_alarmmsg, as -1, and that value is not passed back.
     */
    public boolean insert(String table, ContentValues cv) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(table, null, cv);
            return true;
        } catch (Exception e) {
            Logger.logException("DBHelper", "insert异常，操作表名为：" + table, e);
            return false;
        }
    }

    /**
     * 插入或者更新记录,不支持事务
     */
    public long insertOrUpdate(String table, ContentValues cv) {
        // -1 serves as the failure value, the same value insertWithOnConflict returns when it
        // writes no row.
        long result = -1;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // CONFLICT_REPLACE deletes any row that clashes on a UNIQUE or PRIMARY KEY column and
            // then inserts cv, so columns missing from cv take their defaults instead of keeping
            // old values; for example, a second tab_biconnection record with the same mac wipes
            // the first record's fields.
            result = db.insertWithOnConflict(table, null, cv,
                    SQLiteDatabase.CONFLICT_REPLACE);
            // Logs the returned row id on every call, including successful ones.
            Logger.e("DBHelper", "insertOrUpdateret：" + result);
        } catch (Exception e) {
            result = -1;
            Logger.logException("DBHelper", "insertOrUpdate异常，操作表为：" + table, e);
        }

        return result;
    }

    /**
     * sql执行删除表,创建表等脚本
     *
     * @return true if successfully, false error query
     */
    public boolean execSql(String sql) {
        // Runs one statement with no bound arguments; any SQL error is swallowed, shows up only as
        // false and is not logged.
        try {
            this.getWritableDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除记录
     *
     * @param table 表名
     * @param where 未格式化的条件语句，"A = ? and B = ?"
     * @return true 成功 false 失败
     */
    public boolean delete(String table, String where, String[] args) {
        // where uses ? placeholders filled from args in order, and a null where deletes every row
        // of the table; the count of deleted rows is dropped, so true also comes back when nothing
        // matched.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(table, where, args);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param sql execute insert、update、delete scripts
     * @return true 成功
     */
    public boolean execRawSql(String sql) {
        // Same path as execSql: one statement with no bound arguments, and errors become false
        // without a log entry.
        try {
            this.getWritableDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 批量execute insert、update、delete scripts
     *
     * @param sqlArr            sql语句数组
     * @param isUseTransactions 是否使用事务
     * @return 是否执行成功
     */
    public boolean execBatch(String[] sqlArr, boolean isUseTransactions) {
        // The database is opened before the try, so a failure to open it propagates to the caller
        // instead of becoming false.
        SQLiteDatabase db = this.getWritableDatabase();
        boolean ret = false;
        try {
            if (isUseTransactions) {
                db.beginTransaction();
            }

            // Null or empty entries are skipped, so an array with gaps still runs, and an empty
            // array returns true after doing nothing.
            for (String sql : sqlArr) {
                if (!TextUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                }
            }

            if (isUseTransactions) {
                // Marking success before endTransaction is what commits the batch; endTransaction
                // without that mark rolls back every statement in it.
                db.setTransactionSuccessful();
                db.endTransaction();
            }

            ret = true;
        } catch (Exception e) {
            Logger.logException("DBHelper", "exec，执行多条操作语句时异常：", e);
            // On failure endTransaction runs without the success mark, so statements already run
            // in this batch are rolled back; without a transaction they stay applied, e.g. with
            // three statements failing at the second, the first remains in the database.
            if (isUseTransactions) {
                db.endTransaction();
            }
        }

        return ret;
    }


    /**
     * @return sql query result,query() is better if possible
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // Returns an open Cursor that the caller must close, or null if rawQuery throws;
        // selectionArgs bind to the ? marks in order.
        try {
            return this.getReadableDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param table         表名
     * @param columns       查询出的列名，null查询全部列
     * @param selection     未格式化的条件语句，"A = ? and B = ?"
     * @param selectionArgs 条件语句“？”对应的参数数组
     * @param groupBy       分组语句，不需要则为传入null
     * @param having        分组条件，不需要则为传入null
     * @param orderBy       排序方式字符串，不需要则为传入null
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        // The database is opened before the try, so an open failure is thrown to the caller, while
        // an exception from db.query, such as a bad table or column name, yields null.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = null;
        try {
            // Null columns select every column; the Cursor comes back open and closing it is the
            // caller's job.
            cr = db.query(table, columns, selection, selectionArgs, groupBy,
                    having, orderBy);

            return cr;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断表名是否存在
     *
     * @return true 存在 false 不存在
     */
    boolean isTableExists(String tableName) {
        // result stays false unless the lookup finds the table; any exception is logged and also
        // leaves it false.
        boolean result = false;
        try {
            //生成查询table是否存在的语句
            StringBuilder sbQueryTable = new StringBuilder("SELECT count(*) FROM");
            sbQueryTable.append(" sqlite_master WHERE type='table' AND name=?");
            //执行语句
            String sql = sbQueryTable.toString();

            // The name is passed as a bound argument to a lookup in sqlite_master, so it is never
            // spliced into the SQL text.
            Cursor cr = this.getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(tableName)});

            if (null == cr) {
                return false;
            }

            //处理返回的结果集
            if (cr.moveToFirst()) {
                int count = cr.getInt(0);

                // Table names are unique within sqlite_master, so count is 1 for an existing table
                // and 0 otherwise.
                result = (count == 1);
            }
            cr.close();

        } catch (Exception e) {
            Logger.logException("DBHelper", "isExistTable异常，操作表名为：" + tableName, e);
        }

        return result;
    }


    //升级时创建尚不存在的表
    private void createTables(SQLiteDatabase db){
        // Matches onCreate statement for statement; IF NOT EXISTS makes each one do nothing for
        // tables the older schema already has, so the two lists must stay identical or fresh and
        // upgraded installs will end with different schemas.
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_alarmmsg (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER,mac TEXT,title TEXT,message TEXT,date TEXT,media TEXT,mediaReseve TEXT,"
                + "times TEXT,msgId TEXT UNIQUE,read INTEGER DEFAULT 0,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')),usertag TEXT"
                +",mediaId TEXT,mediaRes TEXT,mediaPre TEXT,devType INTEGER,stationMac TEXT,chn INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS camera (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT,macAddr TEXT,ipcUid TEXT,username TEXT,password TEXT,additionInfo TEXT,ddns TEXT,ddnsPort INTEGER,"
                + "ip TEXT,ipPort INTEGER,ipMediaPort INTEGER,Id INTEGER,productType INTEGER,deviceType INTEGER,deviceName TEXT"
                + ",supportP2p INTEGER,hasusertag INTEGER,supportStore INTEGER,supportRichMedia INTEGER,appVersion TEXT,sysVersion TEXT,"
                + "productName TEXT,playtimes INTEGER,streamType INTEGER,priority INTEGER,shareType INTEGER,connectType INTEGER,"
                + "p2pConnectType INTEGER,freeCloudSwitch INTEGER,firstclick INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo (seqno INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT UNIQUE,username TEXT,"
                + "zone TEXT,country TEXT,sendMsgUrl TEXT,usertag TEXT,storeUrl TEXT,storeTag TEXT,"
                + "url TEXT,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        db.execSQL("CREATE TABLE IF NOT EXISTS tab_systemmsg (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id INTEGER,valid INTEGER,ipcMac TEXT,title TEXT,dataParam TEXT,description TEXT,mac TEXT,devName TEXT,"
                + "code TEXT,type INTEGER,url TEXT,read INTEGER DEFAULT 0,date TEXT,usertag TEXT"
                + ",createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')),unused_one TEXT,unused_two TEXT,unused_three TEXT"
                + ")");

        //BI数据埋点表
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_biconnection (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,connresult TEXT,conntime TEXT,mac TEXT PRIMARY KEY,uid TEXT,conntype TEXT,p2ptype TEXT,p2pmode TEXT DEFAULT 0,"
                + "p2perrcode TEXT,p2pnattype TEXT,starttime TEXT,endtime TEXT,localip TEXT,remoteip TEXT,localiptype TEXT,remoteiptype TEXT,"
                + "internetlocalip TEXT,internetremoteip TEXT,firmwarever TEXT,hardwarever TEXT,"
                + "productname TEXT,upnpenable TEXT,ddnsenable TEXT,p2penable TEXT,username TEXT,networkchg INTEGER DEFAULT 0,devicetype  INTEGER DEFAULT 0"
                + ",appinfo TEXT,p2pConnectType INTEGER,startUTCTime TEXT)");

        //基站设备表
        db.execSQL("CREATE TABLE IF NOT EXISTS basestation (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT,macAddr TEXT,uid TEXT,username TEXT,password TEXT,additionInfo TEXT,"
                + "ip TEXT,ipPort INTEGER,Id INTEGER,productType INTEGER,deviceName TEXT"
                + ",hasusertag INTEGER,supportRichMedia INTEGER,appVersion TEXT,sysVersion TEXT,"
                + "productName TEXT,playtimes INTEGER,channelCount INTEGER,priority INTEGER,p2pConnectType INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        //基站下的设备Table
        db.execSQL("CREATE TABLE IF NOT EXISTS bpi (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "macAddr TEXT,uid TEXT,additionInfo TEXT,channel INTEGER,deviceName TEXT,appVersion TEXT,"
                + "station_mac TEXT,userId TEXT,device_status TEXT,wifi_level INTEGER,battery_status INTEGER,"
                + "battery_level INTEGER,createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        // NVR
        db.execSQL("CREATE TABLE IF NOT EXISTS table_nvr (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT,macAddr TEXT,uid TEXT,username TEXT,password TEXT,additionInfo TEXT,"
                + "ip TEXT,ipPort INTEGER,Id INTEGER,productType INTEGER,deviceName TEXT"
                + ",hasusertag INTEGER,supportRichMedia INTEGER,appVersion TEXT,sysVersion TEXT,"
                + "productName TEXT,playtimes INTEGER,channelCount INTEGER,priority INTEGER,p2pConnectType INTEGER,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        db.execSQL("CREATE TABLE IF NOT EXISTS nvr_channel (seqno INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "macAddr TEXT,uid TEXT,additionInfo TEXT,channel INTEGER,deviceName TEXT,appVersion TEXT,"
                + "nvr_mac TEXT,userId TEXT,device_status TEXT,"
                + "createdate TIMESTAMP DEFAULT (datetime('now', 'localtime')))");

        //BI新添加摄像机数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_add_device (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,addDeviceType TEXT,addEvent TEXT,addResult TEXT,mac TEXT,uid TEXT,addType TEXT DEFAULT 0,addPort TEXT DEFAULT 0"
                + ",addTime TEXT,appInfo TEXT)");

        //BI升级固件数据表
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_firmware_upgrade_conversion (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,deviceType TEXT,firmwareUpgradeEvent TEXT,"
                + "firmwareCurrentVersion TEXT,firmwareUpgradeVersion TEXT,productName TEXT,"
                + "mac TEXT,uid TEXT,appInfo TEXT)");


        //BI页面访问数据
        db.execSQL("CREATE TABLE IF NOT EXISTS tab_bi_user_page (biversion TEXT,recordtime TIMESTAMP DEFAULT (datetime('now', 'localtime')),area TEXT,"
                + "appver TEXT,network TEXT,fromPage TEXT,currPage TEXT,evtTarget TEXT,evtContent TEXT,"
                + "exeResult TEXT,resultCode TEXT,detail TEXT,appInfo TEXT)");

    }

    /**
     * Inserts an alarm only when no row already has this msgId for the same device and current
     * user; returns the new row id, or -1 when a matching row exists, the cursor is null, the
     * insert fails or an exception is logged.
     */
    public long insertAlarmMessage(ContentValues cv,String msgId,String devMac){
        long ret = -1;

        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The check matches msgId, mac and usertag together, so it narrows further than the
            // msgId UNIQUE constraint on its own.
            String sql = "select * from tab_alarmmsg" + " where msgId=?"
                    + " and mac=? and usertag=?";
            // mac and usertag are compared against StrDesCipher.encrypt output, so stored rows
            // must carry the same encryption of the device MAC and of the account email from
            // AppSettings; String.valueOf turns a null into the text "null", which is then
            // compared as is.
            String[] args = new String[]{String.valueOf(msgId),
                    String.valueOf(StrDesCipher.encrypt(devMac)),
                    String.valueOf(StrDesCipher.encrypt(AppSettings.getInstance().getEmail()))};
            Cursor cr = db.rawQuery(sql, args);

            // Returning here skips the insert and leaves the result at -1.
            if (null == cr) {
                return -1;
            }
            //处理返回的结果集

            if (!cr.moveToFirst()) {
                // The insert writes cv exactly as given, so cv itself must hold the same msgId,
                // encrypted mac and usertag for the next duplicate check to find this row.
                db = this.getWritableDatabase();
                // If another device or user already stored this msgId, the query above finds
                // nothing, but the UNIQUE constraint on msgId makes insert return -1 and no row is
                // added.
                ret = db.insert("tab_alarmmsg", null, cv);
            }
            cr.close();
        } catch (Exception e) {
            Logger.logException("DBHelper", "insertAlarmMessage异常，操作表名为：tab_alarmmsg", e);
        }
        return ret;
    }


}
