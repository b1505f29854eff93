// Stand-in for the vendor cloud (see CloudServer): paying and checking orders, plan upgrades,
// coupons and promotions (sales with an end time).
package cloudstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cloudstub.CloudServer.data;
import static cloudstub.CloudServer.fields;
import static cloudstub.CloudServer.str;

/**
 * No call here pays an order: an order stays unpaid (tradeStatus 1) until ServiceApis.payOrder, a
 * test's own call, pays it. Coupons ("coupons": code to {id, serialNo, used, expireTime}) are the
 * codes the server was given (--coupon or the state file); each gives one device its plan once.
 * Promotions ("promotions": {name, serialNo, price, startTime, endTime}, times in ms) sell a plan
 * at their price while they run.
 */
final class MallApis {
    private MallApis() {
    }

    /** Adds a coupon for a plan unless the code is known already (a used one stays used). */
    static void addCoupon(CloudServer server, String code, String serialNo) {
        server.map("coupons").putIfAbsent(code, fields("id", Long.parseLong(server.nextId("")), "couponCode", code,
                "serialNo", serialNo, "used", false, "expireTime", 0L));
    }

    /** Starts a promotion of a plan unless the plan has one already (its countdown goes on). */
    static void addPromotion(CloudServer server, String serialNo, String price, long hours) {
        for (Map<String, Object> promotion : server.list("promotions")) {
            if (serialNo.equals(promotion.get("serialNo"))) {
                return;
            }
        }
        long now = System.currentTimeMillis();
        server.list("promotions").add(fields("name", "panic_buying", "serialNo", serialNo, "price", price,
                "startTime", now, "endTime", now + hours * 3600_000L));
    }

    private static boolean running(Map<String, Object> promotion) {
        long now = System.currentTimeMillis();
        return ((Number) promotion.get("startTime")).longValue() <= now && now <= ((Number) promotion.get("endTime")).longValue();
    }

    /** What a plan costs now: a running promotion's price, else its own. */
    static Object price(CloudServer server, Map<String, Object> product) {
        for (Map<String, Object> promotion : server.list("promotions")) {
            if (running(promotion) && str(promotion, "serialNo").equals(product.get("serialNo"))) {
                return str(promotion, "price");
            }
        }
        return product.get("price");
    }

    /** The promotion as the app's product entry: its plan, prices and where the app opens it (page 2: its order). */
    private static Map<String, Object> offer(CloudServer server, Map<String, Object> promotion) {
        Map<String, Object> product = ServiceApis.product(server, str(promotion, "serialNo"));
        return fields("forwardType", 1, "page", "2",
                "downloadUri", "", "recurring", product.get("recurring"), "serialNo", product.get("serialNo"), "isDefault", 1,
                "serialName", product.get("name"), "currencyDesc", product.get("days") + " days",
                "multiCurrencyTreatyPrdList", List.of(ServiceApis.prices(server, product)));
    }

    /** The query of the address the pay pages send a paid order's app to: its grants; null while unpaid. */
    static String grantQuery(CloudServer server, Map<String, Object> order) {
        if (((Number) order.get("tradeStatus")).intValue() != 3) {
            return null;
        }
        String stream = "grantId=&streamId=&userTag=";
        String push = "";
        for (Map<String, Object> grant : server.list("grants")) {
            if (str(order, "tradeOrderNo").equals(grant.get("tradeOrderNo"))) {
                if (str(grant, "permissionCode").startsWith("P")) {
                    push = str(grant, "grantId");
                } else {
                    stream = "grantId=" + grant.get("grantId") + "&streamId=" + grant.get("streamId") + "&userTag=" + grant.get("userTag");
                }
            }
        }
        return stream + "&grantIdpush=" + push;
    }

