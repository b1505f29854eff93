// Stand-in for the vendor cloud (see CloudServer): cameras, base stations and NVRs of an account,
// sharing them, family members and system messages.
package cloudstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static cloudstub.CloudServer.data;
import static cloudstub.CloudServer.fields;
import static cloudstub.CloudServer.str;

/**
 * Devices are kept in three lists (ipcs, bpis, nvrs), each entry with its id, owner and the
 * fields the app sent. A share of a device has a code, an expiry and the family members who see
 * the device; sharedType in a list is 0 (own), 1 (own and shared) or 2 (shared with me).
 */
final class DeviceApis {
    private static final String[] SIGNATURE = {"clientId", "openId", "accessToken", "id"};
    private static final long DAY = 24 * 3600_000L;

    private DeviceApis() {
    }

    private static String macKey(String kind) {
        return "nvrs".equals(kind) ? "mac" : "macAddr";
    }

    private static void copyFields(CloudServer.Call call, Map<String, Object> device) {
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            boolean signature = false;
            for (String skip : SIGNATURE) {
                signature |= skip.equals(param.getKey());
            }
            if (!signature) {
                device.put(param.getKey(), param.getValue());
            }
        }
    }

    static Map<String, Object> owned(CloudServer server, String kind, String id, Map<String, Object> account) {
        for (Map<String, Object> device : server.list(kind)) {
            if (id.equals(str(device, "id")) && str(device, "owner").equals(account.get("id"))) {
                return device;
            }
        }
        throw new CloudServer.Failure("020041", "no such device");
    }

    /** A device of the account's own, found by its MAC in any of the three lists. */
    static Map<String, Object> ownedByMac(CloudServer server, String mac, Map<String, Object> account) {
        for (String kind : new String[]{"ipcs", "bpis", "nvrs"}) {
            for (Map<String, Object> device : server.list(kind)) {
                if (mac.equalsIgnoreCase(str(device, macKey(kind))) && str(device, "owner").equals(account.get("id"))) {
                    return device;
                }
            }
        }
        throw new CloudServer.Failure("020041", "no such device");
    }

    /** The account's own device whose MAC is among the call's values: the app sends it under several names. */
    static Map<String, Object> ownedNamed(CloudServer server, CloudServer.Call call, Map<String, Object> account) {
        for (String value : call.params.values()) {
            for (String kind : new String[]{"ipcs", "bpis", "nvrs"}) {
                for (Map<String, Object> device : server.list(kind)) {
                    if (!value.isEmpty() && value.equalsIgnoreCase(str(device, macKey(kind))) && str(device, "owner").equals(account.get("id"))) {
                        return device;
                    }
                }
            }
        }
        throw new CloudServer.Failure("020041", "no such device");
    }

    /** A device's entry in the test programme ("deviceDebug", by MAC), which the vendor fills in. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> debugEntry(CloudServer server, CloudServer.Call call) {
        Map<String, Object> device = ownedNamed(server, call, call.account());
        Map<String, Object> entry = (Map<String, Object>) server.map("deviceDebug").get(str(device, "macAddr").toUpperCase());
        if (entry == null) {
            throw new CloudServer.Failure("70101", "device is not in the test programme");
        }
        return entry;
    }

    private static void add(CloudServer server, String api, final String kind) {
        server.api(api, call -> {
            Map<String, Object> account = call.account();
            String mac = call.param(macKey(kind));
            for (Map<String, Object> device : server.list(kind)) {
                if (mac.equalsIgnoreCase(str(device, macKey(kind)))) {
                    if (!str(device, "owner").equals(account.get("id"))) {
                        // a camera reset and found on the caller's LAN (channelConflict=1) moves to the caller's account
                        if (!"1".equals(call.param("channelConflict"))) {
                            throw new CloudServer.Failure("20041", "device belongs to another account");
                        }
                        device.put("owner", account.get("id"));
                        server.map("shares").remove(mac.toLowerCase());
                    }
                    copyFields(call, device);
                    return data(fields("id", device.get("id")));
                }
            }
            Map<String, Object> device = fields("id", server.nextId("d"), "owner", account.get("id"),
                    "createTime", System.currentTimeMillis());
            copyFields(call, device);
            server.list(kind).add(device);
            return data(fields("id", device.get("id")));
        });
    }

    private static void update(CloudServer server, String api, final String kind) {
        server.api(api, call -> {
            copyFields(call, owned(server, kind, call.param("id"), call.account()));
            return null;
        });
    }

    private static void delete(CloudServer server, String api, final String kind) {
        server.api(api, call -> {
            Map<String, Object> device = owned(server, kind, call.param("id"), call.account());
            server.list(kind).remove(device);
            server.map("shares").remove(str(device, macKey(kind)).toLowerCase());
            return null;
        });
    }

    /** The account's devices of one kind, own ones first, then those shared with it. */
    private static List<Object> devices(CloudServer server, String kind, Map<String, Object> account) {
        List<Object> own = new ArrayList<>();
        List<Object> shared = new ArrayList<>();
        for (Map<String, Object> device : server.list(kind)) {
            Map<?, ?> share = activeShare(server, str(device, macKey(kind)));
            Map<String, Object> entry = fields();
            entry.putAll(device);
            if (str(device, "owner").equals(account.get("id"))) {
                entry.put("sharedType", share != null && !((List<?>) share.get("members")).isEmpty() ? 1 : 0);
                own.add(entry);
            } else if (share != null && ((List<?>) share.get("members")).contains(account.get("id"))) {
                entry.put("sharedType", 2);
                shared.add(entry);
            }
        }
        own.addAll(shared);
        return own;
    }

    private static Map<?, ?> activeShare(CloudServer server, String mac) {
        Map<?, ?> share = (Map<?, ?>) server.map("shares").get(mac.toLowerCase());
        return share != null && ((Number) share.get("expireTime")).longValue() > System.currentTimeMillis() ? share : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shareOf(CloudServer server, String mac) {
        Map<String, Object> share = (Map<String, Object>) server.map("shares").get(mac.toLowerCase());
        if (share == null) {
            throw new CloudServer.Failure("40301", "device is not shared");
        }
        return share;
    }

    static void message(CloudServer server, Map<String, Object> to, String title, String description, String mac, String code) {
        server.list("messages").add(fields("id", Long.parseLong(server.nextId("")), "account", to.get("id"), "valid", 1,
                "ipcMac", mac, "mac", mac, "title", title, "description", description, "devName", "", "code", code,
                "type", 0, "url", "", "dataParam", ""));
    }

    private static Map<String, Object> familyEntry(CloudServer server, Map<String, Object> owner, String sharedUserId) {
        for (Map<String, Object> entry : server.list("family")) {
            if (entry.get("owner").equals(owner.get("id")) && sharedUserId.equals(entry.get("sharedUserId"))) {
                return entry;
            }
        }
        throw new CloudServer.Failure("40302", "no such family member");
    }

    /** Invitations to this account become memberships when it signs in. */
    static void joinFamilies(CloudServer server, Map<String, Object> account) {
        for (Map<String, Object> entry : server.list("family")) {
            if (str(entry, "sharedUsername").equalsIgnoreCase(str(account, "account"))) {
                entry.put("sharedUserId", account.get("id"));
                entry.put("inviteStatus", 2);
            }
        }
    }

    static void install(final CloudServer server) {
        server.api("user_ipc_setting_v3_0.get_all_devices", call -> {
            Map<String, Object> account = call.account();
            return data(fields("ipcList", devices(server, "ipcs", account), "bpiBaseList", devices(server, "bpis", account),
                    "nvrList", devices(server, "nvrs", account)));
        });
        server.api("user_ipc_setting_v2_0.list", call -> data(devices(server, "ipcs", call.account())));

        add(server, "user_ipc_setting_v2_0.add", "ipcs");
        update(server, "user_ipc_setting_v2_0.update", "ipcs");
        update(server, "user_ipc_setting_v2_0.update_name", "ipcs");
        update(server, "user_ipc_setting_v2_0.update_hasusertag", "ipcs");
        delete(server, "user_ipc_setting.del", "ipcs");
        add(server, "user_bpi.addBpi", "bpis");
        update(server, "user_bpi.updateBpiInfo", "bpis");
        update(server, "user_bpi.updateChannelList", "bpis");
        delete(server, "user_bpi.del", "bpis");
        add(server, "user_nvr.add", "nvrs");
        update(server, "user_nvr.update", "nvrs");
        update(server, "user_nvr.update_hasusertag", "nvrs");
        delete(server, "user_nvr.del", "nvrs");

        // ---- firmware test programme: the vendor enrols a device (optStatus UNAUTHORIZED) ----------
        // and names its test firmware (downloadUri); the app moves it through the steps.

        server.api("device_debug.app_get_all_status", call -> {
            Map<String, Object> account = call.account();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> camera : server.list("ipcs")) {
                Object entry = server.map("deviceDebug").get(str(camera, "macAddr").toUpperCase());
                if (entry != null && str(camera, "owner").equals(account.get("id"))) {
                    list.add(fields("macAddr", camera.get("macAddr"), "optStatus", ((Map<?, ?>) entry).get("optStatus")));
                }
            }
            return data(list);
        });

        server.api("device_debug.app_modify_status", call -> {
            Map<String, Object> entry = debugEntry(server, call);
            String status = call.param("optStatus").toUpperCase();
            entry.put("optStatus", "CHECK_VERSION".equals(status) && !str(entry, "downloadUri").isEmpty() ? "INIT" : status);
            return null;
        });

        server.api("device_debug.save_version", call -> {
            Map<String, Object> entry = debugEntry(server, call);
            entry.put("hardwareVersion", call.param("hardwareVersion"));
            entry.put("firmwareVersion", call.param("firmwareVersion"));
            return null;
        });

        server.api("device_debug.app_get_firmware", call -> {
            Map<String, Object> entry = debugEntry(server, call);
            if (!"INIT".equals(entry.get("optStatus")) || str(entry, "downloadUri").isEmpty()) {
                throw new CloudServer.Failure("70102", "no test firmware for this device");
            }
            return data(fields("downloadUri", entry.get("downloadUri")));
        });

        // The licence notices of the software in the devices ("copyrightNotices": {name, content}).
        server.api("device_debug.get_all_copyright_content", call -> {
            ownedNamed(server, call, call.account());
            return data(server.list("copyrightNotices"));
        });

        // ---- voice assistants: per camera, a name and region, and a switch for each assistant ----

        server.api("user_ipc_setting_v2_0.get_alexa_google_status", call -> {
            Map<String, Object> account = call.account();
            Map<String, Object> device = ownedNamed(server, call, account);
            List<Object> list = new ArrayList<>();
            for (String type : new String[]{"alexa", "google"}) {
                list.add(fields("type", type, "status", device.getOrDefault(type + "Status", 0L), "macAddr", device.get("macAddr"),
                        "nickName", str(device, "smartName"), "region", str(device, "smartRegion"), "userId", account.get("id")));
            }
            return data(list);
        });

        server.api("user_ipc_setting_v2_0.update_smart_device_name_and_region", call -> {
            Map<String, Object> device = ownedByMac(server, call.param("macAddr"), call.account());
            device.put("smartName", call.param("nickName"));
            device.put("smartRegion", call.param("region"));
            return null;
        });

        server.api("user_ipc_setting_v2_0.update_alexa_and_google_status", call -> {
            Map<String, Object> device = ownedByMac(server, call.param("macAddr"), call.account());
            String type = call.param("type");
            if (!type.matches("alexa|google")) {
                throw new CloudServer.Failure("10400", "type must be alexa or google");
            }
            device.put(type + "Status", (long) (call.param("status").equals("1") ? 1 : 0));
            return null;
        });

        // ---- human detection: this cloud issues no licence; a device holds one only when the
        // state gives it one ("pedestrianLicense" on the device) -------------------------------------

        server.api("pedestrian_detect.license", call -> {
            call.account();
            throw new CloudServer.Failure("60101", "no human detection licence available");
        });

        server.api("pedestrian_detect.getLicenseStatus", call ->
                data(ownedNamed(server, call, call.account()).getOrDefault("pedestrianStatus", 0L)));

        server.api("pedestrian_detect.updateLicenseStatus", call -> {
            Map<String, Object> device = ownedNamed(server, call, call.account());
            if (str(device, "pedestrianLicense").isEmpty()) {
                throw new CloudServer.Failure("60101", "device holds no human detection licence");
            }
            device.put("pedestrianStatus", (long) call.intParam("status"));
            return null;
        });

        // ---- sharing ---------------------------------------------------------------------

        server.api("share-device.share", call -> {
            Map<String, Object> device = ownedByMac(server, call.param("macAddr"), call.account());
            String mac = call.param("macAddr").toLowerCase();
            Map<?, ?> old = (Map<?, ?>) server.map("shares").get(mac);
            server.map("shares").put(mac, fields("owner", device.get("owner"), "shareCode", call.param("shareCode"),
                    "expireTime", System.currentTimeMillis() + 30 * DAY,
                    "members", old == null ? new ArrayList<Object>() : old.get("members")));
            return null;
        });

        server.api("share-device.getSharedCamerInfo", call -> {
            Map<String, Object> account = call.account();
            ownedByMac(server, call.param("macAddr"), account);
            Map<?, ?> share = (Map<?, ?>) server.map("shares").get(call.param("macAddr").toLowerCase());
            if (share == null) {
                return data(fields("members", new ArrayList<Object>()));
            }
            List<Object> members = new ArrayList<>();
            for (Object memberId : (List<?>) share.get("members")) {
                Map<String, Object> member = server.accountById(String.valueOf(memberId));
                if (member != null) {
                    members.add(fields("sharedNickname", member.get("nickname"), "sharedUsername", member.get("account"),
                            "sharedUserId", member.get("id")));
                }
            }
            long expire = ((Number) share.get("expireTime")).longValue();
            return data(fields("members", members, "expireTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(expire)),
                    "leftDays", Math.max(0, (expire - System.currentTimeMillis() + DAY - 1) / DAY), "shareCode", share.get("shareCode")));
        });

        server.api("share-device.setup-expiretime", call -> {
            ownedByMac(server, call.param("macAddr"), call.account());
            long expire = System.currentTimeMillis() + call.intParam("days") * DAY;
            shareOf(server, call.param("macAddr")).put("expireTime", expire);
            return data(expire);
        });

        server.api("share-device.verify-sharecode", call -> {
            Map<?, ?> share = activeShare(server, call.param("macAddr"));
            if (share == null || !call.param("shareCode").equals(share.get("shareCode"))) {
                throw new CloudServer.Failure("20307", "share code invalid");
            }
            return null;
        });

        server.api("share-device.add-shareuser", call -> {
            Map<String, Object> account = call.account();
            Map<String, Object> device = ownedByMac(server, call.param("macAddr"), account);
            Map<String, Object> entry = familyEntry(server, account, call.param("sharedUserId"));
            Map<String, Object> member = server.accountById(str(entry, "sharedUserId"));
            if (member == null) {
                throw new CloudServer.Failure("40304", "member has not joined yet");
            }
            @SuppressWarnings("unchecked")
            List<Object> members = (List<Object>) shareOf(server, call.param("macAddr")).get("members");
            if (!members.contains(member.get("id"))) {
                members.add(member.get("id"));
                message(server, member, "Device shared", account.get("account") + " shares "
                        + str(device, "deviceName") + str(device, "devName") + " with you", call.param("macAddr"), "share");
            }
            return null;
        });

        server.api("share-device.delete-shareuser", call -> {
            ownedByMac(server, call.param("macAddr"), call.account());
            ((List<?>) shareOf(server, call.param("macAddr")).get("members")).remove(call.param("sharedUserId"));
            return null;
        });

        server.api("share-device.cancel-sharedCamera", call -> {
            ownedByMac(server, call.param("macAddr"), call.account());
            server.map("shares").remove(call.param("macAddr").toLowerCase());
            return null;
        });

        server.api("share-device.delete-sharedCamera", call -> {
            ((List<?>) shareOf(server, call.param("macAddr")).get("members")).remove(call.account().get("id"));
            return null;
        });

        // ---- family ------------------------------------------------------------------------

        server.api("share-user.invite", call -> {
            Map<String, Object> account = call.account();
            String email = call.param("sharedUsername");
            if (email.equalsIgnoreCase(str(account, "account"))) {
                throw new CloudServer.Failure("40305", "cannot invite yourself");
            }
            Map<String, Object> invitee = server.account(email);
            server.list("family").add(fields("owner", account.get("id"), "sharedUsername", email.toLowerCase(),
                    "sharedNickname", call.param("sharedNickname"), "sharedUserId", server.nextId("i"), "inviteStatus", 1));
            server.mail(email, account.get("account") + " invites you to the family; sign in to join");
            if (invitee != null) {
                message(server, invitee, "Family invitation", account.get("account") + " invites you to the family", "", "family");
            }
            return null;
        });

        server.api("share-user.list", call -> {
            Map<String, Object> account = call.account();
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> entry : server.list("family")) {
                if (entry.get("owner").equals(account.get("id"))
                        && (call.param("inviteStatus").isEmpty() || call.param("inviteStatus").equals(str(entry, "inviteStatus")))) {
                    members.add(fields("sharedNickname", entry.get("sharedNickname"), "sharedUsername", entry.get("sharedUsername"),
                            "sharedUserId", entry.get("sharedUserId"), "inviteStatus", entry.get("inviteStatus")));
                }
            }
            return data(members);
        });

        server.api("share-user.modify", call -> {
            Map<String, Object> account = call.account();
            Map<String, Object> entry = familyEntry(server, account, call.param("sharedUserId"));
            if ("1".equals(call.param("deleted"))) {
                server.list("family").remove(entry);
                for (Object share : server.map("shares").values()) {
                    if (account.get("id").equals(((Map<?, ?>) share).get("owner"))) {
                        ((List<?>) ((Map<?, ?>) share).get("members")).remove(entry.get("sharedUserId"));
                    }
                }
            } else {
                entry.put("sharedNickname", call.param("sharedNickname"));
            }
            return null;
        });

        server.api("share-user.cancel", call -> {
            server.list("family").remove(familyEntry(server, call.account(), call.param("sharedUserId")));
            return null;
        });

        // ---- messages -----------------------------------------------------------------------

        server.api("user.get_system_message", call -> {
            Map<String, Object> account = call.account();
            List<Object> messages = new ArrayList<>();
            for (Iterator<Map<String, Object>> it = server.list("messages").iterator(); it.hasNext(); ) {
                Map<String, Object> message = it.next();
                if (message.get("account").equals(account.get("id"))) {
                    messages.add(message);
                }
            }
            return data(messages);
        });
    }
}
