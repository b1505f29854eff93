package cloudstub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;

/** Test data for the cloud replacement: a camera of an account, its plan, its clips. */
public final class CloudFixtures {
    private CloudFixtures() {
    }

    /** Puts the device of stubs/device/devices.properties with this id on the account, as --device does. */
    public static void addListedDevice(CloudServer server, String email, String id) throws IOException {
        Properties devices = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/device/devices.properties"))) {
            devices.load(in);
        }
        server.addDevice(email, devices, id);
    }

    /** Registers a camera on the account, as adding it in the app would. */
    public static void addCamera(CloudServer server, String email, String mac) {
        addCamera(server, email, mac, "Porch");
    }

    public static void addCamera(CloudServer server, String email, String mac, String name) {
        server.list("ipcs").add(CloudServer.fields("id", server.nextId("d"), "owner", server.account(email).get("id"),
                "macAddr", mac, "ipcName", name, "deviceName", name));
    }

    /** The e-mail of the account that owns the camera of this MAC (null for none). */
    public static Object cameraOwner(CloudServer server, String mac) {
        for (Map<String, Object> camera : server.list("ipcs")) {
            if (mac.equalsIgnoreCase(CloudServer.str(camera, "macAddr"))) {
                return server.accountById(CloudServer.str(camera, "owner")).get("account");
            }
        }
        return null;
    }

    /** The update the cloud offers: the version code that should update, the new version's name and notes. */
    public static void setAppVersion(CloudServer server, String codes, String name, String desc) {
        server.map("appVersion").putAll(CloudServer.fields("code", codes, "name", name, "desc", desc));
    }

    /** The account lives in the CN region. */
    public static void moveToChina(CloudServer server, String email) {
        server.account(email).put("zone", "cn");
    }

    /** The account gets the camera's alarms pushed, as turning push on for it does. */
    @SuppressWarnings("unchecked")
    public static void subscribePush(CloudServer server, String email, String mac) {
        ((java.util.List<Object>) server.account(email).computeIfAbsent("pushDevices", k -> new java.util.ArrayList<Object>()))
                .add(mac.toUpperCase());
    }

    public static Object accountField(CloudServer server, String email, String name) {
        return server.account(email).get(name);
    }

    /** A field of the base station as the cloud keeps it (null for no such station). */
    public static Object stationField(CloudServer server, String mac, String name) {
        for (Map<String, Object> station : server.list("bpis")) {
            if (mac.equalsIgnoreCase(CloudServer.str(station, "macAddr"))) {
                return station.get(name);
            }
        }
        return null;
    }

    /** The camera takes part in the device test programme (device_debug) in this state. */
    public static void addToDebugProgramme(CloudServer server, String mac, String optStatus) {
        server.map("deviceDebug").put(mac.toUpperCase(), CloudServer.fields("optStatus", optStatus));
    }

    /** The camera's entry in the device test programme, with what the app reported. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> debugEntry(CloudServer server, String mac) {
        return (Map<String, Object>) server.map("deviceDebug").get(mac.toUpperCase());
    }

    /** Gives the camera a plan's grant, in force: bought by an order, or given ("" for no order). */
    public static void buyPlan(CloudServer server, String email, String mac, String serialNo, String tradeOrderNo) {
        Map<String, Object> grant = ServiceApis.grant(server, server.account(email).get("id"), mac,
                ServiceApis.product(server, serialNo), tradeOrderNo);
        grant.put("grantStatus", "2");
    }

    /** Epoch seconds of the given hour of yesterday (local time): a past day that is the same at any hour. */
    public static long yesterdayAt(int hour) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -1);
        day.set(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE), hour, 0, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** A firmware the cloud offers for a model: version a.b.c.d, the file at url, notes in English. */
    public static void addFirmware(CloudServer server, String model, String version, String url, String notes) {
        String[] parts = version.split("\\.");
        server.list("firmware").add(CloudServer.fields("model", model, "version1", parts[0], "version2", parts[1],
                "version3", parts[2], "version4", parts[3], "downloadUri", url, "type", 1L, "desc", "{\"en\":\"" + notes + "\"}"));
    }

    public static void addRecord(CloudServer server, String mac, long startTime, long endTime, int type) {
        RecordApis.addRecord(server, mac, startTime, endTime, type);
    }

    /** A system message to the account, as the cloud sends one about a share or an invitation. */
    public static void addMessage(CloudServer server, String email, String title, String description) {
        DeviceApis.message(server, server.account(email), title, description, "", "family");
    }

    /** The account's sign-ins end, as a password reset elsewhere ends them. */
    public static void endSessions(CloudServer server, String email) {
        server.map("sessions").values().removeIf(email::equals);
    }
}
