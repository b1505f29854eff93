// Stand-in for the vendor cloud (see CloudServer): support tickets and live-chat hours, the
// switches and region checks the app reads at start, usage reports and the client certificate.
package cloudstub;

import java.util.Calendar;
import java.util.Map;

import static cloudstub.CloudServer.data;
import static cloudstub.CloudServer.fields;
import static cloudstub.CloudServer.str;

/**
 * All of it is data in the state: "liveChat" {days: weekdays 1 (Monday) to 7, from, to: hours},
 * "functionSwitches" (what the server tells the app to turn on), "noCloud24hCountries" and
 * "noCrvCountries" (where those services are not sold), "clientCertificate" {sha256, certSecret,
 * secretKey, pubKey} (a newer client certificate, when there is one), "ticketsPerDay".
 */
final class SupportApis {
    private static final long DAY = 24 * 3600_000L;

    private SupportApis() {
    }

    /** 0 when the account's country is listed in the state list named, else 1. */
    private static Map<String, Object> regionCheck(CloudServer server, CloudServer.Call call, String list) {
        Object countries = server.state.get(list);
        String country = str(call.account(), "country");
        return data(countries instanceof java.util.List && ((java.util.List<?>) countries).contains(country) ? 0 : 1);
    }

    /** The newer client certificate; 30093 when the app's (hash) is the latest there is. */
    private static Map<String, Object> certificate(CloudServer server, CloudServer.Call call) {
        call.account();
        Map<String, Object> certificate = server.map("clientCertificate");
        if (certificate.isEmpty() || call.param("hash").equalsIgnoreCase(str(certificate, "sha256"))) {
            throw new CloudServer.Failure("30093", "certificate already current");
        }
        return certificate;
    }

    static void install(final CloudServer server) {
        // A ticket goes to the server's log; an address sends at most ticketsPerDay (3) a day.
        server.api("user.feedBackBySendEmail", call -> {
            String email = call.param("email");
            if (!email.contains("@") || call.param("content").isEmpty()) {
                throw new CloudServer.Failure("10400", "e-mail and content required");
            }
            long limit = server.state.containsKey("ticketsPerDay") ? ((Number) server.state.get("ticketsPerDay")).longValue() : 3;
            int today = 0;
            for (Map<String, Object> ticket : server.list("tickets")) {
                if (email.equalsIgnoreCase(str(ticket, "email")) && ((Number) ticket.get("time")).longValue() > System.currentTimeMillis() - DAY) {
                    today++;
                }
            }
            if (today >= limit) {
                throw new CloudServer.Failure("001701", "too many tickets today");
            }
            Map<String, Object> ticket = fields("id", server.nextId("ticket"), "name", call.param("name"), "email", email,
                    "subject", call.param("subject"), "content", call.param("content"), "time", System.currentTimeMillis());
            server.list("tickets").add(ticket);
            System.out.println("[cloud] support " + Json.write(ticket));
            return null;
        });

        // 1 while live chat is staffed (server time; Monday to Friday, 9 to 17 unless the state says otherwise).
        server.api("user.isOnlineOfLiveChat", call -> {
            Map<String, Object> hours = server.map("liveChat");
            if (hours.isEmpty()) {
                hours.putAll(fields("days", "12345", "from", 9L, "to", 17L));
            }
            Calendar now = Calendar.getInstance();
            int weekday = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            int hour = now.get(Calendar.HOUR_OF_DAY);
            return data(str(hours, "days").contains(String.valueOf(weekday))
                    && hour >= ((Number) hours.get("from")).intValue() && hour < ((Number) hours.get("to")).intValue() ? 1 : 0);
        });

        server.api("function_switch.get_function_switch_status", call -> {
            call.account();
            return data(server.map("functionSwitches"));
        });

        server.api("location.ip_location_check", call -> regionCheck(server, call, "noCloud24hCountries"));
        server.api("location.ip_check_iscrv", call -> regionCheck(server, call, "noCrvCountries"));

        server.api("file_download.get_secret_key", call -> {
            Map<String, Object> certificate = certificate(server, call);
            return data(fields("secretKey", certificate.get("secretKey"), "pubKey", certificate.get("pubKey")));
        });

        server.api("file_download.get_client_secret", call -> {
            Map<String, Object> certificate = certificate(server, call);
            return data(fields("certSecret", certificate.get("certSecret"), "sha256", certificate.get("sha256")));
        });

        // Usage reports come in numbered blocks; the app resumes after the last one stored (-1: none yet).
        server.api("user-behavior.get_last_blockId", call -> data(str(call.account(), "lastBlockId").isEmpty()
                ? "-1" : str(call.account(), "lastBlockId")));

        server.api("user-behavior.batch_report_messages", call -> {
            Map<String, Object> account = call.account();
            String block = call.param("blockId");
            if (!block.matches("-?\\d+")) {
                throw new CloudServer.Failure("10400", "block number required");
            }
            String text = call.param("messages");
            server.list("behaviorReports").add(fields("account", account.get("id"), "blockId", block,
                    "messages", text, "time", System.currentTimeMillis()));
            account.put("lastBlockId", block);
            return null;
        });
    }
}
