// Stand-in for the vendor cloud the app talks to: its API (accounts, devices, sharing, messages,
// grants, plans, orders, firmware, app version) and the web pages the app opens, on this machine.
package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small cloud: every API name maps to one handler (an area class registers its handlers with
 * api()). A call's parameters come from the query and the form; the reply is the envelope the app
 * reads, {"errorCode": "" or a code, "failureDetails": ..., plus what the handler returns}.
 * State lives in memory and, given a state file, is saved there after each call. The alarm pictures
 * (PushApis) are also served over HTTPS, as the app fetches them only so, on a second port with a
 * certificate for 127.0.0.1 made when first needed (keyStore(): a phone or test trusts it).
 *
 * Usage: CloudServer [port] [--state FILE] [--user EMAIL:PASSWORD]... [--device EMAIL:ID]... [--coupon CODE:PLAN]...
 * [--promotion PLAN:PRICE:HOURS]... (PLAN: a plan's serialNo; a promotion runs from now for HOURS; ID: a device of
 * stubs/device/devices.properties, or of the file the system property ivyio.devices names)
 */
public class CloudServer {
    /** One API: returns the reply's fields (null for none) or throws Failure. */
    interface Api {
        Map<String, Object> call(Call call);
    }

    /** An error code for the envelope. */
    static final class Failure extends RuntimeException {
        final String code;

        Failure(String code, String details) {
            super(details);
            this.code = code;
        }
    }

    /** One request: its parameters and the region ("com", or "cn" when asked as localhost). */
    final class Call {
        final Map<String, String> params;
        final String zone;
        final String base;

        Call(Map<String, String> params, String zone, String base) {
            this.params = params;
            this.zone = zone;
            this.base = base;
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The signed-in account, from accessToken; 30041 when the token is unknown. */
        Map<String, Object> account() {
            Object email = map("sessions").get(param("accessToken"));
            Map<String, Object> account = email == null ? null : CloudServer.this.account((String) email);
            if (account == null) {
                throw new Failure("30041", "login expired");
            }
            return account;
        }
    }

    private final Map<String, Api> apis = new HashMap<>();
    private final Path stateFile;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Object> state;
    private HttpServer http;
    private HttpsServer https;
    private static KeyStore keyStore; // one a process

