// Stand-in for the vendor cloud (see CloudServer): accounts, sign-in, profile and settings.
package cloudstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cloudstub.CloudServer.data;
import static cloudstub.CloudServer.fields;
import static cloudstub.CloudServer.str;

/**
 * Accounts are keyed by e-mail. status 0 waits for activation (the link goes to the log), 1 is
 * active. A sign-in gives an accessToken that later calls carry.
 */
final class AccountApis {
    static final long TOKEN_SECONDS = 7 * 24 * 3600;

    private AccountApis() {
    }

    static Map<String, Object> create(CloudServer server, String email, String password, String zone) {
        Map<String, Object> account = fields("id", server.nextId("u"), "account", email.toLowerCase(), "password", password,
                "zone", zone, "status", 0L, "nickname", email.substring(0, Math.max(0, email.indexOf('@'))), "name", "",
                "gender", 0L, "phoneNo", "", "country", "", "subscribeEdm", 0L, "betaStatus", "0");
        account.put("read", new java.util.LinkedHashMap<String, Object>(ServiceApis.protocolVersions(server)));
        server.map("accounts").put(email.toLowerCase(), account);
        return account;
    }

    private static Map<String, Object> existing(CloudServer server, String email) {
        Map<String, Object> account = server.account(email);
        if (account == null) {
            throw new CloudServer.Failure("20010", "no such account");
        }
        return account;
    }

    private static void mailActivation(CloudServer server, CloudServer.Call call, Map<String, Object> account) {
        String code = server.code(6);
        account.put("activationCode", code);
        server.mail(str(account, "account"), "activate at " + call.base + "/activate?account=" + str(account, "account") + "&code=" + code);
    }

    private static Map<String, Object> signIn(CloudServer server, Map<String, Object> account) {
        String accessToken = server.token();
        server.map("sessions").put(accessToken, str(account, "account"));
        DeviceApis.joinFamilies(server, account);
        return data(fields("openId", account.get("id"), "accessToken", accessToken, "refreshToken", server.token(),
                "expiresIn", TOKEN_SECONDS, "betaStatus", account.get("betaStatus"), "country", account.get("country"),
                "nickname", account.get("nickname")));
    }

    static void install(final CloudServer server) {
        server.api("GetZoneInfo", call -> {
            Map<String, Object> account = server.account(call.param("account"));
            return data(account == null ? fields("exists", false)
                    : fields("exists", true, "status", account.get("status"), "zone", account.get("zone")));
        });

        server.api("user.regist_v2", call -> {
            String email = call.param("account");
            if (!email.contains("@") || call.param("password").isEmpty()) {
                throw new CloudServer.Failure("20011", "e-mail and password required");
            }
            if (server.account(email) != null) {
                throw new CloudServer.Failure("20020", "account exists");
            }
            Map<String, Object> account = create(server, email, call.param("password"), call.zone);
            account.put("country", call.param("country"));
            mailActivation(server, call, account);
            return null;
        });

        server.api("user.resend_activation_email", call -> {
            Map<String, Object> account = existing(server, call.param("account"));
            boolean waiting = ((Number) account.get("status")).intValue() == 0;
            if (waiting) {
                mailActivation(server, call, account);
            }
            return data(Json.write(fields("success", waiting)));
        });

        server.api("authorize", call -> {
            Map<String, Object> account = existing(server, call.param("account"));
            if (!str(account, "password").equals(call.param("password"))) {
                throw new CloudServer.Failure("30060", "wrong password");
            }
            if (((Number) account.get("status")).intValue() != 1) {
                throw new CloudServer.Failure("30080", "account not activated");
            }
            return signIn(server, account);
        });

        // A sign-in through WeChat (thirdpartyType 1) or another provider (2): its user id (openid)
        // is bound to an account of this cloud, made at the first sign-in.
        server.api("authorize_for_thirdparty", call -> {
            if (call.param("openid").isEmpty() || call.param("thirdpartyType").isEmpty()) {
                throw new CloudServer.Failure("20011", "third-party id required");
            }
            String key = call.param("thirdpartyType") + ":" + call.param("openid");
            Object bound = server.map("thirdParty").get(key);
            Map<String, Object> account = bound == null ? null : server.account((String) bound);
            if (account == null) {
                account = create(server, "thirdparty" + server.nextId("") + "@" + call.param("thirdpartyType"), server.token(), call.zone);
                account.put("status", 1L);
                account.put("nickname", call.param("nickname"));
                account.put("name", call.param("name"));
                server.map("thirdParty").put(key, account.get("account"));
            }
            return signIn(server, account);
        });

        server.api("user.gen_resetpwd_code", call -> {
            Map<String, Object> account = existing(server, call.param("account"));
            String code = server.code(6);
            account.put("resetCode", code);
            server.mail(str(account, "account"), "password reset code " + code);
            return null;
        });

        server.api("user.is_resetpwd_code_valid", call -> {
            Map<String, Object> account = existing(server, call.param("account"));
            boolean valid = !call.param("code").isEmpty() && call.param("code").equals(account.get("resetCode"));
            return data(Json.write(fields("yes", valid)));
        });

        server.api("user.resetpwd", call -> {
            Map<String, Object> account = existing(server, call.param("account"));
            if (call.param("code").isEmpty() || !call.param("code").equals(account.get("resetCode"))) {
                throw new CloudServer.Failure("20060", "reset code invalid");
            }
            account.put("password", call.param("password"));
            account.remove("resetCode");
            server.map("sessions").values().removeIf(email -> email.equals(account.get("account")));
            return null;
        });

        server.api("user.send_code_email_request", call -> {
            Map<String, Object> account = existing(server, call.param("account"));
            String code = server.code(6);
            account.put("emailCode" + call.param("type"), code);
            // type 9 asks to delete the account: the mail carries the link that does it (Pages)
            server.mail(str(account, "account"), "9".equals(call.param("type")) ? "delete the account at " + call.base
                    + "/delete-account?account=" + str(account, "account") + "&code=" + code : "verification code " + code);
            return null;
        });

        server.api("user.modify_password", call -> {
            Map<String, Object> account = call.account();
            if (!str(account, "password").equals(call.param("oldPassword"))) {
                throw new CloudServer.Failure("20030", "old password wrong");
            }
            account.put("password", call.param("newPassword"));
            return null;
        });

        server.api("user.modify_user_info", call -> {
            Map<String, Object> account = call.account();
            account.put("nickname", call.param("nickname"));
            account.put("name", call.param("name"));
            account.put("gender", (long) call.intParam("gender"));
            account.put("phoneNo", call.param("phoneNo"));
            return null;
        });

        server.api("user.get_user_info", call -> {
            Map<String, Object> account = call.account();
            return data(fields("username", account.get("account"), "nickname", account.get("nickname"),
                    "name", account.get("name"), "gender", account.get("gender"), "phoneNo", account.get("phoneNo"),
                    "betaStatus", account.get("betaStatus"), "country", account.get("country"),
                    "ipCountry", account.get("country"), "subscribeEdm", account.get("subscribeEdm")));
        });

        server.api("user.update_edm_subscribe_status", call -> {
            call.account().put("subscribeEdm", (long) call.intParam("subscribeEdm"));
            return null;
        });

        // Agreements changed since the user last read them.
        server.api("user.get_read_status", call -> {
            Map<?, ?> read = (Map<?, ?>) call.account().get("read");
            List<Object> unread = new ArrayList<>();
            for (Map.Entry<String, Object> protocol : ServiceApis.protocolVersions(server).entrySet()) {
                Object seen = read == null ? null : read.get(protocol.getKey());
                if (seen == null || ((Number) seen).longValue() < ((Number) protocol.getValue()).longValue()) {
                    unread.add(fields("protocolType", protocol.getKey(),
                            "url", call.base + "/mobile/protocol?type=" + protocol.getKey()));
                }
            }
            return data(unread);
        });

        server.api("user.mark_read", call -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> read = (Map<String, Object>) call.account().get("read");
            Map<String, Object> versions = ServiceApis.protocolVersions(server);
            for (String type : call.param("uniqueIds").split(",")) {
                if (versions.containsKey(type.trim())) {
                    read.put(type.trim(), versions.get(type.trim()));
                }
            }
            return null;
        });

