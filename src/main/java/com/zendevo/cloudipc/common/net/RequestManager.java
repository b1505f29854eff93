package com.zendevo.cloudipc.common.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.log.Logger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the cloud calls through one Volley queue. newRequest pairs a call with its listener;
 * build() turns the pair into a Volley request for add() or addWithTag().
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    /** Failure code when no reply envelope was read (network error, unreadable body). */
    public static final int NETWORK_ERROR = 1244;
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private static RequestManager instance;
    private final RequestQueue queue;

    private RequestManager() {
        HurlStack stack = new HurlStack(null, SslSocketFactoryProvider.getSocketFactory(ZendevoApplication.getInstance()));
        queue = new RequestQueue(new NoCache(), new BasicNetwork(stack));
        queue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public static ApiRequest newRequest(ResponseListener listener, Response2 response) {
        return new ApiRequest(listener, response);
    }

    public void add(Request<?> request) {
        queue.add(request);
    }

    public void addWithTag(Request<?> request, String tag) {
        request.setTag(tag);
        queue.add(request);
    }

    public void cancelByTag(String tag) {
        if (tag != null) {
            queue.cancelAll(tag);
        }
    }

    /**
     * Stops the queue; the next getInstance() makes a new one (with a fresh socket factory).
     */
    public void release() {
        synchronized (RequestManager.class) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            queue.stop();
            if (instance == this) {
                instance = null;
            }
        }
    }

    /**
     * A call paired with its listener (which may be null), waiting to be built.
     */
    public static class ApiRequest {
        private final ResponseListener listener;
        private final Response2 response;
        private Request.Priority priority = Request.Priority.NORMAL;

        ApiRequest(ResponseListener listener, Response2 response) {
            this.listener = listener;
            this.response = response;
        }

        public void setPriority(Request.Priority priority) {
            this.priority = priority;
        }

        public Request<JSONObject> build() {
            return new CloudRequest(this);
        }
    }

    /**
     * GET when the call has no form, POST of the form otherwise. The reply is parsed as JSON on
     * the network thread and read by the call on the main thread.
     */
    private static class CloudRequest extends Request<JSONObject> {
        private final ApiRequest spec;

        CloudRequest(final ApiRequest spec) {
            super(spec.response.getParams() == null ? Method.GET : Method.POST, spec.response.getPath(), null);
            this.spec = spec;
            int timeout = spec.response.getTimeoutMs() > 0 ? spec.response.getTimeoutMs() : DEFAULT_TIMEOUT_MS;
            setRetryPolicy(new DefaultRetryPolicy(timeout, spec.response.getRetries(), 1f));
            setShouldCache(false);
        }

        @Override
        public Priority getPriority() {
            return spec.priority;
        }

        @Override
        protected Map<String, String> getParams() {
            return spec.response.getParams();
        }

        @Override
        protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                String body = new String(response.data, StandardCharsets.UTF_8);
                return com.android.volley.Response.success(new JSONObject(body), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return com.android.volley.Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject json) {
            Object result;
            try {
                result = spec.response.parseResponse(json);
            } catch (RuntimeException e) {
                Logger.e(TAG, spec.response.getEntityName() + ": " + e);
                result = null;
            }
            if (spec.listener == null) {
                return;
            }
            if (result != null) {
                spec.listener.onResponseSucceed(spec.response, result);
            } else {
                spec.listener.onResponseFailed(spec.response, errorCodeOf(json), json.optString("failureDetails"));
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            Logger.e(TAG, getUrl() + ": " + error);
            if (spec.listener != null) {
                spec.listener.onResponseFailed(spec.response, NETWORK_ERROR, String.valueOf(error.getMessage()));
            }
        }

        private static int errorCodeOf(JSONObject json) {
            try {
                return Integer.parseInt(json.optString("errorCode"));
            } catch (NumberFormatException e) {
                return NETWORK_ERROR;
            }
        }
    }
}
