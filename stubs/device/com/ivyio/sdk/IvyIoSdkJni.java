// Stand-in for the native camera SDK (com.ivyio.sdk.IvyIoSdkJni), written from the project's
// callers (EllaRaJNI, FosNVRJNI, CommandSender, SyncSDKThread, NvrDevice). It plays the devices
// listed in the file named by the system property "ivyio.devices" (default
// stubs/device/devices.properties): each keeps what is set on it, answers the JSON commands in
// the shapes the wrappers parse, streams plain frames of one colour and silent audio, and raises a
// base station's events (its channel list, a battery camera pairing with it) and a camera's (its
// volume, an SD file's length, an upgrade's progress).
package com.ivyio.sdk;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class IvyIoSdkJni {

    // Handle states as checkHandle reports them.
    private static final int IDLE = 0, ONLINE = 2, REFUSED = 6;
    // login results: 3 wrong user or password, 11 no answer from the device.
    private static final int ERR = 1, BAD_ACCOUNT = 3, TIMEOUT = 11;
    private static final int AUDIO_BYTES = 960, AUDIO_MS = 60;
    /** How long a battery camera takes to connect to its base station once found. */
    private static final int PAIR_MS = 4000;
    /** How long a station or NVR takes to fetch and flash a firmware, and then to restart. */
    private static final int UPGRADE_MS = 8000, RESTART_MS = 1000;
    private static final java.util.Timer clock = new java.util.Timer("stand-in devices", true);
    private static final long ALL_DAY = (1L << 48) - 1;
    private static final byte[] SILENCE = new byte[AUDIO_BYTES];
    /** The Wi-Fi networks a device sees unless it lists its own: ssid:encrypted:quality:password. */
    private static final String NETWORKS = "HomeNet:1:90:homepass1,Office:1:70:office-pass,Guest:0:40";

    private static List<Device> devices;
    private static final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    private static int nextHandle = 1;
    private static final Object aec = new Object();
    private static boolean aecQuit;

    // ---------------------------------------------------------------- devices and sessions

    static final class Device {
        final String id, kind, uid;
        String mac, user, password, name;
        final Properties p;
        final int width, height, fps, channels;
        final long recordFrom;
        long clockOffset;
        final Map<String, JSONObject> store = new HashMap<>();
        /** A PTZ device's presets start with its four edge positions, which the app hides. */
        final List<String> presets = new ArrayList<>(java.util.Arrays.asList("TopMost", "BottomMost", "LeftMost", "RightMost"));
        /** The preset the device last went to. */
        String position = "";
        /** The cruise it runs (Horizontal, Vertical, AllPresetPoint; null for none) and since when. */
        String cruise;
        long cruiseFrom;
        final Map<Integer, byte[]> rgba = new HashMap<>(), yuv = new HashMap<>(), idr = new HashMap<>();

        Device(String id, Properties p) {
            this.id = id;
            this.p = p;
            kind = get("kind", "camera");
            uid = get("uid", "");
            mac = get("mac", "");
            user = get("user", "admin");
            password = p.getProperty(id + ".password");
            if (password == null) password = uid.matches("^[0-9A-Za-z]{22}[89AaBbCcDdEeFf][0-9A-Za-z]+$")
                    ? com.ivyio.crypto.IvyCryptoJni.generatePassword(uid) : "";
            name = get("name", id);
            width = num("width", 640) & ~1;
            height = num("height", 360) & ~1;
            fps = Math.max(2, num("fps", 15));
            channels = num("channels", "camera".equals(kind) ? 1 : 4);
            recordFrom = System.currentTimeMillis() / 1000 - num("recordHours", 24) * 3600L;
        }

        String get(String key, String def) {
            return p.getProperty(id + "." + key, def).trim();
        }

        int num(String key, int def) {
            return Integer.parseInt(get(key, String.valueOf(def)));
        }

        int nodeType() {
            return "station".equals(kind) ? 1002 : "nvr".equals(kind) ? 1001 : 1000;
        }

        /** One plain colour a channel, derived from the uid. */
        int color(int ch) {
            int c = (uid + ch).hashCode();
            return 0xff000000 | (64 + (c & 0x7f)) << 16 | (64 + (c >> 8 & 0x7f)) << 8 | (64 + (c >> 16 & 0x7f));
        }

        int[] yuvOf(int ch) {
            int c = color(ch), r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
            return new int[]{16 + ((66 * r + 129 * g + 25 * b + 128) >> 8),
                    128 + ((-38 * r - 74 * g + 112 * b + 128) >> 8), 128 + ((112 * r - 94 * g - 18 * b + 128) >> 8)};
        }

        synchronized byte[] rgba(int ch) {
            byte[] b = rgba.get(ch);
            if (b == null) {
                int c = color(ch);
                b = new byte[width * height * 4];
                for (int i = 0; i < b.length; i += 4) {
                    b[i] = (byte) (c >> 16);
                    b[i + 1] = (byte) (c >> 8);
                    b[i + 2] = (byte) c;
                    b[i + 3] = (byte) 0xff;
                }
                rgba.put(ch, b);
            }
            return b;
        }

        synchronized byte[] yuv(int ch) {
            byte[] b = yuv.get(ch);
            if (b == null) {
                int[] c = yuvOf(ch);
                int ySize = width * height, cSize = ySize / 4;
                b = new byte[ySize + 2 * cSize];
                java.util.Arrays.fill(b, 0, ySize, (byte) c[0]);
                java.util.Arrays.fill(b, ySize, ySize + cSize, (byte) c[1]);
                java.util.Arrays.fill(b, ySize + cSize, b.length, (byte) c[2]);
                yuv.put(ch, b);
            }
            return b;
        }

        /** Encoded frame n of a channel: an IDR picture every fps frames, skipped P pictures between. */
        synchronized byte[] h264(int ch, int n) {
            if (n % fps != 0) return H264.skip(width, height, n % fps);
            byte[] b = idr.get(ch);
            if (b == null) idr.put(ch, b = H264.idr(width, height, yuvOf(ch)));
            return b;
        }

        byte[] jpeg(int ch) {
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(color(ch));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bmp.recycle();
            return out.toByteArray();
        }
    }

    static final class Session {
        final Device dev;
        String user, pwd;
        volatile int state = IDLE;
        int videoMask;
        boolean audio, talk;
        final long[] nextVideo = new long[32];
        final int[] frameNo = new int[32];
        long nextAudio, loginStart, loginEnd;
        boolean pbOpen, pbPaused;
        long pbPos, pbEnd, pbNext, pbNextAudio;
        /** The start (epoch seconds) of the file that plays, which a seek counts from; 0 when no file was opened. */
        long pbFile;
        int pbFrame;
        String recordPath;
        long recordStart;
        /** Events the device has raised for this client: {id, data, due time in ms}, taken in order. */
        final List<Object[]> events = new ArrayList<>();

        Session(Device dev) {
            this.dev = dev;
        }

        void close() {
            videoMask = 0;
            audio = talk = pbOpen = false;
        }
    }

    private static synchronized List<Device> devices() {
        if (devices == null) {
            devices = new ArrayList<>();
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(System.getProperty("ivyio.devices", "stubs/device/devices.properties"))) {
                p.load(in);
            } catch (IOException e) {
                return devices;
            }
            List<String> ids = new ArrayList<>();
            for (String key : p.stringPropertyNames())
                if (key.endsWith(".kind")) ids.add(key.substring(0, key.length() - 5));
            Collections.sort(ids);
            for (String id : ids) devices.add(new Device(id, p));
        }
        return devices;
    }

    private static Device find(Url url, String uid, String mac) {
        for (Device d : devices())
            if (uid != null && !uid.isEmpty() && uid.equalsIgnoreCase(d.uid)) return d;
        for (Device d : devices())
            if (mac != null && !mac.isEmpty() && mac.equalsIgnoreCase(d.mac)) return d;
        for (Device d : devices())
            if (url != null && url.url != null && !url.url.isEmpty() && url.url.equals(d.get("ip", "127.0.0.1"))
                    && url.port == d.num("port", 88)) return d;
        return null;
    }

    private static Session session(int handle) {
        return sessions.get(handle);
    }

    private static Session online(int handle) {
        Session s = sessions.get(handle);
        return s != null && s.state == ONLINE ? s : null;
    }

    // ---------------------------------------------------------------- setup and login

    public static void init() {
        devices();
    }

    public static void setLog(int level, String path, int interval) {
    }

    public static String version() {
        return "stand-in 1.0";
    }

    public static int createEx(Url url, String uid, String mac, String user, String pwd, int protocol, int devType) {
        return create(url, uid, mac, user, pwd, protocol);
    }

    /** A handle is given even for a device nobody answers for; logging in on it then times out. */
    public static synchronized int create(Url url, String uid, String mac, String user, String pwd, int protocol) {
        Device d = find(url, uid, mac);
        Session s = new Session(d);
        s.user = user == null ? "" : user;
        s.pwd = pwd == null ? "" : pwd;
        int handle = nextHandle++;
        sessions.put(handle, s);
        return handle;
    }

    public static int setCPUCount(int handle, int count) {
        return session(handle) == null ? ERR : 0;
    }

    public static int checkHandle(int handle) {
        Session s = session(handle);
        return s == null ? IDLE : s.state;
    }

    public static void destroy(int handle) {
        sessions.remove(handle);
    }

    public static int login(int handle, int timeout) {
        Session s = session(handle);
        if (s == null) return ERR;
        s.loginStart = System.currentTimeMillis();
        if (s.dev == null || !Boolean.parseBoolean(s.dev.get("online", "true"))) return TIMEOUT;
        synchronized (s.dev) {
            if (!s.dev.user.equals(s.user) || !s.dev.password.equals(s.pwd)) {
                s.state = REFUSED;
                return BAD_ACCOUNT;
            }
        }
        s.state = ONLINE;
        s.loginEnd = System.currentTimeMillis();
        // a base station tells each client that logs in which cameras it holds
        if ("station".equals(s.dev.kind)) raise(s.dev, 42020, channelList(s.dev), s.loginEnd);
        Device[] cams = "station".equals(s.dev.kind) ? paired(s.dev) : new Device[0];
        for (int ch = 0; ch < cams.length; ch++) if (cams[ch] != null) raise(s.dev, 42037, cameraInfo(cams[ch], ch), s.loginEnd);
        // an NVR likewise lists its channels, a camera on each
        if ("nvr".equals(s.dev.kind)) raise(s.dev, 42020, nvrChannels(s.dev), s.loginEnd);
        return 0;
    }

    public static int getPermissionLevel(int handle, IvyIoInteger level) {
        Session s = online(handle);
        if (s == null) return ERR;
        level.value = s.dev.num("level", 2);
        return 0;
    }

    public static void logout(int handle) {
        Session s = session(handle);
        if (s == null) return;
        s.close();
        if (s.state == ONLINE) s.state = IDLE;
    }

    public static int getModel(int handle, IvyIoInteger model, int timeout) {
        Session s = online(handle);
        if (s == null) return ERR;
        model.value = s.dev.num("model", 0);
        return 0;
    }

    public static int devSdkVer(int handle) {
        return online(handle) == null ? 0 : 1;
    }

    public static int getConnectionInfo(int handle, ConnectionInfo info) {
        Session s = online(handle);
        if (s == null) return ERR;
        info.P2PType = 0;
        info.P2PMode = 0;
        info.countOfErrCodeArray = 0;
        info.errCodeArray = new int[0];
        info.startTime = s.loginStart;
        info.endTime = s.loginEnd;
        info.localAddr = info.localInternetAddr = "127.0.0.1";
        info.remoteAddr = info.remoteInternetAddr = s.dev.get("ip", "127.0.0.1") + ":" + s.dev.num("port", 88);
        return 0;
    }

    // ---------------------------------------------------------------- discovery

    /** Lists the devices that answer on the local network (all that are online, unless lan=false). */
    public static int discovery(DiscoveryNode[] nodes, int max) {
        int n = 0;
        for (Device d : devices()) {
            if (n >= Math.min(max, nodes.length)) break;
            if (!Boolean.parseBoolean(d.get("online", "true")) || !Boolean.parseBoolean(d.get("lan", "true"))
                    || "bpi".equals(d.kind)) continue;
            DiscoveryNode node = new DiscoveryNode();
            node.type = d.nodeType();
            node.mac = d.mac;
            node.name = d.name;
            node.ip = d.get("ip", "127.0.0.1");
            node.mask = "255.255.255.0";
            node.dns = d.get("ip", "127.0.0.1");
            node.uid = d.uid;
            node.version = d.get("firmware", "1.0.0.1");
            node.port = d.num("port", 88);
            nodes[n++] = node;
        }
        return n;
    }

    public static void stopDiscovery() {
    }

    public static void restartDiscovery() {
    }

    public static int getDiscoveryState() {
        return 1;
    }

    /**
     * The Wi-Fi pairing senders of stubs/pairing call this with what they put on the air. Each
     * camera not on the LAN yet (lan=false) reads it with its uid; one that gets {ssid, password}
     * joins that network: from then on it answers discovery and reports that ssid.
     */
    public static synchronized void hearPairing(java.util.function.Function<String, String[]> readWithUid) {
        for (Device d : devices()) {
            if (!"camera".equals(d.kind) || Boolean.parseBoolean(d.get("lan", "true"))) continue;
            String[] wifi = readWithUid.apply(d.uid);
            if (wifi == null) continue;
            d.p.setProperty(d.id + ".ssid", wifi[0]);
            d.p.setProperty(d.id + ".lan", "true");
        }
    }

    // ---------------------------------------------------------------- streams

    public static int openVideo(int handle, OpenVideoArgs args, int timeout, int channelMask) {
        Session s = online(handle);
        if (s == null) return ERR;
        for (int ch = 0; ch < 32; ch++)
            if ((channelMask & 1 << ch) != 0 && (s.videoMask & 1 << ch) == 0) s.frameNo[ch] = 0;
        s.videoMask |= channelMask;
        // a device still on the account it came with plays, but answers 15: its account should change
        return Boolean.parseBoolean(s.dev.get("factory", "false")) ? 15 : 0;
    }

    public static int closeVideo(int handle, int timeout, int channelMask) {
        Session s = session(handle);
        if (s == null) return ERR;
        s.videoMask &= ~channelMask;
        return 0;
    }

    public static int openAudio(int handle, int streamType, int timeout, int channel) {
        Session s = online(handle);
        if (s == null) return ERR;
        s.audio = true;
        return 0;
    }

    public static int closeAudio(int handle, int timeout, int channel) {
        Session s = session(handle);
        if (s == null) return ERR;
        s.audio = false;
        return 0;
    }

    public static int openTalk(int handle, int timeout, int channel) {
        Session s = online(handle);
        if (s == null) return ERR;
        s.talk = true;
        return 0;
    }

    public static int closeTalk(int handle, int timeout, int channel) {
        Session s = session(handle);
        if (s == null) return ERR;
        s.talk = false;
        return 0;
    }

    /** The device plays what it is sent; nothing comes back. */
    public static int sendTalkData(int handle, byte[] data, int len, int channel) {
        Session s = online(handle);
        return s != null && s.talk && data != null && len <= data.length ? 0 : ERR;
    }

    /** Waits until a stream's next frame is due and returns when the one after it is. */
    private static long pace(long next, int intervalMs) {
        long now = System.currentTimeMillis();
        if (next > now) sleep(next - now);
        return Math.max(next, now) + intervalMs;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int none(FrameData frame) {
        sleep(20);
        frame.dataLen = 0;
        return ERR;
    }

    private static void fill(FrameData frame, byte[] src, int w, int h, int fps, boolean key, long pts) {
        if (frame.data == null || frame.data.length != src.length) frame.data = new byte[src.length];
        System.arraycopy(src, 0, frame.data, 0, src.length);
        frame.dataLen = src.length;
        frame.video_w = w;
        frame.video_h = h;
        frame.video_frameRate = fps;
        frame.key = key ? 1 : 0;
        frame.pts = pts;
    }

    /** Silent 8 kHz 16-bit mono audio; NVRs and stations send it along with any open video. */
    private static int audio(Session s, FrameData frame, boolean playback) {
        boolean on = s != null && (playback ? s.pbOpen && !s.pbPaused : s.audio || !"camera".equals(s.dev.kind) && s.videoMask != 0);
        if (!on) return none(frame);
        if (playback) s.pbNextAudio = pace(s.pbNextAudio, AUDIO_MS);
        else s.nextAudio = pace(s.nextAudio, AUDIO_MS);
        fill(frame, SILENCE, 0, 0, 0, false, playback ? s.pbPos : System.currentTimeMillis());
        return 0;
    }

    /** Pulls the next live frame of a channel: encoded when raw, else RGBA (dataType 2) or YUV420P. */
    private static int live(int handle, int media, FrameData frame, IvyIoInteger size, boolean raw, int dataType, int ch) {
        Session s = online(handle);
        if (media == 1) return audio(s, frame, false);
        if (s == null || ch < 0 || ch >= 32 || (s.videoMask & 1 << ch) == 0) return none(frame);
        Device d = s.dev;
        s.nextVideo[ch] = pace(s.nextVideo[ch], 1000 / d.fps);
        int n = s.frameNo[ch]++;
        byte[] encoded = d.h264(ch, n);
        fill(frame, raw ? encoded : dataType == 2 ? d.rgba(ch) : d.yuv(ch), d.width, d.height, d.fps,
                n % d.fps == 0, System.currentTimeMillis());
        if (size != null) size.value = encoded.length;
        return 0;
    }

    public static int getStreamData(int handle, int media, FrameData frame, IvyIoInteger size, int dataType, int ch) {
        return live(handle, media, frame, size, false, dataType, ch);
    }

    public static int getRawStreamData(int handle, int media, FrameData frame, IvyIoInteger size, int ch) {
        return live(handle, media, frame, size, true, 0, ch);
    }

    public static int getStreamYUV420P(int handle, byte[] y, byte[] u, byte[] v, IvyIoInteger width, IvyIoInteger height,
                                       IvyIoInteger strideY, IvyIoInteger strideU, IvyIoInteger strideV, IvyIoInteger len, int ch) {
        FrameData frame = new FrameData();
        int ret = live(handle, 0, frame, len, false, 0, ch);
        int ySize = frame.video_w * frame.video_h, cSize = ySize / 4;
        if (ret != 0 || y.length < ySize || u.length < cSize || v.length < cSize) return ret != 0 ? ret : ERR;
        System.arraycopy(frame.data, 0, y, 0, ySize);
        System.arraycopy(frame.data, ySize, u, 0, cSize);
        System.arraycopy(frame.data, ySize + cSize, v, 0, cSize);
        width.value = strideY.value = frame.video_w;
        height.value = frame.video_h;
        strideU.value = strideV.value = frame.video_w / 2;
        return 0;
    }

    /** Turns a key frame into a JPEG of the device's picture. */
    public static int keyFrame2Picture(int handle, byte[] keyFrame, byte[] picture, IvyIoInteger len, int timeout) {
        Session s = session(handle);
        if (s == null || s.dev == null || keyFrame == null || keyFrame.length == 0 || picture == null) return ERR;
        byte[] jpeg = s.dev.jpeg(0);
        if (jpeg.length > picture.length) return ERR;
        System.arraycopy(jpeg, 0, picture, 0, jpeg.length);
        len.value = jpeg.length;
        return 0;
    }

    /** The device takes a picture and it is saved at path. */
    public static int netSnapPicture(int handle, String path, int doNet) {
        Session s = online(handle);
        if (s == null) return ERR;
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(s.dev.jpeg(0));
            return 0;
        } catch (IOException e) {
            return ERR;
        }
    }

    /** Records the live stream to path (an H.264 elementary stream) until stopRecord. */
    public static int startRecord(int handle, int type, String path, int channel, int timeout) {
        Session s = online(handle);
        if (s == null || path == null || s.recordPath != null) return ERR;
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent == null || !parent.isDirectory()) return ERR;
        s.recordPath = path;
        s.recordStart = System.currentTimeMillis();
        return 0;
    }

    public static int stopRecord(int handle, int timeout) {
        Session s = session(handle);
        if (s == null || s.recordPath == null) return ERR;
        int frames = (int) ((System.currentTimeMillis() - s.recordStart) * s.dev.fps / 1000) + 1;
        try (OutputStream out = new FileOutputStream(s.recordPath)) {
            for (int n = 0; n < frames; n++) out.write(s.dev.h264(0, n));
            return 0;
        } catch (IOException e) {
            return ERR;
        } finally {
            s.recordPath = null;
        }
    }

    /** No muxer here: the stream is copied as it is. */
    public static void ts2mp4(String src, String dst, int merge) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException ignored) {
        }
    }

    public static int mstarAecChallenge(int handle, byte[] data, int len, byte[] response, IvyIoInteger size, int timeout) {
        return ERR;
    }

    /** Hands out the first of the client's events that is due. */
    public static int getEvent(int handle, Event event) {
        Session s = online(handle);
        if (s == null) return ERR;
        synchronized (s.events) {
            for (Iterator<Object[]> it = s.events.iterator(); it.hasNext(); ) {
                Object[] e = it.next();
                if ((Long) e[2] > System.currentTimeMillis()) continue;
                it.remove();
                event.id = (Integer) e[0];
                event.data = (String) e[1];
                return 0;
            }
        }
        return ERR;
    }

    /** Event 42020 of an NVR: a camera online on each of its channels. */
    private static String nvrChannels(Device nvr) {
        try {
            JSONArray rows = new JSONArray();
            for (int ch = 0; ch < nvr.channels; ch++)
                rows.put(new JSONObject().put("channel", ch).put("isOnline", 1).put("macAddr", nvr.mac + ch).put("name", b64("Channel " + (ch + 1))));
            return new JSONObject().put("rows", rows).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A camera's firmware upgrade (26035): it fetches the file at url (Base64-encoded as the test
     * programme sends it, or plain), reporting its progress (event 42019, state 1), and then runs
     * the version the file's name carries.
     */
    private static void upgrade(Device d, String url) {
        if (!url.contains("://")) {
            try {
                url = new String(Base64.decode(url, Base64.DEFAULT));
            } catch (IllegalArgumentException ignored) {
            }
        }
        long now = System.currentTimeMillis();
        for (int p = 0; p <= 100; p += 25) raise(d, 42019, "{\"state\":1,\"progress\":" + p + ",\"Errno\":0}", now + p * 40L);
        java.util.regex.Matcher version = java.util.regex.Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+").matcher(url);
        if (version.find()) d.p.setProperty(d.id + ".firmware", version.group());
    }

    /** Queues an event for every client logged in on the device. */
    private static void raise(Device d, int id, String data, long due) {
        for (Session s : sessions.values())
            if (s.dev == d && s.state == ONLINE)
                synchronized (s.events) {
                    s.events.add(new Object[]{id, data, due});
                }
    }

    /** The battery cameras (kind bpi) paired with a base station, by channel. */
    private static Device[] paired(Device station) {
        Device[] cams = new Device[station.channels];
        for (Device d : devices()) {
            int ch = d.num("channel", -1);
            if ("bpi".equals(d.kind) && station.id.equals(d.get("station", "")) && ch >= 0 && ch < cams.length) cams[ch] = d;
        }
        return cams;
    }

    /** Event 42020: a row a paired camera, under the name the app last gave its channel. */
    private static String channelList(Device station) {
        try {
            JSONArray rows = new JSONArray();
            Device[] cams = paired(station);
            for (int ch = 0; ch < cams.length; ch++) {
                if (cams[ch] == null) continue;
                String name;
                synchronized (station) {
                    name = stored(station, 24043, ch).optString("name", b64(cams[ch].name));
                }
                rows.put(new JSONObject().put("channel", ch).put("isOnline", 1).put("batteryLevel", cams[ch].num("batteryLevel", 4)).put("wifiLevel", 4)
                        .put("macAddr", cams[ch].mac).put("name", name).put("powerStatus", cams[ch].num("powerStatus", 0)).put("temperature", 25));
            }
            return new JSONObject().put("rows", rows).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Event 42037: what the battery camera on a channel tells of itself (sysVer its hardware, appVer its firmware). */
    private static String cameraInfo(Device cam, int ch) {
        try {
            return new JSONObject().put("channel", ch).put("language", 0).put("sensorType", 0).put("wifiType", cam.num("wifiType", 0))
                    .put("appVer", cam.get("firmware", "1.0.0.1")).put("modelName", cam.get("product", "BPI"))
                    .put("sysVer", cam.get("hardware", "1.0.0.1")).put("mcuVer", cam.get("hardware", "1.0.0.1")).put("ability", 0).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 26035 on a station or NVR: the firmware at url goes on the device itself (bitCh 0) or on the
     * battery cameras of the channels set in bitCh. After UPGRADE_MS each holds the version its file
     * is named with (.../station_1.0.0.2.bin), the device tells its clients (42019: state 0, the bits
     * it was given; 42037 for each camera) and, when it upgraded itself, restarts: its clients log in again.
     */
    private static JSONObject upgrade(final Device d, JSONObject req, JSONObject r) throws JSONException {
        // an NVR is sent its url Base64-encoded
        String url = "nvr".equals(d.kind) ? new String(Base64.decode(req.optString("url"), Base64.DEFAULT)) : req.optString("url");
        java.util.regex.Matcher file = java.util.regex.Pattern.compile("(\\d+\\.\\d+\\.\\d+\\.\\d+(_[pP]\\d+)?)[^/]*$").matcher(url);
        if (!file.find()) return r.put("ret", 1);
        final String version = file.group(1);
        final int bits = req.optInt("bitCh", 0);
        clock.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                Device[] cams = paired(d);
                synchronized (d) {
                    if (bits == 0) d.p.setProperty(d.id + ".firmware", version);
                    for (int ch = 0; ch < cams.length; ch++) {
                        if (cams[ch] == null || (bits & 1 << ch) == 0) continue;
                        cams[ch].p.setProperty(cams[ch].id + ".firmware", version);
                        raise(d, 42037, cameraInfo(cams[ch], ch), now);
                    }
                    raise(d, 42019, "{\"state\":0,\"channel\":" + bits + "}", now);
                }
                if (bits == 0) clock.schedule(new java.util.TimerTask() {
                    @Override
                    public void run() {
                        for (Session s : sessions.values())
                            if (s.dev == d) {
                                s.close();
                                if (s.state == ONLINE) s.state = IDLE;
                            }
                    }
                }, RESTART_MS);
            }
        }, UPGRADE_MS);
        return r;
    }

    /**
     * A person presses the pair button of battery camera id (kind bpi, named with the base station
     * it belongs to). The station finds it at once (event 42045, state 2), takes it on its lowest
     * free channel and, once connected some seconds later, lists it (42020) and reports the
     * channel (42045, state 7). Only a test's own call presses it; false when nothing pairs.
     */
    public static synchronized boolean pressPairButton(String id) {
        Device cam = null, station = null;
        for (Device d : devices()) if (d.id.equals(id) && "bpi".equals(d.kind)) cam = d;
        for (Device d : devices()) if (cam != null && d.id.equals(cam.get("station", "")) && "station".equals(d.kind)) station = d;
        if (station == null || cam.num("channel", -1) >= 0) return false;
        Device[] cams = paired(station);
        int ch = java.util.Arrays.asList(cams).indexOf(null);
        if (ch < 0) return false;
        cam.p.setProperty(cam.id + ".channel", String.valueOf(ch));
        long now = System.currentTimeMillis();
        raise(station, 42045, "{\"state\":2,\"channel\":-1}", now);
        raise(station, 42020, channelList(station), now + PAIR_MS);
        raise(station, 42037, cameraInfo(cam, ch), now + PAIR_MS);
        raise(station, 42045, "{\"state\":7,\"channel\":" + ch + "}", now + PAIR_MS);
        return true;
    }

    // Echo cancelling talk: the run and send calls block until AecQuit.
    public static int AecSetHandle(int handle) {
        synchronized (aec) {
            aecQuit = false;
        }
        return online(handle) == null ? ERR : 0;
    }

    public static int AecQuit() {
        synchronized (aec) {
            aecQuit = true;
            aec.notifyAll();
        }
        return 0;
    }

    private static int aecWait() {
        synchronized (aec) {
            while (!aecQuit) {
                try {
                    aec.wait();
                } catch (InterruptedException e) {
                    return ERR;
                }
            }
        }
        return 0;
    }

    public static int AecRunAlTalk() {
        return aecWait();
    }

    public static int AecSendTalkData() {
        return aecWait();
    }

    public static int AecOpenTalk() {
        return 0;
    }

    public static int AecCloseTalk() {
        return 0;
    }

    public static int AecOpenAudio() {
        return 0;
    }

    public static int AecCloseAudio() {
        return 0;
    }

    // ---------------------------------------------------------------- playback of the SD card / disk

    /** The device has recorded without a break since recordHours before the stand-in started. */
    private static long[] recorded(Device d, long from, long to) {
        long now = System.currentTimeMillis() / 1000;
        return new long[]{Math.max(from, d.recordFrom), Math.min(to, now)};
    }

    private static long localSeconds(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis() / 1000;
    }

    public static int openPlayback(int handle, OpenPlaybackArgs args, int timeout, int channelMask) {
        Session s = online(handle);
        if (s == null || args == null) return ERR;
        long start, end = Long.MAX_VALUE;
        if (args instanceof OpenPlaybackArgsType0) {
            start = ((OpenPlaybackArgsType0) args).sTime;
            end = ((OpenPlaybackArgsType0) args).eTime;
        } else if (args instanceof OpenPlaybackArgsType1) {
            OpenPlaybackArgsType1 a = (OpenPlaybackArgsType1) args;
            start = localSeconds(a.year, a.month, a.day, a.hour, a.minute);
        } else if (args instanceof OpenPlaybackArgsType3) { // a file of the list: one 10-minute piece
            start = fileStart(((OpenPlaybackArgsType3) args).filePath);
            end = start + 600;
        } else {
            start = s.dev.recordFrom;
        }
        long[] span = recorded(s.dev, start, end);
        if (span[0] >= span[1]) return ERR;
        s.pbPos = span[0] * 1000;
        s.pbEnd = span[1] * 1000;
        s.pbOpen = true;
        s.pbPaused = false;
        s.pbFrame = 0;
        s.pbFile = args instanceof OpenPlaybackArgsType3 ? start : 0;
        // a camera tells how long the piece plays and in how many frames (event 42028)
        if ("camera".equals(s.dev.kind))
            synchronized (s.events) {
                long ms = s.pbEnd - s.pbPos;
                s.events.add(new Object[]{42028, "{\"totalTime\":" + ms + ",\"totalFrame\":" + ms * s.dev.fps / 1000 + "}", System.currentTimeMillis()});
            }
        return 0;
    }

    public static int closePlayback(int handle, ClosePlaybackArgs args, int timeout, int channelMask) {
        Session s = session(handle);
        if (s == null) return ERR;
        s.pbOpen = false;
        return 0;
    }

    public static int playbackPause(int handle, PlaybackPauseArgs args, int timeout) {
        Session s = online(handle);
        if (s == null || !s.pbOpen) return ERR;
        s.pbPaused = true;
        return 0;
    }

    public static int playbackResume(int handle, PlaybackResumeArgs args, int timeout) {
        Session s = online(handle);
        if (s == null || !s.pbOpen) return ERR;
        s.pbPaused = false;
        return 0;
    }

    public static int playbackSeek(int handle, PlaybackSeekArgs args, int timeout, int type) {
        Session s = online(handle);
        if (s == null || !s.pbOpen || !(args instanceof PlaybackSeekArgsType0)) return ERR;
        long to = (s.pbFile + ((PlaybackSeekArgsType0) args).seekTime) * 1000;
        if (to < s.dev.recordFrom * 1000 || to >= s.pbEnd) return ERR;
        s.pbPos = to;
        s.pbFrame = 0;
        return 0;
    }

    private static int playback(int handle, int media, FrameData frame, IvyIoInteger size, boolean raw, int dataType) {
        Session s = online(handle);
        if (media == 1) return audio(s, frame, true);
        if (s == null || !s.pbOpen || s.pbPaused || s.pbPos >= s.pbEnd) return none(frame);
        Device d = s.dev;
        s.pbNext = pace(s.pbNext, 1000 / d.fps);
        int n = s.pbFrame++;
        byte[] encoded = d.h264(0, n);
        fill(frame, raw ? encoded : dataType == 2 ? d.rgba(0) : d.yuv(0), d.width, d.height, d.fps, n % d.fps == 0, s.pbPos);
        s.pbPos += 1000 / d.fps;
        if (size != null) size.value = encoded.length;
        return 0;
    }

    public static int getPlaybackStreamData(int handle, int media, FrameData frame, IvyIoInteger size, int dataType, int ch) {
        return playback(handle, media, frame, size, false, dataType);
    }

    public static int getPlaybackRawStreamData(int handle, int media, FrameData frame, IvyIoInteger size, int ch) {
        return playback(handle, media, frame, size, true, 0);
    }

    private static final String FILES = "/mnt/sd/record/";

    /** When a file of the list starts (the time in its name), or -1 for a file the card doesn't hold. */
    private static long fileStart(String path) {
        if (path == null || !path.startsWith(FILES)) return -1;
        try {
            String name = path.substring(path.lastIndexOf('_') - 8, path.length() - 4);
            return new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).parse(name).getTime() / 1000;
        } catch (java.text.ParseException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * Type0 asks for a page of the 10-minute files (a camera's of a type: 2 all) that overlap a time span; Type1 asks for the
     * minutes of one day that hold a recording.
     */
    public static int getPlaybackRecordList(int handle, GetPlaybackListArgs args, PlaybackRecordListArgs out, int timeout, int channel) {
        Session s = online(handle);
        if (s == null) return ERR;
        if (args instanceof GetPlaybackListArgsType0 && out instanceof PlaybackRecordListArgsArrayType0) {
            GetPlaybackListArgsType0 a = (GetPlaybackListArgsType0) args;
            long[] span = recorded(s.dev, a.sTime, a.eTime);
            List<PlaybackRecordListInfoArgsType0> files = new ArrayList<>();
            long[] all = recorded(s.dev, 0, Long.MAX_VALUE);
            for (long t = span[0] - span[0] % 600; t < span[1]; t += 600) {
                PlaybackRecordListInfoArgsType0 f = new PlaybackRecordListInfoArgsType0();
                f.sTime = Math.max(t, all[0]);
                f.eTime = Math.min(t + 600, all[1]);
                f.recordType = 0;
                f.filePath = FILES + "schedule_" + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(t * 1000) + ".mp4";
                if (!"camera".equals(s.dev.kind) || a.type == 2 || a.type == f.recordType) files.add(f);
            }
            PlaybackRecordListArgsType0 page = new PlaybackRecordListArgsType0();
            page.totalCnt = files.size();
            int from = Math.min(Math.max(a.startNo, 0), files.size());
            page.list = files.subList(from, Math.min(files.size(), from + Math.max(a.cnt, 0)))
                    .toArray(new PlaybackRecordListInfoArgsType0[0]);
            page.curCnt = page.list.length;
            ((PlaybackRecordListArgsArrayType0) out).list = new PlaybackRecordListArgsType0[]{page};
            return 0;
        }
        if (args instanceof GetPlaybackListArgsType1 && out instanceof PlaybackRecordListArgsArrayType1) {
            GetPlaybackListArgsType1 a = (GetPlaybackListArgsType1) args;
            long day = localSeconds(a.year, a.month, a.day, 0, 0);
            long[] span = recorded(s.dev, day, day + 86400);
            PlaybackRecordListArgsType1 marks = new PlaybackRecordListArgsType1();
            marks.minuteMark = new byte[720];
            for (long t = span[0]; t < span[1]; t += 60) {
                int m = (int) ((t - day) / 60), i = 719 - m / 2;
                marks.minuteMark[i] |= m % 2 == 0 ? 0x10 : 0x01;
            }
            ((PlaybackRecordListArgsArrayType1) out).list = new PlaybackRecordListArgsType1[]{marks};
            return 0;
        }
        return ERR;
    }

    // ---------------------------------------------------------------- JSON commands

    /** Replies to a command with the device's JSON answer in resp.resp; non-zero when it can't be sent. */
    public static int sendCommand(int handle, int cmd, String data, Response resp, int timeout) {
        Session s = online(handle);
        if (s == null) return ERR;
        JSONObject req;
        try {
            req = data == null || data.trim().isEmpty() ? new JSONObject() : new JSONObject(data);
            synchronized (s.dev) {
                resp.resp = command(s.dev, cmd, req).toString();
            }
            // a camera tells its clients of a new volume and of an upgrade's progress
            if (cmd == 24047) raise(s.dev, 42038, new JSONObject().put("vol", req.optInt("volume")).toString(), System.currentTimeMillis());
            if (cmd == 26035 && "camera".equals(s.dev.kind)) upgrade(s.dev, req.optString("url"));
        } catch (JSONException e) {
            resp.resp = "{\"ret\":1}";
        }
        if (cmd == 26023) {
            for (Session other : sessions.values())
                if (other.dev == s.dev) {
                    other.close();
                    if (other.state == ONLINE) other.state = IDLE;
                }
        }
        return 0;
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    private static JSONArray array(Object... values) {
        JSONArray a = new JSONArray();
        for (Object v : values) a.put(v);
        return a;
    }

    private static JSONArray schedule() {
        return array(ALL_DAY, ALL_DAY, ALL_DAY, ALL_DAY, ALL_DAY, ALL_DAY, ALL_DAY);
    }

    private static JSONArray areas(boolean objects, int count) throws JSONException {
        JSONArray a = new JSONArray();
        for (int i = 0; i < count; i++)
            a.put(objects ? new JSONObject().put("x", 0).put("y", 0).put("width", i == 0 ? 10000 : 0)
                    .put("height", i == 0 ? 10000 : 0).put("enable", i == 0 ? 1 : 0).put("sensitivity", 2) : 1023);
        return a;
    }

    private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        if (from != null)
            for (Iterator<String> it = from.keys(); it.hasNext(); ) {
                String k = it.next();
                into.put(k, from.get(k));
            }
        return into;
    }

    /** Where a running cruise has taken the device: a point every 5 s, between the edges of its mode or along the presets set. */
    private static String cruisePosition(Device d) {
        if (d.cruise == null) return d.position;
        List<String> points = "Horizontal".equals(d.cruise) ? java.util.Arrays.asList("LeftMost", "RightMost")
                : "Vertical".equals(d.cruise) ? java.util.Arrays.asList("TopMost", "BottomMost") : d.presets.subList(4, d.presets.size());
        return points.isEmpty() ? d.position : points.get((int) ((System.currentTimeMillis() - d.cruiseFrom) / 5000 % points.size()));
    }

    /** What a device answers to a query before anything was set on it. */
    private static JSONObject defaults(Device d, int cmd) throws JSONException {
        JSONObject o = new JSONObject();
        switch (cmd) {
            case 24033:
                o.put("enable", 0).put("linkage", 0).put("snapInterval", 2).put("triggerInterval", 10).put("schedule", schedule());
                if ("station".equals(d.kind))
                    return o.put("alarmType", 0).put("recordTime", 10).put("ipcAlarmSound", 0).put("area", areas(true, 3));
                // platType 1 cameras describe areas as rectangles, the others as ten row masks
                boolean rects = "camera".equals(d.kind) && d.num("platType", 0) == 1;
                o.put("moveAlarmEnable", 1).put("pirAlarmEnable", 0).put("sensitivity", 2);
                return o.put("area", areas(rects, rects ? 3 : 10));
            case 24037: return o.put("mirror", 0).put("flip", 0);
            case 24041: return o.put("mode", 0);
            case 24045: return o.put("osdType", 0x0101).put("dispPos", 0);
            case 24049: return o.put("volume", 50);
            case 24055: return o.put("mode", 0).put("onoff", 0);
            case 24025: return o.put("streamMode", 0);
            case 24059:
                for (int i = 0; i < 3; i++) o.put("startHour" + i, 0).put("startMin" + i, 0).put("endHour" + i, 0).put("endMin" + i, 0);
                return o;
            case 26051: return o.put("date", 1).put("hour", 2).put("minute", 0).put("second", 0);
            case 26055: return o.put("enable", 0).put("portal", "").put("userId", "").put("date", 1).put("hour", 2).put("minute", 0).put("second", 0);
            case 26059: return o.put("switch", 1);
            case 26063: return o.put("isEnable", 1);
            case 26067: case 26075: return o.put("isEnable", 0);
            case 26071: return o.put("onoff", 0);
            case 26043: return o.put("enable", 0);
            case 26031: // an NVR's disk, recording, sizes in KB
                return o.put("index", 0).put("busType", 0).put("state", 1).put("isFormated", 1).put("canFormat", 1)
                        .put("freeSpace", Long.parseLong(d.get("sdFree", "17179869184")) / 1024).put("totalSpace", Long.parseLong(d.get("sdTotal", "34359738368")) / 1024);
            case 28035: return o.put("mode", 0).put("duration", 30).put("maxDuration", 300);
            case 28039: return o.put("location", 0);
            case 28047: return o.put("diskRewrite", 1).put("previewTime", 5).put("smartMode", 0);
            case 30039: return o.put("enable", 1);
            case 32025: return o.put("enable", 0).put("linkage", 0).put("alarmLevel", 0).put("snapInterval", 2).put("triggerInterval", 10).put("schedule", schedule());
            case 32029: return o.put("enable", 0).put("linkage", 0).put("topLimit", 80).put("lowerLimit", 20).put("snapInterval", 2).put("triggerInterval", 10).put("schedule", schedule());
            case 32033: return o.put("enable", 0).put("linkage", 0).put("topLimit", 40).put("lowerLimit", 0).put("snapInterval", 2).put("triggerInterval", 10).put("schedule", schedule());
            case 32039: return o.put("enable", 0).put("linkage", 0).put("sensitivity", 1).put("schedule", schedule());
            case 32043:
                return o.put("enable", 0).put("linkage", 0).put("sensitivity", 1).put("cameraAngle", 0).put("humanCountEnable", 0).put("humanNumber", 0)
                        .put("isHumanBoxingEnable", 0).put("moveAlarmEnable", 1).put("pirAlarmEnable", 0).put("triggerInterval", 15).put("schedule", schedule());
            case 24029: return o.put("isEnable", 1);
            case 34043: return o.put("enable", 0);
            case 34021: return o.put("isEnable", 0).put("statusMsg", "");
            case 34029: return o.put("isEnable", 0).put("iProperty", 0).put("isEnableAudio", 0);
            case 34039: return o.put("state", 0);
            default: return o;
        }
    }

    private static JSONObject stored(Device d, int cmd, int ch) {
        String key = cmd + "/" + ch;
        JSONObject o = d.store.get(key);
        if (o == null) d.store.put(key, o = new JSONObject());
        return o;
    }

    private static JSONObject command(Device d, int cmd, JSONObject req) throws JSONException {
        int ch = req.optInt("channel", 0);
        JSONObject r = new JSONObject().put("ret", 0);
        if (cmd == 26035 && !"camera".equals(d.kind)) return upgrade(d, req, r);
        switch (cmd) {
            case 22023: // change the account: the old user and password must match
                if (!d.user.equals(req.optString("usr")) || !d.password.equals(req.optString("pwd"))) return r.put("ret", 1);
                d.user = req.optString("newUsr", d.user);
                d.password = req.optString("newPwd", d.password);
                d.p.setProperty(d.id + ".factory", "false");
                return r;
            case 22025: // product and device info
                r.put("productName", d.get("product", d.kind.toUpperCase(java.util.Locale.US))).put("serialNo", d.get("serial", d.mac))
                        .put("devName", b64(d.name)).put("mac", d.mac).put("uid", d.uid)
                        .put("firmwareVersion", d.get("firmware", "1.0.0.1")).put("hardwareVersion", d.get("hardware", "1.0.0.1"))
                        .put("oemCode", d.get("oemCode", "0")).put("language", 0).put("sensorType", 0).put("wifiType", d.num("wifiType", 0))
                        .put("platType", d.num("platType", 0)).put("devType", d.nodeType());
                if (!"camera".equals(d.kind)) r.put("channels", d.channels);
                return r;
            case 22027: // reset: 0 while back on the account it came with (factory), 1 once set up
                return r.put("state", Boolean.parseBoolean(d.get("factory", "false")) ? 0 : 1);
            case 22029: // abilities: val0 bits sd, pt, p2p, audio, talk, motion area, night-vision schedule; val1 cloud push, cloud storage
                int[] vals = {1 | 1 << 2 | 1 << 7 | 1 << 9 | 1 << 10 | 1 << 14 | 1 << 16, 1 << 2 | 1 << 3, 1 << 1, 0, 1 << 4, 0, 0, 0, 0};
                for (int i = 0; i < vals.length; i++) r.put("val" + i, d.num("val" + i, vals[i]));
                return r;
            case 26019: { // set the clock; the fields are local time at timeZone (seconds west of UTC)
                JSONObject t = stored(d, 26021, 0);
                merge(t, req);
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.clear();
                c.set(req.getInt("year"), req.getInt("month") - 1, req.getInt("day"), req.getInt("hour"), req.getInt("min"), req.getInt("sec"));
                d.clockOffset = c.getTimeInMillis() + req.optInt("timeZone", 0) * 1000L - System.currentTimeMillis();
                return r;
            }
            case 26021: {
                JSONObject t = merge(new JSONObject().put("dateFormat", 0).put("timeFormat", 1).put("isDst", 0).put("Dst", 0)
                        .put("ntpServer", "").put("timeSource", 0)
                        .put("timeZone", -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000), stored(d, 26021, 0));
                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.setTimeInMillis(System.currentTimeMillis() + d.clockOffset - t.getInt("timeZone") * 1000L);
                t.put("year", c.get(Calendar.YEAR)).put("month", c.get(Calendar.MONTH) + 1).put("day", c.get(Calendar.DAY_OF_MONTH))
                        .put("hour", c.get(Calendar.HOUR_OF_DAY)).put("min", c.get(Calendar.MINUTE)).put("sec", c.get(Calendar.SECOND));
                return merge(r, t);
            }
            case 26029: { // PTZ: 21 add, 22 go to, 23 delete, 24 list presets, 27 start (mode as name) and 28 stop a cruise; other cmds move or stop (and tell the position)
                int ptz = req.optInt("cmd", 0);
                String name = req.optString("name", "");
                if (ptz == 21 && !d.presets.contains(name)) {
                    if (d.presets.size() >= 16) return r.put("ret", 1);
                    d.presets.add(name);
                } else if ((ptz == 22 || ptz == 23) && !d.presets.contains(name)) {
                    return r.put("ret", 1);
                } else if (ptz == 23) {
                    d.presets.remove(name);
                } else if (ptz == 22 || ptz == 27 || ptz == 28) { // going to a preset ends a cruise; the clients are told a cruise's start and end
                    String mode = ptz == 27 ? name : d.cruise;
                    d.position = ptz == 22 ? name : cruisePosition(d);
                    d.cruise = ptz == 27 ? name : null;
                    d.cruiseFrom = System.currentTimeMillis();
                    if (mode != null) raise(d, 42026, new JSONObject().put("name", mode).put("state", ptz == 27 ? 1 : 0).toString(), d.cruiseFrom);
                }
                // the clients are told the preset list whenever it changes
                if (ptz == 21 || ptz == 23) raise(d, 42023, new JSONObject().put("pointList", new JSONArray(d.presets)).toString(), System.currentTimeMillis());
                return ptz >= 21 && ptz <= 24 ? r.put("point", new JSONArray(d.presets)) : r.put("position", cruisePosition(d));
            }
            case 34045: // the cameras the cloud channel serves; 34029 answers them with the rest that 34027 set
                stored(d, 34027, 0).put("channelSvrEnableBits", req.getInt("channelBits"));
                return r;
            case 26037: // SD card, sizes in bytes
                return r.put("isExist", d.num("sdCard", 1)).put("freeSpace", d.get("sdFree", "17179869184")).put("totalSpace", d.get("sdTotal", "34359738368"));
            case 30021:
                return r.put("netType", d.get("ssid", "").isEmpty() ? 0 : 1).put("ip", d.get("ip", "127.0.0.1"));
            case 30025: { // Wi-Fi; the ssid travels Base64-encoded
                JSONObject w = merge(new JSONObject().put("ssid", b64(d.get("ssid", ""))).put("encType", d.num("encType", 0)), stored(d, 30023, 0));
                return merge(r, w);
            }
            case 30029: { // the networks the device sees, ten a page from startNo; ssids Base64-encoded
                String[] nets = d.get("networks", NETWORKS).split(",");
                JSONArray page = new JSONArray();
                for (int i = Math.max(0, req.optInt("startNo", 0)); i < nets.length && page.length() < 10; i++) {
                    String[] n = nets[i].split(":");
                    page.put(new JSONObject().put("ssid", b64(n[0])).put("encrypt", Integer.parseInt(n[1])).put("quality", Integer.parseInt(n[2])));
                }
                return r.put("totalCnt", nets.length).put("ap", page);
            }
            case 30031: { // join a network it sees (an encrypted one with its password, psk Base64-encoded): 0 joined, 2 failed
                String ssid = new String(Base64.decode(req.optString("ssid"), Base64.DEFAULT));
                String psk = new String(Base64.decode(req.optString("psk"), Base64.DEFAULT));
                for (String net : d.get("networks", NETWORKS).split(",")) {
                    String[] n = net.split(":", 4);
                    if (n[0].equals(ssid) && ("0".equals(n[1]) || n.length > 3 && n[3].equals(psk))) {
                        d.p.setProperty(d.id + ".ssid", ssid);
                        return r.put("state", 0);
                    }
                }
                return r.put("state", 2);
            }
            case 26039: // format the SD card: all its space is free again
                d.p.setProperty(d.id + ".sdFree", d.get("sdTotal", "34359738368"));
                return r;
            case 30035:
                return r.put("isEnable", 1).put("ddnsServer", 0).put("hostName", "").put("user", "").put("password", "")
                        .put("factoryDDNS", d.get("ddns", "")).put("port", d.num("port", 88));
            case 24063: case 24065: case 24067: case 24069: case 24071: case 24073: { // music player
                JSONObject m = stored(d, 24063, 0);
                String[] names = d.get("music", "Lullaby,Rain,Waves").split(",");
                int total = names.length, index = m.optInt("index", 0);
                if (cmd == 24065) {
                    m.put("mode", req.optInt("mode", 0)).put("index", req.optInt("index", 0)).put("isPlaying", 1)
                            .put("listName", req.optString("listName", ""));
                } else if (cmd == 24067) {
                    m.put("isPlaying", 0);
                } else if (cmd == 24069 || cmd == 24071) {
                    m.put("index", (index + (cmd == 24071 ? 1 : total - 1)) % total);
                } else if (cmd == 24073) { // names from startNo, Base64-encoded
                    JSONArray page = new JSONArray();
                    for (int i = Math.max(0, req.optInt("startNo", 0)); i < total && page.length() < req.optInt("musicNum", total); i++) page.put(b64(names[i]));
                    return r.put("musicCnt", total).put("musicName", page);
                } else {
                    return r.put("musicTotal", total).put("mode", m.optInt("mode", 0)).put("index", index)
                            .put("isPlaying", m.optInt("isPlaying", 0)).put("listName", m.optString("listName", b64("")));
                }
                return r;
            }
            default: { // a request with settings stores them; a bare query reads what cmd-2 stored
                for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                    String k = it.next();
                    if (!"channel".equals(k) && !"cfgType".equals(k)) {
                        // channel 255 sets all channels at once; a query without one reads channel 0
                        for (int c = ch == 255 ? 0 : ch; c <= (ch == 255 ? d.channels - 1 : ch); c++)
                            merge(stored(d, cmd, c), req);
                        return r;
                    }
                }
                merge(r, defaults(d, cmd));
                merge(r, stored(d, cmd - 2, ch));
                // with its motion settings, a station's camera tells its battery (the list is read without its
                // lock, as the station's is held)
                for (Device cam : cmd == 24033 ? devices : new ArrayList<Device>())
                    if (d.id.equals(cam.get("station", "")) && cam.num("channel", -2) == ch)
                        r.put("status", cam.num("powerStatus", 0)).put("level", cam.num("batteryLevel", 4)).put("wifiLevel", 4);
                if (req.has("channel")) r.put("channel", ch);
                return r.put("ret", 0);
            }
        }
    }

    // ---------------------------------------------------------------- a plain H.264 stream

    /** Baseline H.264: IDR pictures of raw (I_PCM) macroblocks and P pictures that skip every macroblock. */
    static final class H264 {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int cur, bits;

        void u(int n, long v) {
            for (int i = n - 1; i >= 0; i--) {
                cur = cur << 1 | (int) (v >> i & 1);
                if (++bits == 8) {
                    out.write(cur);
                    cur = bits = 0;
                }
            }
        }

        /** Exp-Golomb codes, one a value. */
        void ue(int... values) {
            for (int v : values) {
                int len = 32 - Integer.numberOfLeadingZeros(v + 1);
                u(len - 1, 0);
                u(len, v + 1);
            }
        }

        void align() {
            while (bits != 0) u(1, 0);
        }

        /** Ends the payload and appends it as an Annex-B unit with emulation prevention. */
        void nal(ByteArrayOutputStream to, int header) {
            u(1, 1);
            align();
            to.write(0);
            to.write(0);
            to.write(0);
            to.write(1);
            to.write(header);
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                if (zeros == 2 && (b & 0xff) <= 3) {
                    to.write(3);
                    zeros = 0;
                }
                to.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
        }

        static byte[] idr(int width, int height, int[] yuv) {
            int mbW = (width + 15) / 16, mbH = (height + 15) / 16;
            ByteArrayOutputStream au = new ByteArrayOutputStream();
            H264 sps = new H264();
            sps.u(24, 66 << 16 | 0xc0 << 8 | 40);             // baseline, constrained, level 4.0
            sps.ue(0, 0, 2, 1);                              // id, frame_num 4 bits, POC type 2, 1 ref
            sps.u(1, 0);
            sps.ue(mbW - 1, mbH - 1);
            sps.u(2, 3);                                     // frame_mbs_only, direct_8x8_inference
            boolean crop = mbW * 16 != width || mbH * 16 != height;
            sps.u(1, crop ? 1 : 0);
            if (crop) sps.ue(0, (mbW * 16 - width) / 2, 0, (mbH * 16 - height) / 2);
            sps.u(1, 0);                                     // no VUI
            sps.nal(au, 0x67);
            H264 pps = new H264();
            pps.ue(0, 0);
            pps.u(2, 0);                                     // CAVLC
            pps.ue(0, 0, 0);
            pps.u(3, 0);
            pps.ue(0, 0, 0);                                 // QP 26, no offsets
            pps.u(3, 4);                                     // deblocking control present
            pps.nal(au, 0x68);
            H264 slice = new H264();
            slice.ue(0, 7, 0);                               // first MB, I slice, PPS 0
            slice.u(4, 0);
            slice.ue(0);                                     // idr_pic_id
            slice.u(2, 0);
            slice.ue(0, 1);                                  // QP delta, deblocking off
            for (int mb = 0; mb < mbW * mbH; mb++) {
                slice.ue(25);                                // I_PCM: 256 luma, 64 Cb, 64 Cr samples
                slice.align();
                for (int i = 0; i < 384; i++) slice.out.write(Math.max(1, yuv[i < 256 ? 0 : i < 320 ? 1 : 2]));
            }
            slice.nal(au, 0x65);
            return au.toByteArray();
        }

        static byte[] skip(int width, int height, int frameNum) {
            ByteArrayOutputStream au = new ByteArrayOutputStream();
            H264 slice = new H264();
            slice.ue(0, 5, 0);                               // first MB, P slice, PPS 0
            slice.u(4, frameNum & 15);
            slice.u(3, 0);
            slice.ue(0, 1, ((width + 15) / 16) * ((height + 15) / 16)); // QP delta, deblocking off, skip all
            slice.nal(au, 0x41);
            return au.toByteArray();
        }
    }
}