    @SuppressWarnings("unchecked")
    public CloudServer(Path stateFile) {
        this.stateFile = stateFile;
        Map<String, Object> loaded = null;
        try {
            if (stateFile != null && Files.exists(stateFile)) {
                loaded = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(stateFile), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state = loaded != null ? loaded : new LinkedHashMap<String, Object>();
        AccountApis.install(this);
        DeviceApis.install(this);
        ServiceApis.install(this);
        RecordApis.install(this);
        PushApis.install(this);
        MallApis.install(this);
        SupportApis.install(this);
    }

    void api(String name, Api api) {
        apis.put(name, api);
    }

    /** Listens on 127.0.0.1 (port 0: any free port) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
    }

    /** Where the app fetches alarm pictures: https://127.0.0.1:port, listening from the first ask. */
    synchronized String mediaRoot() {
        try {
            if (https == null) {
                https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                https.createContext("/", this::handle);
                https.start();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    /** The HTTPS key and certificate (CN and IP 127.0.0.1), made by the JDK's keytool. */
    public KeyStore keyStore() {
        mediaRoot();
        return keyStore;
    }

    private static synchronized SSLContext tls() throws IOException {
        Path file = Files.createTempFile("cloud", ".p12");
        Files.delete(file);
        try {
            if (keyStore == null) {
                Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                        "-genkeypair", "-keystore", file.toString(), "-storetype", "PKCS12", "-storepass", "cloudstub",
                        "-alias", "cloud", "-keyalg", "EC", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                        "-validity", "3650").redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                keytool.waitFor();
                KeyStore made = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(file)) {
                    made.load(in, "cloudstub".toCharArray());
                }
                keyStore = made;
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, "cloudstub".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    // ---- state -----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> map(String name) {
        return (Map<String, Object>) state.computeIfAbsent(name, k -> new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    synchronized List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) state.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> account(String email) {
        return (Map<String, Object>) map("accounts").get(email == null ? "" : email.toLowerCase());
    }

    Map<String, Object> accountById(String id) {
        for (Object account : map("accounts").values()) {
            if (id.equals(str((Map<?, ?>) account, "id"))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> found = (Map<String, Object>) account;
                return found;
            }
        }
        return null;
    }

    synchronized String nextId(String prefix) {
        long next = state.containsKey("nextId") ? ((Number) state.get("nextId")).longValue() : 1000;
        state.put("nextId", next + 1);
        return prefix + next;
    }

    String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** What the server would mail goes to its log, where a tester reads it. */
    void mail(String to, String text) {
        System.out.println("[cloud] mail to " + to + ": " + text);
    }

    static String str(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    static Map<String, Object> fields(Object... nameValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            map.put((String) nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> data(Object data) {
        return fields("data", data);
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            String zone = host.startsWith("localhost") ? "cn" : "com";
            Call call = new Call(params, zone, "http://" + host);
            if (path.startsWith("/api/")) {
                String name = path.substring("/api/".length());
                System.out.println("[cloud] " + name + " " + params.keySet());
                send(exchange, 200, "application/json", Json.write(reply(name, call)));
            } else if (path.startsWith("/records/")) {
                send(exchange, 200, "video/mp4", "clip " + path.substring("/records/".length()));
            } else if (path.startsWith("/media/")) {
                byte[] picture = PushApis.picture(this, call);
                send(exchange, picture == null ? 404 : 200, "image/jpeg", picture == null ? new byte[0] : picture);
            } else {
                String page = Pages.page(this, path, call);
                save();
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? Pages.html("Not found", path) : page);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private Map<String, Object> reply(String name, Call call) {
        Map<String, Object> reply = fields("errorCode", "", "failureDetails", "");
        Api api = apis.get(name);
        synchronized (this) {
            try {
                if (api == null) {
                    throw new Failure("10404", "unknown api " + name);
                }
                Map<String, Object> result = api.call(call);
                if (result != null) {
                    reply.putAll(result);
                }
            } catch (Failure failure) {
                reply.put("errorCode", failure.code);
                reply.put("failureDetails", failure.getMessage());
            }
            save();
        }
        return reply;
    }

    private synchronized void save() {
        if (stateFile == null) {
            return;
        }
        try {
            // written beside it and moved in whole, so that a reader never sees half a file
            Path written = stateFile.resolveSibling(stateFile.getFileName() + ".tmp");
            Files.write(written, Json.write(state).getBytes(StandardCharsets.UTF_8));
            Files.move(written, stateFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Makes an active account, as the --user option does. */
    public void addUser(String email, String password) {
        AccountApis.create(this, email, password, "com").put("status", 1L);
    }

    /**
     * Puts a device of the device stand-in (its id in that list, e.g. cam1) on an account with the
     * fields the app's add flow sends, as the --device option does (once: a device already listed stays).
     */
    public void addDevice(String email, Properties devices, String id) {
        String kind = devices.getProperty(id + ".kind", "camera");
        String list = "nvr".equals(kind) ? "nvrs" : "station".equals(kind) ? "bpis" : "ipcs";
        boolean nvr = "nvrs".equals(list);
        for (Map<String, Object> known : list(list)) {
            if (str(known, nvr ? "mac" : "macAddr").equalsIgnoreCase(devices.getProperty(id + ".mac", ""))) {
                return;
            }
        }
        // an unlisted password is the factory one the device has and the add flow sends (stubs/device)
        String uid = devices.getProperty(id + ".uid", "");
        String password = devices.getProperty(id + ".password");
        if (password == null) password = uid.matches("^[0-9A-Za-z]{22}[89AaBbCcDdEeFf][0-9A-Za-z]+$")
                ? com.ivyio.crypto.IvyCryptoJni.generatePassword(uid) : "";
        list(list).add(fields("id", nextId("d"), "owner", account(email).get("id"), "createTime", System.currentTimeMillis(),
                nvr ? "mac" : "macAddr", devices.getProperty(id + ".mac", ""), "ipcs".equals(list) ? "ipcUid" : "uid",
                uid, nvr ? "devName" : "deviceName", devices.getProperty(id + ".name", id),
                nvr ? "user" : "username", devices.getProperty(id + ".user", "admin"),
                "password", devicePassword(password)));
    }

    /** A device password as the app's add flow sends it (StrDesCipher: DES, lowercase hex; "" for none). */
    static String devicePassword(String plain) {
        if (plain.isEmpty()) {
            return "";
        }
        try {
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("zdv#ipc8".getBytes(StandardCharsets.UTF_8), "DES"));
            return HexFormat.of().formatHex(des.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests: what --coupon and --promotion do, and the one way an order gets paid. */
    public void addCoupon(String code, String serialNo) {
        MallApis.addCoupon(this, code, serialNo);
    }

    public void addPromotion(String serialNo, String price, long hours) {
        MallApis.addPromotion(this, serialNo, price, hours);
    }

    public void payOrder(String tradeOrderNo) {
        ServiceApis.payOrder(this, tradeOrderNo);
    }

    /** For tests: the picture a camera uploads with an alarm (name: the alarm message's mediaId). */
    public void addAlarmPicture(String mac, String name, byte[] picture) {
        PushApis.addPicture(this, mac, name, picture);
    }

    public static void main(String[] args) throws IOException {
        int port = 8086;
        Path stateFile = null;
        List<String[]> users = new ArrayList<>();
        List<String[]> devices = new ArrayList<>();
        List<String[]> coupons = new ArrayList<>();
        List<String[]> promotions = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if ("--state".equals(args[i])) {
                stateFile = Paths.get(args[++i]);
            } else if ("--user".equals(args[i])) {
                users.add(args[++i].split(":", 2));
            } else if ("--device".equals(args[i])) {
                devices.add(args[++i].split(":", 2));
            } else if ("--coupon".equals(args[i])) {
                coupons.add(args[++i].split(":", 2));
            } else if ("--promotion".equals(args[i])) {
                promotions.add(args[++i].split(":", 3));
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        CloudServer server = new CloudServer(stateFile);
        for (String[] user : users) {
            if (server.account(user[0]) == null) {
                server.addUser(user[0], user[1]);
            }
        }
        Properties known = new Properties();
        if (!devices.isEmpty()) {
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("ivyio.devices", "stubs/device/devices.properties")))) {
                known.load(in);
            }
        }
        for (String[] device : devices) {
            server.addDevice(device[0], known, device[1]);
        }
        for (String[] coupon : coupons) {
            MallApis.addCoupon(server, coupon[0], coupon[1]);
        }
        for (String[] promotion : promotions) {
            MallApis.addPromotion(server, promotion[0], promotion[1], Long.parseLong(promotion[2]));
        }
        server.save();
        int actual = server.start(port);
        System.out.println("[cloud] listening on http://127.0.0.1:" + actual + ", alarm pictures on " + server.mediaRoot()
                + (stateFile == null ? " (state in memory)" : " (state in " + stateFile + ")"));
    }
}
