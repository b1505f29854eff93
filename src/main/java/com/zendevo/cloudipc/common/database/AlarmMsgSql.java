/*
 * Builds SQLite statement strings for the tab_alarmmsg table; callers run the returned text
 * themselves. Every builder except the two seqno updates narrows rows by usertag, the AppSettings
 * email passed through StrDesCipher.encrypt. Device macs go through the same call, so rows match
 * only if the table holds values in that encrypted form. The date-based builders first rewrite the
 * date to yyyy-MM-dd and then match it as a substring. When both mac and stationMac are empty, the
 * device set comes from CommonUtils.buildMacInClause, appended after "mac in".
 */
package com.zendevo.cloudipc.common.database;

import android.text.TextUtils;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.StrDesCipher;

/**
 * Only static builders; each call reads AppSettings again, so the usertag follows whichever
 * account is current when the string is built.
 */
public final class AlarmMsgSql
{
    /**
     * 查询对应APP用户(usertag)下的对应设备(mac)的对应某一天(date)告警信息种类(type)
     *
     * @param mac
     *            设备的mac，如果mac,stationMac 均为空，查询AppUser下的所有设备的告警信息
     * @param stationMac
     *            NVR的mac，如果mac,stationMac 均为空，查询AppUser下的所有设备的告警信息
     * @param date
     *            告警日期，格式为yyyyMMdd、yyyy-MM-dd 或 MM-dd-yyyy
     * @param type
     *            告警种类，0 表示不分种类
     */
    static String selectAlarms(String mac, String stationMac, String date, int type)
    {
        // Eight characters without a dash are read as yyyyMMdd and split by position, so
        // "12345678" becomes "1234-56-78". Whether they are digits is not checked, and a null date
        // throws here, so callers must pass a non-null string.
        if (!date.contains("-") && date.length() == 8)
        {
            String y = date.substring(0, 4);
            String m = date.substring(4, 6);
            String d = date.substring(6);
            date = y + "-" + m + "-" + d;
        }
        // MM-dd-yyyy 转为 yyyy-MM-dd
        if (date.matches("[0-9]{2}-[0-9]{2}-[0-9]{4}"))
        {
            // The match covers the whole string, so output of the step above never enters here;
            // "11-22-3333" is rearranged to "3333-11-22", and input already in yyyy-MM-dd passes
            // both steps unchanged.
            String y = date.substring(6);
            String m = date.substring(0, 2);
            String d = date.substring(3, 5);
            date = y + "-" + m + "-" + d;
        }
        // 转义单引号，防止SQL注入
        date = date.replace("'", "''");

        String sqlStr = "";

        // 不分大类
        if (type == 0)
        {
            // With no device given, rows for the whole set from buildMacInClause are selected. The
            // like '%...%' test means a stored date that holds extra text, such as a time, still
            // matches the normalized day; results come newest first by the date column.
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac))
            {
                sqlStr = "select * from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "' and mac in "
                        + CommonUtils.buildMacInClause()
                        + "  and date like '%" + date + "%' order by date desc";
            }
            else
            {
                sqlStr = "select * from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "'";
                // Only non-empty filters are added; with both given, a row must match mac and
                // stationMac at once.
                if (!TextUtils.isEmpty(mac))
                {
                    sqlStr += " and mac='" + StrDesCipher.encrypt(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac))
                {
                    sqlStr += " and stationMac= '"
                            + StrDesCipher.encrypt(stationMac) + "'";
                }

                sqlStr += "  and date like '%" + date + "%' order by date desc";
            }
        }
        else
        {
            // Same four shapes as the type 0 branch plus an exact type condition, written unquoted
            // because type is an int.
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac))
            {
                sqlStr = "select * from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "' and mac in "
                        + CommonUtils.buildMacInClause() + " and type=" + type
                        + " and date like '%" + date + "%' order by date desc";
            }
            else
            {
                sqlStr = "select * from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "'";
                if (!TextUtils.isEmpty(mac))
                {
                    sqlStr += " and mac='" + StrDesCipher.encrypt(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac))
                {
                    sqlStr += " and stationMac= '"
                            + StrDesCipher.encrypt(stationMac) + "'";
                }

                sqlStr += " and type=" + type + " and date like '%" + date
                        + "%' order by date desc";
            }
        }

        return sqlStr;
    }

    /**
     * 查询对应APP用户(usertag)下的对应设备(mac)的所有的告警日期信息
     *
     * @param type
     *            消息种类
     */
    static String selectAlarmDates(String mac, String stationMac, int type)
    {
        // Same split as selectAlarms on type 0 and on whether a device is given, but with no date
        // condition; distinct returns one row per stored date value, giving the list of dates that
        // hold alarms for this filter.
        String sqlStr;
        if (type == 0)
        {
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac))
            {
                sqlStr = "select distinct date from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "' and mac in "
                        + CommonUtils.buildMacInClause()
                        + " order by date desc";
            }
            else
            {
                sqlStr = "select distinct date from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "'";
                if (!TextUtils.isEmpty(mac))
                {
                    sqlStr += " and mac='" + StrDesCipher.encrypt(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac))
                {
                    sqlStr += " and stationMac='"
                            + StrDesCipher.encrypt(stationMac) + "'";
                }
                sqlStr += " order by date desc";
            }
        }
        else
        {
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac))
            {
                sqlStr = "select distinct date from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "' and mac in "
                        + CommonUtils.buildMacInClause()
                        + " and type="
                        + type + " order by date desc";
            }
            else
            {
                sqlStr = "select distinct date from tab_alarmmsg  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "'";
                if (!TextUtils.isEmpty(mac))
                {
                    sqlStr += " and mac='" + StrDesCipher.encrypt(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac))
                {
                    sqlStr += " and stationMac='"
                            + StrDesCipher.encrypt(stationMac) + "'";
                }

                sqlStr += " and type=" + type + " order by date desc";
            }
        }

        return sqlStr;
    }

    /**
     * 在指定的时间进行告警信息的已读处理 入参:日期date，大类type
     */
    public static String markAlarmsRead(String mac, String stationMac, String date, int type)
    {
        // Same date normalization as selectAlarms; if the two copies drift apart, marking read
        // would cover different rows than the listing for the same arguments.
        if (!date.contains("-") && date.length() == 8)
        {
            String y = date.substring(0, 4);
            String m = date.substring(4, 6);
            String d = date.substring(6);
            date = y + "-" + m + "-" + d;
        }
        // MM-dd-yyyy 转为 yyyy-MM-dd
        if (date.matches("[0-9]{2}-[0-9]{2}-[0-9]{4}"))
        {
            String y = date.substring(6);
            String m = date.substring(0, 2);
            String d = date.substring(3, 5);
            date = y + "-" + m + "-" + d;
        }
        // 转义单引号，防止SQL注入
        date = date.replace("'", "''");

        String sqlStr = "";

        // 不分大类
        if (type == 0)
        {
            // With type 0, every row on that day is marked read except rows of type 17, which keep
            // their read value; a nonzero type marks only that type, so passing 17 does update
            // those rows.
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac))
            {
                sqlStr = "update tab_alarmmsg set read = 1  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "' and mac in "
                        + CommonUtils.buildMacInClause()
                        + " and date like '%" + date + "%' and type!=17";
            }
            else
            {
                sqlStr = "update tab_alarmmsg set read = 1  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "'";
                if (!TextUtils.isEmpty(mac))
                {
                    sqlStr += " and mac='" + StrDesCipher.encrypt(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac))
                {
                    sqlStr += " and stationMac='"
                            + StrDesCipher.encrypt(stationMac) + "'";
                }

                sqlStr += " and date like '%" + date + "%' and type!=17";
            }
        }
        else
        {
            if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(stationMac))
            {
                sqlStr = "update tab_alarmmsg set read = 1  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "' and mac in "
                        + CommonUtils.buildMacInClause() + " and date like '%"
                        + date + "%' and type=" + type;
            }
            else
            {
                sqlStr = "update tab_alarmmsg set read = 1  where usertag='"
                        + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                        + "'";
                if (!TextUtils.isEmpty(mac))
                {
                    sqlStr += " and mac='" + StrDesCipher.encrypt(mac) + "'";
                }
                if (!TextUtils.isEmpty(stationMac))
                {
                    sqlStr += " and stationMac='"
                            + StrDesCipher.encrypt(stationMac) + "'";
                }
                sqlStr += " and date like '%" + date + "%' and type=" + type;
            }
        }

        return sqlStr;
    }

    /**
     * 根据时间删除告警信息
     */
    public static String deleteAlarmsByTime(String time, String mac)
    {
        // 转义单引号，防止SQL注入
        String safeTime = time == null ? null : time.replace("'", "''");
        // times is compared exactly, not with like; a null time is concatenated as the text null,
        // giving times='null'. The mac is taken in plain form and encrypted here.
        return "delete from tab_alarmmsg where times='" + safeTime
                + "'  and usertag='"
                + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                + "' and mac='" + StrDesCipher.encrypt(mac) + "'";
    }

    /**
     * 根据某个告警信息去处理该信息已读
     */
    public static String markAlarmReadByMessage(DeviceInfo message)
    {
        // Compares seqno with the DeviceInfo's channel index value and adds no usertag condition,
        // unlike the builders above.
        return "update tab_alarmmsg set read = 1  where seqno="
                + message.getChannelIndex();
    }

    /**
     * 根据SeqNo进行消息已读处理
     */
    public static String markAlarmReadBySeqNo(String seqNo)
    {
        // Also without a usertag condition; toSeqNoLiteral decides how the value is written.
        return "update tab_alarmmsg set read = 1  where seqno=" + toSeqNoLiteral(seqNo);
    }

    /**
     * An optional minus followed by digits stays unquoted ("42", "-7"); anything else is quoted
     * with inner quotes doubled ("a'b" becomes 'a''b'). Null becomes the keyword null, and since
     * seqno=null is never true in SQL, that update touches no rows.
     */
    private static String toSeqNoLiteral(String seqNo)
    {
        if (seqNo == null)
        {
            return "null";
        }
        if (seqNo.matches("-?[0-9]+"))
        {
            return seqNo;
        }
        return "'" + seqNo.replace("'", "''") + "'";
    }

    /**
     * 根据某个设备删除相关的所有告警信息
     */
    public static String deleteAlarmsByDevice(DeviceBase device)
    {
        // For an NVR the device id is compared with stationMac, removing every row recorded under
        // that station; any other channel type is compared with mac.
        if (device.getChannel() == DeviceType.NVR)
        {
            return "delete from tab_alarmmsg where stationMac='"
                    + StrDesCipher.encrypt(device.getDeviceId())
                    + "' and usertag='"
                    + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                    + "'";
        }
        else
        {
            return "delete from tab_alarmmsg where mac='"
                    + StrDesCipher.encrypt(device.getDeviceId())
                    + "' and usertag='"
                    + StrDesCipher.encrypt(AppSettings.getInstance().getEmail())
                    + "'";
        }

    }
}