    static void install(final CloudServer server) {
        // Before paying through the provider: the order must be the caller's and still open.
        server.api("fcmall.app_pay_verify", call -> {
            Map<String, Object> order = ServiceApis.order(server, call.account(), call.param("receipt"));
            if (((Number) order.get("tradeStatus")).intValue() != 1) {
                throw new CloudServer.Failure("881007", "order is not open for payment");
            }
            return null;
        });

        // After the provider's page: answers only for a paid order, naming its device.
        server.api("fcmall.app_purchaseDoPay_result", call -> {
            Map<String, Object> order = ServiceApis.order(server, call.account(), call.param("tradeOrderNo"));
            if (grantQuery(server, order) == null) {
                throw new CloudServer.Failure("883101", "order not paid");
            }
            return fields("tradeOrderNo", order.get("tradeOrderNo"), "platformProductId", order.get("ipcMac"));
        });

        server.api("fcmall.app_multi_pay", call -> {
            Map<String, Object> order = ServiceApis.order(server, call.account(), call.param("capitalOrderNo"));
            int status = ((Number) order.get("tradeStatus")).intValue();
            if (status != 1) {
                throw new CloudServer.Failure(status == 9 ? "881042" : "881007", "order is not open for payment");
            }
            return fields("redirectUrl", call.base + "/pay/direct?capitalOrderNo=" + order.get("capitalOrderNo"));
        });

        // A base station's plan, which the app shows with its days: no free plan is given here, so
        // 2 (its plan bought or in force, to activate) or, with none, 50110 as on fcmall.grant_bpi_free.
        server.api("fcmall.check_bpi_free", call -> {
            Map<String, Object> account = call.account();
            Map<String, Object> station = station(server, account, call.param("macAddr"));
            if (station == null) {
                throw new CloudServer.Failure("020041", "no such device");
            }
            Map<String, Object> grant = ServiceApis.streamGrant(server, account, str(station, "macAddr"), null);
            if (grant == null) {
                throw new CloudServer.Failure("50110", "no free plan for this device");
            }
            return data(stationPlan(grant, 2));
        });

        // Plans dearer than the device's plan in force (serialNo names the plan, or the device).
        server.api("fcmall.get_upgrade_list", call -> {
            String serialNo = call.param("serialNo");
            Map<String, Object> grant = ServiceApis.streamGrant(server, call.account(), serialNo);
            Map<String, Object> current = null;
            for (Map<String, Object> product : ServiceApis.products(server)) {
                if (product.get("serialNo").equals(grant == null ? serialNo : grant.get("serialNo"))) {
                    current = product;
                }
            }
            List<Map<String, Object>> upgrades = new ArrayList<>();
            for (Map<String, Object> product : ServiceApis.products(server)) {
                if (current == null || (product.get("type").equals(current.get("type"))
                        && Double.parseDouble(str(product, "price")) > Double.parseDouble(str(current, "price")))) {
                    upgrades.add(product);
                }
            }
            long type = current == null ? 0 : ((Number) current.get("type")).longValue();
            return fields("prdGroupList", List.of(ServiceApis.group(server, type, upgrades)));
        });

        server.api("coupon.getByCouponCode", call -> {
            call.account();
            Map<String, Object> coupon = usableCoupon(server, call.param("couponCode"));
            Map<String, Object> product = ServiceApis.product(server, str(coupon, "serialNo"));
            return fields("id", coupon.get("id"), "couponCode", coupon.get("couponCode"), "type", 0,
                    "serialNo", product.get("serialNo"), "serialName", product.get("name"),
                    "currencyDesc", product.get("days") + " days", "recurring", 0,
                    "amoutList", Json.write(List.of(fields("currency", product.get("currency"), "amount", "0",
                            "originAmount", product.get("price"), "recurringPrice", product.get("price")))),
                    "defaultCurrency", product.get("currency"), "percent", "100");
        });

        // The coupon by its id, the device by its MAC.
        server.api("coupon.couponGrant", call -> {
            Map<String, Object> account = call.account();
            Map<String, Object> coupon = null;
            for (Map.Entry<String, Object> entry : server.map("coupons").entrySet()) {
                if (str((Map<?, ?>) entry.getValue(), "id").equals(call.param("couponId"))) {
                    coupon = usableCoupon(server, entry.getKey());
                }
            }
            if (coupon == null) {
                throw new CloudServer.Failure("883401", "no such coupon");
            }
            Map<String, Object> device = DeviceApis.ownedByMac(server, call.param("macAddr"), account);
            String mac = str(device, "macAddr").isEmpty() ? str(device, "mac") : str(device, "macAddr");
            ServiceApis.grant(server, account.get("id"), mac, ServiceApis.product(server, str(coupon, "serialNo")), "");
            coupon.put("used", true);
            coupon.put("usedBy", account.get("id"));
            coupon.put("usedFor", mac);
            return null;
        });

        server.api("adver.get_market_activities_status", call -> {
            List<Object> activities = new ArrayList<>();
            for (Map<String, Object> promotion : server.list("promotions")) {
                List<Object> items = new ArrayList<>();
                for (String key : new String[]{"cycleValue", "sDayTime", "eDayTime"}) {
                    if (promotion.containsKey(key)) {
                        items.add(fields("itemKey", key, "itemValue", promotion.get(key)));
                    }
                }
                activities.add(fields("switchName", promotion.get("name"), "switchStatus", running(promotion) ? 1 : 0,
                        "switchType", 1, "switchDesc", str(promotion, "serialNo") + " at " + str(promotion, "price"),
                        "startTime", promotion.get("startTime"), "endTime", promotion.get("endTime"), "items", items,
                        "extra", List.of(offer(server, promotion))));
            }
            return data(activities);
        });

        // The promotion a device's page shows: the first running one, with its end time for the countdown.
        server.api("popup-purchase.getPopupByProTypeName_v2", call -> {
            call.account();
            for (Map<String, Object> promotion : server.list("promotions")) {
                if (running(promotion)) {
                    Map<String, Object> reply = offer(server, promotion);
                    reply.putAll(fields("activityCode", promotion.get("name"), "activityFlag", "1", "popupFlag", "1",
                            "startTime", promotion.get("startTime"), "endTime", promotion.get("endTime")));
                    return reply;
                }
            }
            return fields("activityFlag", "0", "popupFlag", "0");
        });
    }

