/*
 * Fetches the system message list and, on success, replaces the global in-memory message list with
 * the parsed messages, carrying over read flags, then rewrites the local message table on a
 * background thread. A snapshot of AppGlobals.systemMessageList is taken before parsing, because
 * mergeMessages clears the global list and still needs the old read flags and the old size. All
 * in-memory changes happen synchronously inside parseResponse; only the database work is deferred
 * to AppGlobals.threadPool. parseResponse returns 0 on success, including when "data" is null and
 * nothing changes, and null on failure.
 */
package com.zendevo.cloudipc.request;

import android.content.ContentValues;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.common.database.SystemMsgSql;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.Contact;
import com.zendevo.cloudipc.util.StrDesCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* 类描述：获取系统消息请求
*/
public class GetSystemMessageRequest extends Response2 {

    private String path;
    private String tag;

    public GetSystemMessageRequest() {
        super("GetSystemMessage", 0, 0);
        tag = "GetSystemMessageEntity";
        path = ApiUrls.getSystemMessageUrl();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        // Copy taken before anything changes; mergeMessages later clears the global list, and this
        // copy is what both the read-flag lookup and the "was anything stored before" check use.
        final ArrayList<Contact> oldMsgArray = new ArrayList<Contact>();
        oldMsgArray.addAll(AppGlobals.systemMessageList);
        if (isSuccess(jsonObject)) {
            try {
                //解析data数组
                if (!jsonObject.isNull("data")) {
                    List<Contact> msgArray = new ArrayList<Contact>();
                    org.json.JSONArray systemMsgArray = jsonObject
                            .getJSONArray("data");
                    int num = systemMsgArray.length();
                    for (int i = 0; i < num; i++) {
                        org.json.JSONObject systemMsg = systemMsgArray
                                .getJSONObject(i);
                        // Numeric fields default to 0 and text fields to an empty string when the
                        // key is null or absent.
                        int id = 0;
                        int valid = 0;
                        String ipcMac = "";
                        String title = "";
                        String dataParam = "";
                        String description = "";
                        String mac = "";
                        String devName = "";
                        String code = "";
                        int type = 0;
                        String url = "";
                        if (!systemMsg.isNull("id")) {
                            id = systemMsg.getInt("id");
                        }
                        if (!systemMsg.isNull("valid")) {
                            valid = systemMsg.getInt("valid");
                        }
                        if (!systemMsg.isNull("ipcMac")) {
                            ipcMac = systemMsg.getString("ipcMac");
                        }
                        if (!systemMsg.isNull("title")) {
                            title = systemMsg.getString("title");
                        }
                        if (!systemMsg.isNull("dataParam")) {
                            dataParam = systemMsg.getString("dataParam");
                        }
                        if (!systemMsg.isNull("description")) {
                            description = systemMsg.getString("description");
                        }
                        if (!systemMsg.isNull("mac")) {
                            mac = systemMsg.getString("mac");
                        }
                        if (!systemMsg.isNull("devName")) {
                            devName = systemMsg.getString("devName");
                        }
                        if (!systemMsg.isNull("code")) {
                            code = systemMsg.getString("code");
                        }
                        if (!systemMsg.isNull("type")) {
                            type = systemMsg.getInt("type");
                        }
                        if (!systemMsg.isNull("url")) {
                            url = systemMsg.getString("url");
                        }
                        // Read state is not taken from the server; it is copied from the snapshot
                        // afterwards in mergeMessages.
                        Contact msg = new Contact(id, valid, ipcMac, title,
                                dataParam, description, mac, devName, code, type, url,
                                false);
                        msgArray.add(msg);
                    }
                    // 标记已读消息
                    mergeMessages(msgArray, oldMsgArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(tag, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
        return 0;
    }


    /**
     * Matches by id with a nested loop over both lists: with new ids 5 and 7 and an old read
     * message 5, the new 5 becomes read and 7 keeps its constructed state. If the old list holds
     * the same id twice, the later match decides.
     */
    private void mergeMessages(List<Contact> systemMsgs, List<Contact> oldMsgs) {
        for (Contact newMsg : systemMsgs) {
            for (Contact oldMsg : oldMsgs) {
                if (newMsg.getId() == oldMsg.getId()) {
                    newMsg.setRead(oldMsg.isRead());
                }
            }
        }
        // The in-memory list is replaced before the database task is queued, so readers see the
        // new messages at once while the table is updated later.
        AppGlobals.systemMessageList.clear();
        AppGlobals.systemMessageList.addAll(systemMsgs);

        // 添加系统消息至数据库
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Existing rows are deleted only when the snapshot was non-empty; when the
                // in-memory list was empty, the new rows are inserted without a prior delete.
                if (oldMsgs.size() > 0) {
                    DatabaseHelper.getInstance().execSql(SystemMsgSql.deleteAllSystemMsgs());
                }
                for (Contact contact : systemMsgs) {
                    ContentValues cv = new ContentValues();
                    // Numeric values are stored as strings, except the read flag, which is put as
                    // a boolean.
                    cv.put("id", contact.getId() + "");
                    cv.put("valid", contact.getValid() + "");
                    cv.put("ipcMac", contact.getOriginalMac());
                    cv.put("title", contact.getTitle());
                    cv.put("dataParam", contact.getDataParam());
                    cv.put("description", contact.getDescription());
                    // The MAC and the account email used as usertag are encrypted with
                    // StrDesCipher before storage; the other columns are stored as given.
                    cv.put("mac", StrDesCipher.encrypt(contact.getMac()));
                    cv.put("devName", contact.getDevName());
                    cv.put("code", contact.getCode());
                    cv.put("usertag", StrDesCipher.encrypt(AppSettings.getInstance().getEmail()));
                    cv.put("type", contact.getType() + "");
                    cv.put("url", contact.getUrl());
                    cv.put("read", contact.isRead());
                    DatabaseHelper.getInstance().insert("tab_systemmsg", cv);
                }
            }
        });
    }

    @Override
    public String getApiName() {
        // No API name or params: the request is fully described by the path from ApiUrls.
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
