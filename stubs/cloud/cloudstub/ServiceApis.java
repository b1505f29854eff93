// Stand-in for the vendor cloud (see CloudServer): cloud grants, plans, orders, firmware and app
// versions, agreements.
package cloudstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cloudstub.CloudServer.data;
import static cloudstub.CloudServer.fields;
import static cloudstub.CloudServer.str;

/**
 * Grants come only from paid orders (and from the coupons the server was given, see MallApis),
 * and no call pays an order: payOrder() is the one way, for a test. A grant's status is "1" bought and waiting for its device, "2" active, "0" ended.
 * Plans, firmware, the app version and the agreements are data in the state (seeded with a small
 * plan list and agreement versions); a tester edits the state file to change them.
 */
final class ServiceApis {
    private static final long DAY = 24 * 3600_000L;

    private ServiceApis() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> protocolVersions(CloudServer server) {
        Map<String, Object> versions = server.map("protocols");
        if (versions.isEmpty()) {
            versions.put("register", 1L);
            versions.put("privacy", 1L);
        }
        return versions;
    }

    static List<Map<String, Object>> products(CloudServer server) {
        List<Map<String, Object>> products = server.list("products");
        if (products.isEmpty()) {
            products.add(fields("serialNo", "CLOUD-7D-30", "name", "7-day cloud recording, 30 days", "permissionCode", "S-CLOUD-7DAYS",
                    "days", 30L, "channelCount", 1L, "capacity", 0L, "type", 0L, "recurring", "0", "currency", "USD", "price", "2.99"));
            products.add(fields("serialNo", "CLOUD-30D-365", "name", "30-day cloud recording, one year", "permissionCode", "S-CLOUD-30DAYS",
                    "days", 365L, "channelCount", 4L, "capacity", 0L, "type", 0L, "recurring", "0", "currency", "USD", "price", "49.99"));
            products.add(fields("serialNo", "PUSH-365", "name", "Picture alerts, one year", "permissionCode", "P-RICHMEDIA",
                    "days", 365L, "channelCount", 1L, "capacity", 0L, "type", 1L, "recurring", "0", "currency", "USD", "price", "9.99"));
        }
        return products;
    }

    static Map<String, Object> product(CloudServer server, String serialNo) {
        for (Map<String, Object> product : products(server)) {
            if (serialNo.equals(product.get("serialNo"))) {
                return product;
            }
        }
        throw new CloudServer.Failure("50201", "no such plan");
    }

