package com.zendevo.cloudipc.common.net;

import org.json.JSONObject;

import java.util.Map;

/**
 * One call to the cloud. Subclasses give the URL (getPath), the form they post (getParams, null
 * for a plain GET), the API name on the wire (getApiName) and how the reply envelope is read
 * (parseResponse). A non-null parse result reaches the listener's onResponseSucceed, null its
 * onResponseFailed with the reply's errorCode.
 *
 * The name given to the constructor is the one listeners switch on (getEntityName); it is kept
 * apart from the API name, which several calls share.
 */
public abstract class Response2 {
    private final String entityName;
    private final int timeoutMs;
    private final int retries;

    /**
     * @param timeoutMs socket timeout, 0 for RequestManager's default
     * @param retries   extra attempts after a timeout
     */
    public Response2(String entityName, int timeoutMs, int retries) {
        this.entityName = entityName;
        this.timeoutMs = timeoutMs;
        this.retries = retries;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getApiName() {
        return null;
    }

    public abstract String getPath();

    public Map<String, String> getParams() {
        return null;
    }

    public abstract Object parseResponse(JSONObject json);

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getRetries() {
        return retries;
    }

    /**
     * A reply succeeded when its errorCode is empty.
     */
    public boolean isSuccess(JSONObject json) {
        return json != null && json.optString("errorCode").isEmpty();
    }

    public boolean checkResponse(JSONObject json) {
        return isSuccess(json);
    }
}
