/*
 * Builds SQL strings for tab_systemmsg, each limited to the current usertag, the AppSettings email
 * passed through StrDesCipher.encrypt.
 */
package com.zendevo.cloudipc.common.database;

import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.StrDesCipher;

public final class SystemMsgSql
{

    /**
     * 删除对应APP用户(usertag)下的所有系统信息
     */
    public static String deleteAllSystemMsgs()
    {
        return "delete from tab_systemmsg where usertag='"
                + StrDesCipher.encrypt(AppSettings.getInstance().getEmail()) + "'";
    }

    /**
     * 根据记录编号标识某个系统消息为已读
     */
    public static String markSystemMsgRead(int id)
    {
        // The usertag test keeps a row with the same id under another account untouched.
        return "update tab_systemmsg set read = 1  where usertag='"
                + StrDesCipher.encrypt(AppSettings.getInstance().getEmail()) + "' and id=" + id;
    }

}
