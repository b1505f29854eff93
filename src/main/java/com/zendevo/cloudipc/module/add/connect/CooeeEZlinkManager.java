/*
 * Hands Wi-Fi credentials and a camera uid to the Cooee library while searching the network for
 * that uid, on two background threads. start launches sendTask, which calls Cooee.a in a tight
 * loop for 10 s and then once a second for up to 90 s, and searchTask, which polls
 * searcher.resolveNode every 2 s for up to 120 s. The volatile flags link them: searchTask clears
 * searching when it ends, which stops the sender, and stop or stopSearch clears active, which ends
 * the search. setCredentials must be called before start. The outcome is posted to the listener on
 * the main thread.
 */
package com.zendevo.cloudipc.module.add.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.broadcom.cooee.Cooee;
import com.zendevo.cloudipc.common.network.NetworkUtils;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.ivyio.sdk.DiscoveryNode;
import com.myipc.xpgguard.R;

public class CooeeEZlinkManager {

    private Context context;
    private ApiCallback listener;
    private CameraApi searcher;
    private String uid, ssid, wifiPassword;
    private volatile boolean searching = false;
    /**
     * 120 s with a 2 s sleep per poll gives at most about 60 resolveNode calls.
     */
    private final int searchTimeoutMs = 120000;
    private final int pollIntervalMs = 2000;
    private Thread sendThread = null;

    public CooeeEZlinkManager(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        this.searcher = new EllaRaMethodImpl();
    }

    public void setCredentials(String tuid, String tssid, String twifiPassword) {
        uid = tuid;
        ssid = tssid;
        wifiPassword = twifiPassword;
        Logger.debug("CooeeEZlinkManager", "uid = " + uid + " , Wi-Fi ssid = " + ssid + " , Wi-Fi pwd = ***");
    }

    /**
     * Runs only while no search thread is running.
     */
    public void start() {
        if (null == searchThread || !searchThread.isAlive()) {
            // Resetting both flags lets a stopped instance run again.
            active = true;
            searching = true;
            sendThread = new Thread(sendTask);
            sendThread.start();
            searchThread = new Thread(searchTask);
            searchThread.start();
        }
    }

    /**
     * Ends the send and search loops; a running search reports configfailt.
     */
    public void stop() {
        // searching false ends the send loops at their next check, within about a second; active
        // false ends the search loop after its current poll and sleep.
        searching = false;
        stopSearch();
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable sendTask = new Runnable() {

        @Override
        public void run() {
            long startTime;
            long now;

            Cooee.SetPacketInterval(8);
            // The local IP is converted to an int and passed to Cooee.a along with the ssid,
            // password and uid.
            String ip = NetworkUtils.getIpAddress(context);
            int inetAddress = NetworkUtils.ipToInt(ip);
            Logger.debug("CooeeEZlinkManager", "uid = " + uid + " , Wi-Fi ssid = " + ssid + " , Wi-Fi pwd = *** , ip = " + ip + "(" + inetAddress + ")");
            startTime = System.currentTimeMillis();
            now = System.currentTimeMillis();
            // fast burst for the first 10 s, then one packet a second
            while (searching && now - startTime < 10000) {
                Cooee.a(ssid, wifiPassword, inetAddress, uid);
                now = System.currentTimeMillis();
            }
            Cooee.SetPacketInterval(15);
            startTime = System.currentTimeMillis();
            now = System.currentTimeMillis();
            // This phase lasts at most 90 s, so sending stops after about 100 s, before the 120 s
            // search timeout.
            while (searching && now - startTime < 90000) {
                Cooee.a(ssid, wifiPassword, inetAddress, uid);
                SystemClock.sleep(1000);
                now = System.currentTimeMillis();
            }
        }
    };

    private Thread searchThread = null;

    private Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            long startTime;
            long now;

            foundNode = null;
            startTime = System.currentTimeMillis();
            now = System.currentTimeMillis();
            while (active && null == foundNode && now - startTime < searchTimeoutMs) {
                foundNode = searcher.resolveNode(uid);
                SystemClock.sleep(pollIntervalMs);
                now = System.currentTimeMillis();
            }
            // Clearing searching here ends the sender even when the search just succeeded.
            searching = false;
            sendThread = null;
            if (null != listener) {
                // active is checked first: a stop yields configfailt even if a node was found;
                // otherwise a node gives onResult(null) and a timeout gives ezlink_search_fail.
                if (active) {
                    if (null != foundNode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(null);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onResult(null, R.string.ezlink_search_fail);
                            }
                        });
                    }
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(null, R.string.configfailt);
                        }
                    });
                }
            }
        }
    };

    private DiscoveryNode foundNode = null;

    private volatile boolean active = true;
    /**
     * Unlike stop, leaves searching set, so the sender keeps going until the search loop exits and
     * clears it.
     */
    void stopSearch() {
        active = false;
        searchThread = null;
    }
}
