// Stand-in for the vendor cloud (see CloudServer): the cloud recordings of cameras and base-station
// channels (record.*): the days that hold some, a day's list, and play and download addresses.
package cloudstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static cloudstub.CloudServer.fields;
import static cloudstub.CloudServer.str;

/**
 * Recordings are kept in the list "records", one entry a clip: macAddr (the camera, or the
 * channel of a base station), startTime and endTime (epoch seconds), type (the app's record type
 * code: 1 motion, 2 sound, 3 temperature, 4 humidity, 5 IO, 6 human) and, optionally, url (where
 * the clip can be fetched). A camera uploads them while its cloud plan is in force; here addRecord()
 * (for a test) or an edit of the state file puts them in.
 * <p>
 * Only devices of the signed-in account (own or shared with it) are answered, and only while the
 * owner holds a recording grant in force for the device ("S..." permission, status 2): otherwise
 * 50102, no cloud storage. A grant keeps the clips of its last N days, N read from its permission
 * code ("S-CLOUD-7DAYS": 7); older clips are gone.
 * <p>
 * The app names a base-station channel by the station (macAddr) and the channel's own id (userId,
 * or channel in the list call); a camera by macAddr alone. A list call's date is "yyyyMMdd" with
 * the month counted from 0, as the app sends it (Calendar months).
 */
final class RecordApis {
    private static final long DAY = 24 * 3600L;
    private static final Pattern RETENTION = Pattern.compile("(\\d+)DAY");

    private RecordApis() {
    }

    /** Stores one clip of a device, as the device's upload would. */
    static void addRecord(CloudServer server, String mac, long startTime, long endTime, int type) {
        synchronized (server) {
            server.list("records").add(fields("macAddr", mac, "startTime", startTime, "endTime", endTime, "type", (long) type));
        }
    }

    /** The device the call is about: the channel when one is named, else macAddr. */
    private static String device(CloudServer.Call call, String channelParam) {
        String channel = call.param(channelParam);
        return channel.isEmpty() ? call.param("macAddr") : channel;
    }

    /** The account that owns the device, when the caller owns it or it is shared with the caller. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> owner(CloudServer server, Map<String, Object> account, String station, String device) {
        for (String kind : new String[]{"ipcs", "bpis", "nvrs"}) {
            for (Map<String, Object> entry : server.list(kind)) {
                String mac = str(entry, "nvrs".equals(kind) ? "mac" : "macAddr");
                if (!mac.equalsIgnoreCase(device) && !mac.equalsIgnoreCase(station)) {
                    continue;
                }
                if (str(entry, "owner").equals(account.get("id"))) {
                    return account;
                }
                Map<String, Object> share = (Map<String, Object>) server.map("shares").get(mac.toLowerCase());
                if (share != null && ((Number) share.get("expireTime")).longValue() > System.currentTimeMillis()
                        && ((List<?>) share.get("members")).contains(account.get("id"))) {
                    return server.accountById(str(entry, "owner"));
                }
            }
        }
        throw new CloudServer.Failure("020041", "no such device");
    }

    /** How many days of clips the owner's recording grant for the device keeps; 50102 without one. */
    private static long retentionDays(CloudServer server, Map<String, Object> owner, String station, String device) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> grant : server.list("grants")) {
            String mac = str(grant, "ipcMac");
            if (grant.get("account").equals(owner.get("id")) && (mac.equalsIgnoreCase(device) || mac.equalsIgnoreCase(station))
                    && "2".equals(str(grant, "grantStatus")) && str(grant, "permissionCode").startsWith("S")
                    && ((Number) grant.get("endTime")).longValue() > now) {
                Matcher days = RETENTION.matcher(str(grant, "permissionCode").toUpperCase());
                return days.find() ? Long.parseLong(days.group(1)) : 7;
            }
        }
        throw new CloudServer.Failure("50102", "no cloud storage for this device");
    }

    /** The device's clips still kept, oldest first. */
    private static List<Map<String, Object>> clips(CloudServer server, CloudServer.Call call, String channelParam) {
        String station = call.param("macAddr");
        String device = device(call, channelParam);
        Map<String, Object> owner = owner(server, call.account(), station, device);
        long keptFrom = System.currentTimeMillis() / 1000 - retentionDays(server, owner, station, device) * DAY;
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : server.list("records")) {
            if (device.equalsIgnoreCase(str(record, "macAddr")) && ((Number) record.get("endTime")).longValue() >= keptFrom) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(((Number) a.get("startTime")).longValue(), ((Number) b.get("startTime")).longValue()));
        return found;
    }

    /** The clips that start on the asked day (server time), as [start, end, type]. */
    private static Map<String, Object> dayList(CloudServer server, CloudServer.Call call, String channelParam) {
        String date = call.param("date");
        if (!date.matches("\\d{8}")) {
            throw new CloudServer.Failure("10400", "date must be yyyyMMdd");
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(6)));
        long from = day.getTimeInMillis() / 1000;
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> record : clips(server, call, channelParam)) {
            long start = ((Number) record.get("startTime")).longValue();
            if (start >= from && start < from + DAY) {
                list.add(List.of(start, record.get("endTime"), record.get("type")));
            }
        }
        if (list.isEmpty()) {
            throw new CloudServer.Failure("50106", "no recordings on this day");
        }
        return fields("recordList", list);
    }

    /** Where the clip holding startTime is fetched; the address carries that second. */
    private static Map<String, Object> clipUrl(CloudServer server, CloudServer.Call call) {
        long startTime;
        try {
            startTime = Long.parseLong(call.param("startTime"));
        } catch (NumberFormatException e) {
            throw new CloudServer.Failure("10400", "startTime must be epoch seconds");
        }
        for (Map<String, Object> record : clips(server, call, "userId")) {
            if (startTime >= ((Number) record.get("startTime")).longValue() && startTime <= ((Number) record.get("endTime")).longValue()) {
                String url = str(record, "url");
                String base = url.isEmpty() ? call.base + "/records/" + str(record, "macAddr") + "/" + record.get("startTime") + ".mp4" : url;
                return fields("secureUrl", base + (base.contains("?") ? "&" : "?") + "startTime=" + startTime);
            }
        }
        throw new CloudServer.Failure("50106", "no recording at this time");
    }

    static void install(final CloudServer server) {
        server.api("record.date.query", call -> {
            List<Object> dates = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            for (Map<String, Object> record : clips(server, call, "userId")) {
                String date = format.format(new Date(((Number) record.get("startTime")).longValue() * 1000));
                if (!dates.contains(date)) {
                    dates.add(date);
                }
            }
            return fields("dateList", dates);
        });
        server.api("record.query", call -> dayList(server, call, "userId"));
        server.api("record.bpi.query", call -> dayList(server, call, "channel"));
        server.api("record.play", call -> clipUrl(server, call));
        server.api("record.download", call -> clipUrl(server, call));
    }
}
