/*
 * Two helpers send one JSON command through IvyIoSdkJni.sendCommand with a fixed 30000 timeout,
 * logging the request and the reply. sendCommandForJson returns the parsed reply or null, while
 * send wraps the outcome in a CommandResult whose code combines the SDK status with the reply's
 * ret.
 */
package com.ellara.command;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandSender {
    /**
     * Returns null when the SDK call fails, the reply is empty, or the reply is not valid JSON.
     * The reply's ret is not checked, so a device-side error still yields a non-null object.
     */
    public static JSONObject sendCommandForJson(int handle, int cmdId, String cmdData) {
        Response resp = new Response();
        Logger.debug("", "cmdId=" + cmdId + "----->>cmdData=" + cmdData);
        int re = IvyIoSdkJni.sendCommand(handle, cmdId, cmdData, resp, 30000);
        Logger.debug("", "cmdId=" + cmdId + "----->>re=" + re + "----->>" + resp.resp);
        JSONObject json = null;
        if (re == 0 && !TextUtils.isEmpty(resp.resp)) {
            try {
                json = new JSONObject(resp.resp);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Sends one command with a fixed 30000 timeout. code is the SDK's nonzero return, else the
     * reply's ret (1 when the reply is empty or not JSON); data and result hold the reply JSON.
     */
    public static CommandResult send(int handle, int cmdId, String cmdData) {
        CommandResult result = new CommandResult();
        Response resp = new Response();
        Logger.debug("", "cmdId=" + cmdId + "----->>cmdData=" + cmdData);
        result.code = IvyIoSdkJni.sendCommand(handle, cmdId, cmdData, resp, 30000);
        Logger.debug("", "cmdId=" + cmdId + "----->>re=" + result.code + "----->>" + resp.resp);
        if (result.code == 0) {
            try {
                JSONObject json = new JSONObject(resp.resp);
                result.data = json;
                result.result = json;
                // When the reply has no ret key, getInt throws and code becomes 1, but data and
                // result already hold the parsed reply.
                result.code = json.getInt("ret");
            } catch (Exception e) {
                result.code = 1;
            }
        }
        return result;
    }
}
