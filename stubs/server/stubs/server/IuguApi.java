// Stand-in for the iugu payments API (IIuguRestService: POST /v1/payment_token), which cannot be had
// here: turns the card it is sent into a token id with extra_info (brand, holder, masked number).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.StandInServer.Call;

import static java.util.Collections.singletonList;
import static stubs.server.StandInServer.Json.map;
import static stubs.server.StandInServer.Json.str;
import static stubs.server.StandInServer.json;

public class IuguApi {

    private final StandInServer server;
    /** token id -> the card data it stands for (number masked) */
    public final Map<String, Map<String, Object>> tokens = new LinkedHashMap<>();

    IuguApi(StandInServer s) {
        server = s;
        s.on("POST", "/v1/payment_token", this::paymentToken);
    }

    /** The account id must be the one of app config 15; card errors answer 422 {"errors": {field: [msg]}}. */
    private Object paymentToken(Call c) {
        JsonArray cfg = server.main.categoryCfg("15");
        String account = cfg.size() > 0 ? str(cfg.get(0).getAsJsonObject(), "cfgValue0") : null;
        if (account == null || !account.equals(c.str("account_id"))) {
            return json(401, map("errors", map("base", singletonList("Falta autenticação"))));
        }
        JsonObject card = c.json().getAsJsonObject("data");
        String number = str(card, "number") == null ? "" : str(card, "number").replaceAll("[\\s-]", "");
        String cvv = str(card, "verification_value");
        String first = str(card, "first_name"), last = str(card, "last_name");
        int month = StandInServer.Json.num(card, "month"), year = StandInServer.Json.num(card, "year");
        Map<String, Object> errors = new LinkedHashMap<>();
        String brand = brand(number);
        if (!luhn(number) || brand == null) {
            errors.put("number", singletonList("não é válido"));
        }
        if (cvv == null || !cvv.matches(("AMEX".equals(brand) ? "\\d{4}" : "\\d{3}"))) {
            errors.put("verification_value", singletonList("não é válido"));
        }
        if (first == null || first.trim().isEmpty() || last == null || last.trim().isEmpty()) {
            errors.put("last_name", singletonList("não pode ficar em branco"));
        }
        if (month < 1 || month > 12 || year < 2000 || YearMonth.of(year, Math.max(month, 1)).isBefore(YearMonth.now())) {
            errors.put("expiration", singletonList("não é válido"));
        }
        if (!errors.isEmpty()) {
            return json(422, map("errors", errors));
        }
        // The token id is only a random value kept in the tokens map, and no card network is
        // contacted. iugu's tokens, by contrast, stand for a card that can then be charged.
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        Map<String, Object> extra = map("brand", brand,
                "holder_name", (first.trim() + " " + last.trim()).toUpperCase(Locale.ROOT),
                "display_number", "XXXX-XXXX-XXXX-" + number.substring(number.length() - 4),
                "bin", number.substring(0, 6), "month", month, "year", year);
        tokens.put(id, extra);
        return map("id", id, "method", "credit_card", "test", "true".equals(c.str("test")),
                "extra_info", extra);
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static final List<String> ELO = java.util.Arrays.asList("401178", "401179", "431274", "438935", "451416",
            "457393", "457631", "457632", "504175", "506699", "5067", "509", "627780", "636297", "636368", "650", "6516", "6550");

    /** The brand name iugu gives, from the number's first digits; null when unknown. */
    static String brand(String n) {
        for (String p : ELO) {
            if (n.startsWith(p)) {
                return "ELO";
            }
        }
        if (n.startsWith("606282") || n.startsWith("3841")) {
            return "HIPERCARD";
        }
        if (n.matches("3[47]\\d+")) {
            return "AMEX";
        }
        if (n.matches("(30[0-5]|36|38)\\d+")) {
            return "DINERS";
        }
        if (n.matches("4\\d+")) {
            return "VISA";
        }
        if (n.matches("(5[1-5]|2(2[2-9]|[3-6]\\d|7[01]|720))\\d+")) {
            return "MASTER";
        }
        return null;
    }
}