    /** Marks an order paid and gives its device the plan's grant, waiting for activation. */
    static void payOrder(CloudServer server, String tradeOrderNo) {
        synchronized (server) {
            for (Map<String, Object> order : server.list("orders")) {
                if (tradeOrderNo.equals(order.get("tradeOrderNo"))) {
                    order.put("tradeStatus", 3L);
                    grant(server, order.get("account"), str(order, "ipcMac"), product(server, str(order, "treatyProductNo")),
                            tradeOrderNo);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no order " + tradeOrderNo);
    }

    /** Gives a device a plan's grant, bought (by the order, or "" for a coupon) and waiting for activation. */
    static Map<String, Object> grant(CloudServer server, Object accountId, String mac, Map<String, Object> product, String tradeOrderNo) {
        Map<String, Object> grant = fields("grantId", server.nextId("g"), "account", accountId,
                "ipcMac", mac, "permissionCode", product.get("permissionCode"),
                "permissionName", product.get("name"), "permissionValue", product.get("days"),
                "grantStatus", "1", "userTag", server.token(), "streamId", "s" + server.nextId(""),
                "channelCount", product.get("channelCount"), "serialNo", product.get("serialNo"), "tradeOrderNo", tradeOrderNo,
                "startTime", System.currentTimeMillis(),
                "endTime", System.currentTimeMillis() + ((Number) product.get("days")).longValue() * DAY);
        server.list("grants").add(grant);
        return grant;
    }

    /** The account's grants, for one device when mac is given (or one order, by its trade order number), in force or ("1") waiting. */
    static List<Map<String, Object>> grants(CloudServer server, Map<String, Object> account, String mac, String status) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> grant : server.list("grants")) {
            boolean ended = ((Number) grant.get("endTime")).longValue() < System.currentTimeMillis();
            if (ended) {
                grant.put("grantStatus", "0");
            }
            if (grant.get("account").equals(account.get("id")) && (mac.isEmpty() || mac.equalsIgnoreCase(str(grant, "ipcMac")) || mac.equals(grant.get("tradeOrderNo")))
                    && (status == null ? !ended : status.equals(grant.get("grantStatus")))) {
                found.add(grant);
            }
        }
        return found;
    }

    private static List<Object> grantList(List<Map<String, Object>> grants) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> grant : grants) {
            list.add(fields("ipcMac", grant.get("ipcMac"), "grantId", grant.get("grantId"), "grantStatus", grant.get("grantStatus"),
                    "permissionCode", grant.get("permissionCode"), "permissionName", grant.get("permissionName"),
                    "permissionValue", str(grant, "permissionValue"), "userTag", grant.get("userTag"),
                    "streamId", grant.get("streamId"), "channelCount", grant.get("channelCount"), "endTime", grant.get("endTime")));
        }
        return list;
    }

    static Map<String, Object> streamGrant(CloudServer server, Map<String, Object> account, String mac) {
        return streamGrant(server, account, mac, "2");
    }

    /** The device's cloud-recording grant of this status (null: in force or waiting); null for none. */
    static Map<String, Object> streamGrant(CloudServer server, Map<String, Object> account, String mac, String status) {
        for (Map<String, Object> grant : grants(server, account, mac, status)) {
            if (str(grant, "permissionCode").startsWith("S")) {
                return grant;
            }
        }
        return null;
    }

    /**
     * A device of the account may take a plan when it holds one, or when the app reported that it
     * supports cloud storage (supportStore 1, as a camera's abilities tell and a base station always sends).
     */
    static boolean mayTakePlan(CloudServer server, Map<String, Object> account, String mac) {
        if (streamGrant(server, account, mac) != null) {
            return true;
        }
        for (String kind : new String[]{"ipcs", "bpis"}) {
            for (Map<String, Object> device : server.list(kind)) {
                if (mac.equalsIgnoreCase(str(device, "macAddr")) && str(device, "owner").equals(account.get("id"))
                        && "1".equals(str(device, "supportStore"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static Map<String, Object> order(CloudServer server, Map<String, Object> account, String tradeOrderNo) {
        for (Map<String, Object> order : server.list("orders")) {
            if ((tradeOrderNo.equals(order.get("tradeOrderNo")) || tradeOrderNo.equals(order.get("capitalOrderNo")))
                    && order.get("account").equals(account.get("id"))) {
                return order;
            }
        }
        throw new CloudServer.Failure("50202", "no such order");
    }

    static Map<String, Object> newOrder(CloudServer server, Map<String, Object> account, String serialNo, String mac) {
        Map<String, Object> product = product(server, serialNo);
        Map<String, Object> order = fields("tradeOrderNo", server.nextId("T"), "capitalOrderNo", server.nextId("C"),
                "account", account.get("id"), "treatyProductNo", serialNo, "treatProductName", product.get("name"),
                "ipcMac", mac, "deviceName", mac, "amount", MallApis.price(server, product), "currency", product.get("currency"),
                "tradeStatus", 1L, "createTime", System.currentTimeMillis(), "type", "0", "recurring", product.get("recurring"));
        server.list("orders").add(order);
        return order;
    }

    private static Map<String, Object> tradeOrder(Map<String, Object> order) {
        return fields("tradeOrderNo", order.get("tradeOrderNo"), "amount", order.get("amount"), "currency", order.get("currency"),
                "tradeStatus", order.get("tradeStatus"), "tradeTime", String.valueOf(order.get("createTime")),
                "treatProductName", order.get("treatProductName"), "deviceName", order.get("deviceName"),
                "ipcMac", order.get("ipcMac"), "couponCode", "");
    }

    /** A plan's prices as the app lists them: the price now (a running promotion's) and the plan's own. */
    static Map<String, Object> prices(CloudServer server, Map<String, Object> product) {
        return fields("currency", product.get("currency"), "price", MallApis.price(server, product),
                "recurringPrice", product.get("price"), "originPrice", product.get("price"));
    }

    /** The plans of one type among products, as a group of the app's plan list. */
    static Map<String, Object> group(CloudServer server, long type, List<Map<String, Object>> products) {
        List<Object> plans = new ArrayList<>();
        for (Map<String, Object> product : products) {
            if (((Number) product.get("type")).longValue() == type) {
                plans.add(fields("desc", product.get("name"), "name", product.get("name"), "serialNo", product.get("serialNo"),
                        "currencyDesc", product.get("days") + " days", "defaultFlag", plans.isEmpty() ? 1 : 0,
                        "multiCurrencyTreatyPrdList", List.of(prices(server, product))));
            }
        }
        return fields("type", type, "recurring", "0", "free", 0, "isCrv", 0,
                "desc", type == 0 ? "Cloud recording" : "Picture alerts", "treatyPrdList", plans);
    }

    /** Firmware version parts compared in order. */
    private static int compare(long[] a, long[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (a[i] != b[i]) {
                return Long.compare(a[i], b[i]);
            }
        }
        return 0;
    }

    private static long[] version(Map<String, Object> firmware) {
        long[] parts = new long[4];
        String[] keys = {"version1", "version3", "version4", "patchVersion"};
        for (int i = 0; i < keys.length; i++) {
            parts[i] = firmware.get(keys[i]) == null ? 0 : Long.parseLong(str(firmware, keys[i]));
        }
        return parts;
    }

    static void install(final CloudServer server) {
        server.api("permission.query_user_ipcs_valid", call -> data(grantList(grants(server, call.account(), "", null))));
        server.api("permission.query_ipc", call -> data(grantList(grants(server, call.account(), call.param("macAddr"), null))));
        server.api("permission.query_user_not_active", call -> data(grantList(grants(server, call.account(), "", "1"))));
        server.api("permission.query_not_active", call -> data(grantList(grants(server, call.account(), call.param("macAddr"), "1"))));

        server.api("permission.active", call -> {
            for (Map<String, Object> grant : grants(server, call.account(), "", null)) {
                if (call.param("grantId").equals(grant.get("grantId"))) {
                    grant.put("grantStatus", "2");
                    grant.put("ipcMac", call.param("macAddr"));
                    return null;
                }
            }
            throw new CloudServer.Failure("50101", "no such grant");
        });

        server.api("permission.active_free", call -> {
            throw new CloudServer.Failure("50110", "no free plan for this device");
        });
        // A base station's plan that fcmall.check_bpi_free reports (bought, or the state's own) goes in force; none: 50110.
        server.api("fcmall.grant_bpi_free", call -> {
            Map<String, Object> station = MallApis.station(server, call.account(), call.param("macAddr"));
            Map<String, Object> grant = station == null ? null : streamGrant(server, call.account(), str(station, "macAddr"), null);
            if (grant == null) {
                throw new CloudServer.Failure("50110", "no free plan for this device");
            }
            grant.put("grantStatus", "2");
            return null;
        });

        server.api("permission.query_group", call -> {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> grant : grants(server, call.account(), call.param("macAddr"), null)) {
                groups.add(fields("grantStatus", grant.get("grantStatus"), "permissionCode", grant.get("permissionCode"),
                        "endTime", grant.get("endTime")));
            }
            return fields("sysDate", System.currentTimeMillis(), "data", groups);
        });

        server.api("permission.query_storage_info", call -> data(fields("ipcMac", call.param("macAddr"),
                "allowable", mayTakePlan(server, call.account(), call.param("macAddr")) ? 1 : 0,
                "universalCode", 0, "unallowCode", 0)));

        // Each of the account's cameras and base stations, and whether it may take a plan.
        server.api("permission.query_user_storage_info", call -> {
            Map<String, Object> account = call.account();
            List<Object> storage = new ArrayList<>();
            for (String kind : new String[]{"ipcs", "bpis"}) {
                for (Map<String, Object> device : server.list(kind)) {
                    if (str(device, "owner").equals(account.get("id"))) {
                        storage.add(fields("ipcMac", device.get("macAddr"),
                                "allowable", mayTakePlan(server, account, str(device, "macAddr")) ? 1 : 0));
                    }
                }
            }
            return data(storage);
        });

        // richMediaProductName: the plan's code, whose last part is its period (S-CLOUD-7DAYS: 7 days)
        server.api("permission.query_user_all_services", call -> {
            List<Object> services = new ArrayList<>();
            for (Map<String, Object> grant : grants(server, call.account(), "", "2")) {
                services.add(fields("ipcMac", grant.get("ipcMac"), "isFree", 0, "isGive", str(grant, "tradeOrderNo").isEmpty() ? 1 : 0, "funList", grant.get("permissionCode"),
                        "desc", grant.get("permissionName"), "richMediaProductName", grant.get("permissionCode"), "isCrv", 0));
            }
            return data(services);
        });

        server.api("permission.query_store_expire_time", call -> {
            Map<String, Object> grant = streamGrant(server, call.account(), call.param("macAddr"));
            if (grant == null) {
                return data(null);
            }
            long end = ((Number) grant.get("endTime")).longValue();
            return data(fields("macAddr", grant.get("ipcMac"), "expireTime", end,
                    "leftSeconds", (end - System.currentTimeMillis()) / 1000, "productName", grant.get("permissionName")));
        });

        server.api("fcmall.get_current_service", call -> {
            Map<String, Object> account = call.account();
            Map<String, Object> grant = streamGrant(server, account, call.param("macAddr"));
            boolean waiting = !grants(server, account, call.param("macAddr"), "1").isEmpty();
            return data(fields("userId", account.get("id"), "macAddr", call.param("macAddr"),
                    "name", grant == null ? "" : grant.get("permissionName"), "description", "",
                    "startTime", grant == null ? 0 : grant.get("startTime"), "endTime", grant == null ? 0 : grant.get("endTime"),
                    "validity", grant == null ? "" : str(grant, "permissionValue"), "status", grant != null ? 3 : waiting ? 2 : 0,
                    "flag", 0, "activityCode", ""));
        });

        server.api("fcmall.check_before_delete", call -> {
            if (streamGrant(server, call.account(), call.param("macAddr")) != null) {
                throw new CloudServer.Failure("50120", "device has a cloud plan in force");
            }
            return null;
        });

        server.api("fcmall.app_prdGroup", call -> {
            List<Object> groups = new ArrayList<>();
            for (long type = 0; type <= 1; type++) {
                groups.add(group(server, type, products(server)));
            }
            return fields("prdGroupList", groups);
        });

        // The app asks with a base station's uid: its plan in force (3), or 0 with none.
        server.api("fcmall.get_valid_serial", call -> {
            Map<String, Object> station = MallApis.station(server, call.account(), call.param("serialNo"));
            if (station != null) {
                Map<String, Object> grant = streamGrant(server, call.account(), str(station, "macAddr"));
                return data(grant == null ? fields("serviceStatus", 0) : MallApis.stationPlan(grant, 3));
            }
            Map<String, Object> product = product(server, call.param("serialNo"));
            return data(fields("tradeOrderNo", "", "serialDesc", product.get("name"), "grantValue", str(product, "days"),
                    "channelCount", product.get("channelCount"), "serviceStatus", 0, "capacity", product.get("capacity"), "free", 0));
        });

        server.api("fcmall.query_ipc_valid_production", call -> fields("display", products(server).isEmpty() ? 0 : 1, "free", 0));

        server.api("fcmall.app_purchase", call -> {
            Map<String, Object> order = newOrder(server, call.account(), call.param("treatyProductNo"), call.param("ipcMac"));
            return fields("capitalOrderNo", order.get("capitalOrderNo"), "tradeOrder", tradeOrder(order));
        });

        server.api("fcmall.app_multi_purchase", call -> {
            Map<String, Object> order = newOrder(server, call.account(), call.param("treatyProductNo"), call.param("ipcMac"));
            return fields("capitalOrderNo", order.get("capitalOrderNo"), "tradeOrder", tradeOrder(order),
                    "redirectURL", call.base + "/pay/direct?capitalOrderNo=" + order.get("capitalOrderNo"));
        });

        server.api("fcmall.queryOrder", call -> {
            Map<String, Object> account = call.account();
            List<Object> orders = new ArrayList<>();
            for (Map<String, Object> order : server.list("orders")) {
                if (order.get("account").equals(account.get("id")) && !Boolean.TRUE.equals(order.get("deleted"))) {
                    orders.add(order);
                }
            }
            return fields("tradeOrderList", orders);
        });

        server.api("fcmall.cancelOrder", call -> {
            Map<String, Object> order = order(server, call.account(), call.param("tradeOrderNo"));
            if (((Number) order.get("tradeStatus")).intValue() != 1) {
                throw new CloudServer.Failure("50203", "only an unpaid order can be cancelled");
            }
            order.put("tradeStatus", 9L);
            return null;
        });

        server.api("fcmall.deleteOrder", call -> {
            order(server, call.account(), call.param("tradeOrderNo")).put("deleted", true);
            return null;
        });

        // Firmware newer than the device's: the version is the last four parts it sends (a.b.c.d_pP as a, c, d, P).
        server.api("firmware.latest", call -> {
            long[] installed = {call.intParam("v4"), call.intParam("v5"), call.intParam("v6"), call.intParam("v7")};
            List<Object> newer = new ArrayList<>();
            for (Map<String, Object> firmware : server.list("firmware")) {
                if (call.param("model").equals(firmware.get("model")) && compare(version(firmware), installed) > 0) {
                    newer.add(firmware);
                }
            }
            return fields("firmwareList", newer.isEmpty() ? null : newer);
        });

        server.api("firmware.nvr-upgrade", call -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> firmware : server.list("firmware")) {
                if (call.param("model").equals(firmware.get("model")) && str(firmware, "version").compareTo(call.param("version")) > 0
                        && (latest == null || str(firmware, "version").compareTo(str(latest, "version")) > 0)) {
                    latest = firmware;
                }
            }
            return fields("firmware", latest);
        });

        server.api("firmware.save_download_info", call -> {
            server.list("firmwareDownloads").add(fields("account", call.account().get("id"), "macAddr", call.param("macAddr"),
                    "model", call.param("model"), "firmwareVersion", call.param("firmwareVersion"), "time", System.currentTimeMillis()));
            return null;
        });

        server.api("app-version.android", call -> {
            Map<String, Object> app = server.map("appVersion");
            return fields("appVersion", fields("code", str(app, "code").isEmpty() ? "0" : str(app, "code"), "name", str(app, "name"),
                    "desc", str(app, "desc"), "necessary", Boolean.TRUE.equals(app.get("necessary"))));
        });

        server.api("app_update.info", call -> {
            Map<String, Object> app = server.map("appVersion");
            return data(fields("buildVersion", str(app, "code").isEmpty() ? "0" : str(app, "code"), "packName", str(app, "name"),
                    "releaseDate", str(app, "releaseDate"), "forceUpdate", Boolean.TRUE.equals(app.get("necessary")) ? 1 : 0, "title", str(app, "name"), "description", str(app, "desc")));
        });
    }
}
