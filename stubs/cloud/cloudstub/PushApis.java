// Stand-in for the vendor cloud (see CloudServer): the push server. Accounts subscribe to their
// devices' alarms; PushService's client (stubs/push, pushstub.PushClient) polls for them.
package cloudstub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static cloudstub.CloudServer.data;
import static cloudstub.CloudServer.fields;
import static cloudstub.CloudServer.str;

/**
 * An account's subscriptions are the device MACs in its "pushDevices". push.send (mac, msg: the
 * message text, a JSON object named like the app's alarm-message columns) is what a camera's
 * alarm does: the message waits under each subscribed account (tag: the push tag that
 * center.get_secure_serverInfo hands out) until a phone signed in to that account polls with
 * push.receive; each message is handed out once.
 */
final class PushApis {
    private PushApis() {
    }

    @SuppressWarnings("unchecked")
    private static List<Object> devices(Map<String, Object> account) {
        return (List<Object>) account.computeIfAbsent("pushDevices", k -> new ArrayList<Object>());
    }

    /** Keeps a device's alarm picture (in "media": MAC/name to the picture, Base64), as its upload would. */
    static void addPicture(CloudServer server, String mac, String name, byte[] picture) {
        server.map("media").put(mac.toUpperCase() + "/" + name, Base64.getEncoder().encodeToString(picture));
    }

    /** GET /media/TYPE?macAddr&name: the picture, to the device's owner or a member it is shared with; null for none. */
    static byte[] picture(CloudServer server, CloudServer.Call call) {
        synchronized (server) {
            RecordApis.owner(server, call.account(), call.param("macAddr"), call.param("macAddr"));
            Object picture = server.map("media").get(call.param("macAddr").toUpperCase() + "/" + call.param("name"));
            return picture == null ? null : Base64.getDecoder().decode((String) picture);
        }
    }

    @SuppressWarnings("unchecked")
    static void install(final CloudServer server) {
        server.api("push.open", call -> {
            List<Object> devices = devices(call.account());
            String mac = call.param("deviceToken").toUpperCase();
            if (devices.contains(mac)) {
                throw new CloudServer.Failure("40103", "already subscribed");
            }
            devices.add(mac);
            return null;
        });

        server.api("push.close", call -> {
            if (!devices(call.account()).remove(call.param("deviceToken").toUpperCase())) {
                throw new CloudServer.Failure("40102", "not subscribed");
            }
            return null;
        });

        server.api("push.subscribe_status", call -> {
            List<Object> devices = devices(call.account());
            List<Object> status = new ArrayList<>();
            for (String mac : call.param("macAddrs").split("\\|")) {
                if (!mac.isEmpty()) {
                    status.add(fields("ipcMac", mac, "subscribed", devices.contains(mac.toUpperCase())));
                }
            }
            return data(status);
        });

        server.api("fcm_logout", call -> null);

        server.api("push.send", call -> {
            String mac = call.param("mac").toUpperCase();
            try {
                if (!(Json.parse(call.param("msg")) instanceof Map)) {
                    throw new IllegalArgumentException("not an object");
                }
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                throw new CloudServer.Failure("10400", "msg must be a JSON object");
            }
            int sent = 0;
            for (Object account : server.map("accounts").values()) {
                Map<String, Object> subscriber = (Map<String, Object>) account;
                if (devices(subscriber).contains(mac)) {
                    server.list("pushQueue").add(fields("tag", "tag" + subscriber.get("id"), "msg", call.param("msg")));
                    sent++;
                }
            }
            server.list("pushHistory").add(fields("id", Long.parseLong(server.nextId("")), "mac", mac, "msg", call.param("msg")));
            if (sent == 0) {
                throw new CloudServer.Failure("40102", "no account subscribed to " + mac);
            }
            return null;
        });

        // A device's alarm messages after msgId, for a phone that missed them; only to a subscriber.
        server.api("push-msg.queryLatest", call -> {
            String mac = call.param("macAddr").toUpperCase();
            if (!devices(call.account()).contains(mac)) {
                throw new CloudServer.Failure("40102", "not subscribed");
            }
            long after = call.param("msgId").matches("\\d+") ? Long.parseLong(call.param("msgId")) : 0;
            List<Object> messages = new ArrayList<>();
            for (Map<String, Object> sent : server.list("pushHistory")) {
                if (mac.equals(sent.get("mac")) && ((Number) sent.get("id")).longValue() > after) {
                    Map<String, Object> message = fields("msgId", sent.get("id"));
                    message.putAll((Map<String, Object>) Json.parse(str(sent, "msg")));
                    messages.add(message);
                }
            }
            return data(messages);
        });

        // The alarm pictures of the account's devices are kept here too, served over HTTPS.
        server.api("push.getRichMediaServerInfo", call -> {
            call.account();
            return fields("url", server.mediaRoot(), "securityUrl", server.mediaRoot());
        });

        server.api("push.receive", call -> {
            String tag = call.param("tag").toLowerCase();
            List<Object> messages = new ArrayList<>();
            for (Iterator<Map<String, Object>> it = server.list("pushQueue").iterator(); it.hasNext(); ) {
                Map<String, Object> queued = it.next();
                if (tag.equals(str(queued, "tag"))) {
                    messages.add(str(queued, "msg"));
                    it.remove();
                }
            }
            return data(messages);
        });
    }
}