    /** The account's base station that id names (its MAC or uid); null for none. */
    static Map<String, Object> station(CloudServer server, Map<String, Object> account, String id) {
        for (Map<String, Object> bpi : server.list("bpis")) {
            if (str(bpi, "owner").equals(account.get("id")) && (id.equalsIgnoreCase(str(bpi, "macAddr")) || id.equals(str(bpi, "uid")))) {
                return bpi;
            }
        }
        return null;
    }

    /** A station's plan as the app's SerialInfo reads it. */
    static Map<String, Object> stationPlan(Map<String, Object> grant, int status) {
        return fields("tradeOrderNo", grant.get("tradeOrderNo"), "serialDesc", grant.get("permissionName"),
                "grantValue", str(grant, "permissionValue"), "channelCount", grant.get("channelCount"),
                "serviceStatus", status, "capacity", 0, "free", 0);
    }

    /** The coupon of this code while it can still be used: 883401 unknown, 883402 its plan gone, 883403 used, 883404 expired. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> usableCoupon(CloudServer server, String code) {
        Map<String, Object> coupon = (Map<String, Object>) server.map("coupons").get(code);
        if (coupon == null) {
            throw new CloudServer.Failure("883401", "no such coupon");
        }
        boolean planKnown = false;
        for (Map<String, Object> product : ServiceApis.products(server)) {
            planKnown |= product.get("serialNo").equals(coupon.get("serialNo"));
        }
        long expire = coupon.get("expireTime") == null ? 0 : ((Number) coupon.get("expireTime")).longValue();
        if (!planKnown) {
            throw new CloudServer.Failure("883402", "coupon not valid");
        } else if (Boolean.TRUE.equals(coupon.get("used"))) {
            throw new CloudServer.Failure("883403", "coupon already used");
        } else if (expire > 0 && expire < System.currentTimeMillis()) {
            throw new CloudServer.Failure("883404", "coupon expired");
        }
        return coupon;
    }
}
