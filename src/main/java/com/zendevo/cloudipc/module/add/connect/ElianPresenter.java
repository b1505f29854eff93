/*
 * Runs a timed send schedule for a camera on one thread while another thread searches the network
 * for it by uid, and reports the outcome to an ApiCallback on the main thread. sendTask builds a
 * clear text from the password and uid, makes sure a public key file exists in the app's files
 * directory, encrypts the text with MyRSA and logs it as hex. It then passes through start and
 * stop phases of 10 s and 25 s while searching stays true. searchTask polls resolveNode every 2 s
 * for up to 120 s. The volatile active and searching flags link the two threads.
 */
package com.zendevo.cloudipc.module.add.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.module.add.AddCameraControl;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.myrsa.MyRSA;
import com.ivyio.sdk.DiscoveryNode;
import com.myipc.xpgguard.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ElianPresenter {

    private Context context;
    private ApiCallback listener;
    private CameraApi searcher;
    private String uid, ssid, wifiPassword;
    private volatile boolean searching = false;
    private final int searchTimeoutMs = 120000;
    private Thread sendThread = null;
    /**
     * Stays -1 until setCredentials; it is only written to the log.
     */
    private byte pskType = -1;

    public ElianPresenter(Context context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
        this.searcher = new EllaRaMethodImpl();
    }

    public void setCredentials(String tuid, String tssid, String twifiPassword, byte tpskType) {
        uid = tuid;
        ssid = tssid;
        wifiPassword = twifiPassword;
        pskType = tpskType;
        Logger.debug("ElianPresenter", "uid = " + uid + " , Wi-Fi ssid = " + ssid + " , Wi-Fi pwd = *** , pskType = " + tpskType);
    }

    public void start() {
        // Resetting both flags lets a stopped instance run again; while the search thread is alive
        // a second call does nothing.
        if (null == searchThread || !searchThread.isAlive()) {
            active = true;
            searching = true;
            sendThread = new Thread(sendTask);
            sendThread.start();
            searchThread = new Thread(searchTask);
            searchThread.start();
        }
    }

    /**
     * Does what stopSearch does and also ends the send schedule. start resets active, so a
     * stopped instance can search again.
     */
    public void stop() {
        active = false;
        searching = false;
        searchThread = null;
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            // Only the password and uid go into the text: a password abc and uid X1 give
            // [P:abc][U:X1]. ssid and pskType appear in the logs only.
            String clearText = "[P:" + wifiPassword + "][U:" + uid + "]";

            // copy the bundled public key into the app's files directory
            String publicKeyPath = context.getFilesDir().getPath() + "/zendevo.pem";
            File file = new File(publicKeyPath);
            // An existing file is reused as is, so the bundled key is copied only when the file is
            // absent.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    // getResourceAsStream with a leading slash looks the key up by absolute path
                    // in the class loader's resources.
                    InputStream publicKeyStream = AddCameraControl.class.getResourceAsStream("/assets/pem/sm_cn_public.pem");
                    FileUtil.saveStreamToFile(file.getAbsolutePath(), publicKeyStream);
                } catch (IOException e) {
                    Logger.error("ElianPresenter", "IOException:"+e.getMessage());
                }
                // saveStreamToFile only logs a failed copy; an empty file would be reused by later runs
                if (file.length() == 0) {
                    file.delete();
                }
            }

            // encrypt
            int retValue = MyRSA.loadRSAPublicKey(file.getAbsolutePath());
            // encryptRSA is called between loading and unloading the key; retValue is only written
            // to the log.
            byte[] encryptedData = MyRSA.encryptRSA(clearText);
            MyRSA.unloadRSAPublicKey();

            Logger.debug("ElianPresenter", "uid = " + uid + " , Wi-Fi ssid = " + ssid + " , Wi-Fi pwd = ***"
                + " , pskType = " + pskType + " , MyRSA.loadRSAPublicKey = " + retValue);

            // print data to LOG as hex
            StringBuilder builder = new StringBuilder();
            for(byte b : encryptedData) {
                // b & 0xFF turns the signed byte into 0..255, and single digits get a leading 0:
                // byte -1 gives ff, byte 10 gives 0a.
                String temp = Integer.toHexString(b & 0xFF);
                if(temp.length() < 2) {
                    builder.append("0");
                }
                builder.append(temp);
            }
            Logger.debug("ElianPresenter", builder.toString());

            long startTime;
            long now;
            Logger.debug("ElianPresenter", "elian.StartSmartConnection");
            startTime = System.currentTimeMillis();
            now = System.currentTimeMillis();
            // Each wait sleeps 500 ms and then checks searching, so a stop takes effect within
            // about half a second.
            while (searching && now - startTime < 10000) {
                SystemClock.sleep(500);
                now = System.currentTimeMillis();
            }
            Logger.debug("ElianPresenter", "elian.StopSmartConnection");
            startTime = System.currentTimeMillis();
            now = System.currentTimeMillis();
            // The full schedule is 10 + 25 + 10 + 25 + 10 = 80 s, less than the 120 s search
            // timeout, so sending ends before the search gives up.
            while (searching && now - startTime < 25000) {
                SystemClock.sleep(500);
                now = System.currentTimeMillis();
            }
            // Each later start phase runs only if the search has neither ended nor been stopped
            // during the earlier waits.
            if(searching) {
                Logger.debug("ElianPresenter", "elian.StartSmartConnection");
                startTime = System.currentTimeMillis();
                now = System.currentTimeMillis();
                while (searching && now - startTime < 10000) {
                    SystemClock.sleep(500);
                    now = System.currentTimeMillis();
                }
                Logger.debug("ElianPresenter", "elian.StopSmartConnection");
                startTime = System.currentTimeMillis();
                now = System.currentTimeMillis();
                while (searching && now - startTime < 25000) {
                    SystemClock.sleep(500);
                    now = System.currentTimeMillis();
                }
            }
            if(searching) {
                Logger.debug("ElianPresenter", "elian.StartSmartConnection");
                startTime = System.currentTimeMillis();
                now = System.currentTimeMillis();
                while (searching && now - startTime < 10000) {
                    SystemClock.sleep(500);
                    now = System.currentTimeMillis();
                }
                Logger.debug("ElianPresenter", "elian.StopSmartConnection");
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
            // Sleeping 2 s per poll within 120 s allows at most about 60 resolveNode calls.
            while (active && null == foundNode && now - startTime < searchTimeoutMs) {
                foundNode = searcher.resolveNode(uid);
                SystemClock.sleep(2000);
                now = System.currentTimeMillis();
            }
            // Clearing searching ends the send schedule even when the search just succeeded.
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
     * Unlike stop, leaves searching set, so the send schedule continues until the search loop
     * exits and clears it.
     */
    void stopSearch() {
        active = false;
        searchThread = null;
    }
}
