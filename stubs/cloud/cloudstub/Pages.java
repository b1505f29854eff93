// Stand-in for the vendor cloud (see CloudServer): the plain web pages the app opens (agreements,
// store, FAQ, mall, forum, offers, the pay pages) and the account activation and deletion links.
package cloudstub;

import java.util.Map;

import static cloudstub.CloudServer.str;

final class Pages {
    private Pages() {
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The page at path, or null when there is none. */
    static String page(CloudServer server, String path, CloudServer.Call call) {
        synchronized (server) {
            switch (path) {
                case "/activate":
                    return activate(server, call);
                case "/delete-account":
                    return deleteAccount(server, call);
                case "/mobile/protocol":
                case "/mobile/ivy_protocol":
                    return html("Terms: " + call.param("type"), "<p>The " + escape(call.param("type"))
                            + " terms of this cloud, version " + ServiceApis.protocolVersions(server).getOrDefault(call.param("type"), 1L) + ".</p>");
                case "/mobile/store_product":
                case "/mobile/store_product_cn":
                case "/mobile/store_introduce":
                    return store(server, call);
                case "/appfaq":
                    return html("FAQ", "<p>Questions and answers about cameras, base stations and the cloud.</p>");
                case "/mobile/promotion":
                    return promotion(server, call);
                case "/mall":
                    return store(server, call);
                case "/forum":
                    return html("Forum", "<p>The users' forum of this cloud has no posts yet.</p>");
                case "/pay/worldpay":
                case "/pay/direct":
                    return checkout(server, call, path);
                case "/pay/worldpay/return":
                case "/pay/paypal/return":
                    return payReturn(server, call);
                case "/pay/result":
                    return html("Payment complete", "<p>The plan is on its way to the device.</p>");
                case "/pay/onbackapp":
                case "/pay/worldpay_cancel":
                    return html("Payment closed", "<p>Back to the app.</p>");
                default:
                    return null;
            }
        }
    }

    private static String activate(CloudServer server, CloudServer.Call call) {
        Map<String, Object> account = server.account(call.param("account"));
        if (account == null || call.param("code").isEmpty() || !call.param("code").equals(account.get("activationCode"))) {
            return html("Activation failed", "<p>The link is not valid.</p>");
        }
        account.put("status", 1L);
        account.remove("activationCode");
        return html("Account activated", "<p>" + escape(str(account, "account")) + " can sign in now.</p>");
    }

    /** The mailed deletion link (code of type 9): the account, its sessions and its devices go. */
    private static String deleteAccount(CloudServer server, CloudServer.Call call) {
        Map<String, Object> account = server.account(call.param("account"));
        if (account == null || call.param("code").isEmpty() || !call.param("code").equals(account.get("emailCode9"))) {
            return html("Deletion failed", "<p>The link is not valid.</p>");
        }
        server.map("accounts").remove(str(account, "account"));
        server.map("sessions").values().removeIf(email -> email.equals(account.get("account")));
        for (String kind : new String[]{"ipcs", "bpis", "nvrs"}) {
            server.list(kind).removeIf(device -> account.get("id").equals(device.get("owner")));
        }
        return html("Account deleted", "<p>" + escape(str(account, "account")) + " is deleted.</p>");
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + escape(href) + "\">" + escape(text) + "</a></p>";
    }

    /** The plans, each with a link to buy it for the device (ipcMac), at today's price. */
    private static String store(CloudServer server, CloudServer.Call call) {
        StringBuilder list = new StringBuilder("<ul>");
        for (Map<String, Object> product : ServiceApis.products(server)) {
            list.append("<li><a href=\"").append(escape(call.base + "/pay/direct?accessToken=" + call.param("accessToken")
                    + "&ipcMac=" + call.param("ipcMac") + "&treatyProductNo=" + product.get("serialNo"))).append("\">")
                    .append(escape(str(product, "name"))).append("</a>: ").append(escape(str(product, "currency")))
                    .append(' ').append(escape(String.valueOf(MallApis.price(server, product)))).append("</li>");
        }
        return html("Cloud plans" + (call.param("ipcName").isEmpty() ? "" : " for " + call.param("ipcName")), list + "</ul>"
                + link(call.base + "/pay/onbackapp?fosPayClose=1", "Close"));
    }

    private static String promotion(CloudServer server, CloudServer.Call call) {
        StringBuilder offers = new StringBuilder();
        for (Map<String, Object> promotion : server.list("promotions")) {
            long now = System.currentTimeMillis();
            if (((Number) promotion.get("startTime")).longValue() <= now && now <= ((Number) promotion.get("endTime")).longValue()) {
                offers.append(link(call.base + "/pay/direct?accessToken=" + call.param("accessToken") + "&ipcMac=" + named(call, "macAddr")
                        + "&treatyProductNo=" + promotion.get("serialNo"), str(promotion, "serialNo") + " for " + str(promotion, "price")
                        + " until " + new java.util.Date(((Number) promotion.get("endTime")).longValue())));
            }
        }
        return html("Offer", (offers.length() == 0 ? "<p>No offer runs at the moment.</p>" : offers.toString())
                + link(call.base + "/pay/onbackapp", "Back"));
    }

    /** An order by its number (capitalOrderNo or tradeOrderNo), or null. */
    private static Map<String, Object> order(CloudServer server, String number) {
        for (Map<String, Object> order : server.list("orders")) {
            if (!number.isEmpty() && (number.equals(order.get("capitalOrderNo")) || number.equals(order.get("tradeOrderNo")))) {
                return order;
            }
        }
        return null;
    }

    /** A page that sends the browser (the app's web view, which watches the address) on to another. */
    private static String redirect(String to, String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url="
                + escape(to) + "\"><title>" + escape(title) + "</title></head><body>" + link(to, "Continue") + "</body></html>";
    }

    /** On to the address the app reads a paid order's grants from. */
    private static String paid(CloudServer.Call call, String grantQuery) {
        return redirect(call.base + "/pay/result?" + grantQuery, "Paid");
    }

    /**
     * The web checkout of an order (named, or made here from treatyProductNo and ipcMac for the
     * signed-in account). This cloud takes no money: an unpaid order can only be left.
     */
    private static String checkout(CloudServer server, CloudServer.Call call, String path) {
        Map<String, Object> order = order(server, call.param("capitalOrderNo"));
        if (order == null) {
            try {
                order = ServiceApis.newOrder(server, call.account(), call.param("treatyProductNo"), call.param("ipcMac"));
            } catch (CloudServer.Failure failure) {
                return html("No order", "<p>" + escape(failure.getMessage()) + "</p>" + link(call.base + "/pay/onbackapp", "Back"));
            }
        }
        String grants = MallApis.grantQuery(server, order);
        if (grants != null) {
            return paid(call, grants);
        }
        String leave = path.equals("/pay/worldpay") ? "/pay/worldpay_cancel" : "/pay/onbackapp";
        return html("Order " + order.get("capitalOrderNo"), "<p>" + escape(str(order, "treatProductName")) + ": "
                + escape(str(order, "currency")) + " " + escape(str(order, "amount")) + ", not paid.</p>"
                + "<p>No payment provider is connected to this cloud.</p>" + link(call.base + leave, "Cancel"));
    }

    /** A parameter of the page, or of the address it was given (returnUrl, redirectUrl). */
    private static String named(CloudServer.Call call, String name) {
        java.util.regex.Matcher inner = java.util.regex.Pattern.compile("[?&]" + name + "=([^&\\s]+)")
                .matcher(call.param("returnUrl") + " " + call.param("redirectUrl"));
        return !call.param(name).isEmpty() || !inner.find() ? call.param(name) : inner.group(1);
    }

    /** Where a payment provider sends the buyer back: on to the grants when the order is paid. */
    private static String payReturn(CloudServer server, CloudServer.Call call) {
        Map<String, Object> order = order(server, named(call, "capitalOrderNo"));
        String grants = order == null ? null : MallApis.grantQuery(server, order);
        return grants != null ? paid(call, grants) : redirect(call.base + "/pay/onbackapp", "Not paid");
    }
}