        server.api("get_disturb_time", call -> {
            Map<String, Object> account = call.account();
            Map<?, ?> quiet = (Map<?, ?>) account.get("disturb");
            return data(quiet == null ? fields("userId", account.get("id"), "isOpen", 0)
                    : fields("userId", account.get("id"), "startTime", quiet.get("startTime"),
                    "endTime", quiet.get("endTime"), "isOpen", quiet.get("isOpen")));
        });

        server.api("report_disturb_time", call -> {
            call.account().put("disturb", fields("startTime", call.param("startTime"), "endTime", call.param("endTime"),
                    "isOpen", (long) call.intParam("isOpen")));
            return null;
        });

        // The phone's time zone (whole hours) and daylight saving (seconds) as last reported.
        server.api("get_report_info", call -> {
            Map<String, Object> account = call.account();
            return data(account.containsKey("timeZone")
                    ? fields("timeZone", account.get("timeZone"), "timeOffset", account.get("timeOffset")) : null);
        });

        server.api("report_info", call -> {
            Map<String, Object> account = call.account();
            account.put("timeZone", (long) call.intParam("type"));
            account.put("timeOffset", (long) call.intParam("info"));
            return null;
        });

        // Whether the account takes promotion pop-ups and pushes: 1 yes (as it starts), 0 no.
        server.api("function_banlist.get_popup", call -> data(call.account().getOrDefault("popup", 1L)));

        server.api("function_banlist.switch_popup", call -> {
            call.account().put("popup", (long) (call.intParam("status") == 1 ? 1 : 0));
            return null;
        });

        // Where this account's push, storage and assistant services live: here.
        server.api("center.get_secure_serverInfo", call -> {
            Map<String, Object> account = call.account();
            String tag = "tag" + account.get("id");
            return data(fields("userId", account.get("id"), "url", call.base, "securityUrl", "",
                    "sendMsgUrl", call.base, "sendMsgUrlSecure", call.base, "securitySendMsgUrl", "",
                    "storeUrl", call.base, "securityStoreUrl", "", "alexaUrl", call.base, "securityAlexaUrl", "",
                    "tag", tag, "storeTag", tag, "alexaTag", tag, "subtoken", server.token()));
        });

        server.api("center.getSign", call -> {
            String sign = server.token();
            call.account().put("sign", sign);
            return fields("subsign", sign, "data", fields("sign", sign, "expire", String.valueOf(System.currentTimeMillis() + 3600_000L)));
        });

        server.api("cloud_system.current_time", call -> data(System.currentTimeMillis()));
    }
}
