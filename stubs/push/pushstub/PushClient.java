// Stand-in for the native push client of com.zendevo.apppush.PushService (libAppPush, libCommon).
// The JNI functions in jni/AppPush.c forward PushService's native Init, Start, GetCurrentState and
// Stop here. Started, the client asks the push server (the cloud stand-in's API push.receive) every
// few seconds for the messages waiting for its device and account, and hands each one to
// PushService.onMessage, the handler the native client calls (found through the class that Start
// was called on, as JNI would).
package pushstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class PushClient {
    /** The states PushService compares GetCurrentState with. */
    static final int STATE_STOP = 0;
    static final int STATE_START = 1;
    static final int STATE_STARTING = 2;
    static final int STATE_STOPPING = 3;

    private static final long POLL_INTERVAL_MS = 3000;
    private static final int TIMEOUT_MS = 10000;

    private static int state = STATE_STOP;
    private static Thread worker;

    private PushClient() {
    }

    public static int init(String appPackage, boolean sandbox, String userAgent) {
        return 0;
    }

    /** Returns 0 once the client is on its way; it counts as started after the first answer. */
    public static synchronized int start(final String host, final int port, final String deviceId, final String tag,
                                         Class<?> service) {
        if (state == STATE_START || state == STATE_STARTING) {
            return 0;
        }
        final Method onMessage;
        try {
            onMessage = service.getMethod("onMessage", String.class);
        } catch (NoSuchMethodException e) {
            return -1;
        }
        state = STATE_STARTING;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(host, port, deviceId, tag, onMessage);
            }
        }, "push-client");
        worker.setDaemon(true);
        worker.start();
        return 0;
    }

    public static synchronized int getCurrentState() {
        return state;
    }

    public static int stop() {
        Thread running;
        synchronized (PushClient.class) {
            if (state == STATE_STOP) {
                return 0;
            }
            state = STATE_STOPPING;
            running = worker;
            worker = null;
        }
        running.interrupt();
        try {
            running.join(TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (PushClient.class) {
            state = STATE_STOP;
        }
        return 0;
    }

    private static synchronized boolean connected(boolean answered) {
        if (state == STATE_STOPPING) {
            return false;
        }
        state = answered ? STATE_START : STATE_STARTING;
        return true;
    }

    private static void poll(String host, int port, String deviceId, String tag, Method onMessage) {
        while (!Thread.currentThread().isInterrupted()) {
            JSONArray messages = null;
            try {
                messages = receive(host, port, deviceId, tag);
            } catch (IOException | JSONException e) {
                // The server is not reachable or answered nonsense: try again on the next round.
            }
            if (!connected(messages != null)) {
                return;
            }
            for (int i = 0; messages != null && i < messages.length(); i++) {
                try {
                    onMessage.invoke(null, messages.optString(i));
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The messages waiting for this device and account; the server hands each one out once. */
    private static JSONArray receive(String host, int port, String deviceId, String tag) throws IOException, JSONException {
        URL url = new URL("http://" + host + ":" + port + "/api/push.receive?deviceId="
                + URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8")
                + "&tag=" + URLEncoder.encode(tag == null ? "" : tag, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (!reply.optString("errorCode").isEmpty()) {
                throw new JSONException("push server error " + reply.optString("errorCode"));
            }
            JSONArray data = reply.optJSONArray("data");
            return data != null ? data : new JSONArray();
        } finally {
            connection.disconnect();
        }
    }
}
