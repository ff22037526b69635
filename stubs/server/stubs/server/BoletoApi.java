// Stand-in for the app's boleto, payment, KYC and e-mail-import endpoints (/bpay/**, /cbms/user/email/**)
// and Google's sign-in and Gmail profile, which cannot be had here. Keeps per user what the app sends;
// payments answer unpaid (refused) unless StandInServer.paymentsSucceed. Mailboxes are not crawled: a crawl
// finds boletos made from the address.
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.StandInServer.Call;
import stubs.server.StandInServer.Reply;

import static stubs.server.MainApi.fail;
import static stubs.server.MainApi.ok;
import static stubs.server.StandInServer.Json.map;

/**
 * Amounts are cents, dates epoch millis (local midnight); isPaid 0 unpaid, 1 paid, 2 overdue; sourceType
 * 0 scanned, 1 typed, 2 e-mail; modifyType 0 name only, 1 name/amount/date, 2 name/date to complete.
 * Orders: orderStatus 1 processing, 2 refused, 3 paid.
 */
public class BoletoApi {

    static class Boleto {
        final Map<String, Object> f = new LinkedHashMap<>();
        boolean deleted;
        String sender, recipient, subject, body, password;
        Map<String, Object> locked, installment;
    }

    static class Account {
        final Map<Integer, Boleto> boletos = new LinkedHashMap<>();
        final List<Map<String, Object>> cards = new ArrayList<>(), orders = new ArrayList<>(), emails = new ArrayList<>();
        final Map<String, Object> kyc = map("userInfoVerified", "0", "selfieVerified", "0", "certVerified", "0",
                "emailVerified", "0", "verified", false);
        String kycEmail, kycCode, name, cpf, birthday;
        boolean notPrompted;
        final Map<String, String> uploads = new HashMap<>();
        /** traceId -> {e-mail, status polls so far} */
        final Map<String, Object[]> crawls = new HashMap<>();
    }

    interface UserHandler {
        Object handle(Call c, Account a) throws Exception;
    }

    static final String NOT_FOUND = "1701", INVALID = "1703", DUPLICATE = "1702", REFUSED = "1722", UNPAYABLE = "1723";
    private static final LocalDate FACTOR_BASE = LocalDate.of(1997, 10, 7);
    private static final long RATE_FEE = 399, RATE_MONTH = 299; // in 1/10000: 3.99% card fee, 2.99% a month
    private static final Map<String, String> BANKS = new LinkedHashMap<>();
    private static final String[] SEGMENTS = {"", "Prefeitura", "Conta de água", "Conta de luz", "Telefone e internet",
            "Órgão do governo", "Carnê", "Multa de trânsito", "", "Boleto"};

    static {
        String[] b = {"001", "Banco do Brasil", "033", "Santander", "104", "Caixa", "237", "Bradesco", "341", "Itaú",
                "260", "Nubank", "077", "Banco Inter", "756", "Sicoob", "748", "Sicredi", "336", "C6 Bank"};
        for (int i = 0; i < b.length; i += 2) {
            BANKS.put(b[i], b[i + 1]);
        }
    }

    private final StandInServer server;
    /** access token -> the user's data (MainApi has no public lookup from a call to its user) */
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<Integer, Boleto> all = new HashMap<>();
    private final Map<String, Object[]> files = new HashMap<>();
    private final Map<String, String> googleCodes = new HashMap<>(), googleTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int boletoSeq = 100, orderSeq = 5000, emailSeq = 300, fileSeq;

    BoletoApi(StandInServer s) {
        server = s;
        String b = "/bpay/boleto/V1/", p = "/bpay/boleto/payment/V1/", o = "/bpay/boleto/order/V1/", k = "/bpay/kyc/V1/",
                e = "/cbms/user/email/V1/";
        on("POST", b + "parseBoletoInfo", (c, a) -> parse(c));
        on("POST", b + "saveBoletoInfo", this::save);
        on("GET", b + "queryBoletoById", (c, a) -> boleto(a, c.query.get("id")) == null ? notFound() : ok(view(boleto(a, c.query.get("id")))));
        on("GET", b + "listUnfinish", this::listUnfinish);
        on("GET", b + "listBoletosByMonth", this::listByMonth);
        on("POST", b + "deleteBoloteInfo", this::delete);
        on("POST", e + "deleteUnIdentifyBolote", this::delete);
        on("POST", b + "updateBoloteInfo", (c, a) -> update(c, a, false));
        on("POST", e + "updateBoletoInfo", (c, a) -> update(c, a, true));
        on("POST", b + "setPaid", this::setPaid);
        on("GET", b + "boletoToPdf", (c, a) -> boleto(a, c.query.get("boletoId")) == null ? notFound() : boletoPdf(boleto(a, c.query.get("boletoId"))));
        on("POST", b + "uploadFile", this::upload);
        on("GET", b + "getPaySLA", (c, a) -> ok(map("notPrompted", a.notPrompted)));
        on("POST", b + "updatePaySLA", (c, a) -> {
            a.notPrompted = "true".equals(c.str("notPrompted"));
            return ok(null);
        });
        on("POST", b + "verifiedBoletoPayment", this::verify);
        on("GET", b + "calcBoletoInstallment", this::installments);
        on("POST", b + "saveBoletoInstallment", this::saveInstallment);
        on("GET", b + "getBoletoReceipt", this::receipt);
        on("GET", b + "getOrderFile", this::orderFile);
        // cards (iugu tokens), payments, orders
        on("POST", p + "savePaymentToken", this::saveToken);
        on("GET", p + "listPaymentTokens", (c, a) -> ok(a.cards));
        on("POST", p + "deletePaymentToken", (c, a) -> {
            a.cards.removeIf(m -> m.get("tokenId").equals(c.str("tokenId")));
            return ok(null);
        });
        on("POST", p + "createPayment", this::createPayment);
        on("GET", o + "listAll", (c, a) -> ok(a.orders));
        on("GET", o + "queryBoletoOrderDetail", this::orderDetail);
        // KYC
        on("GET", k + "queryKycInfo", (c, a) -> ok(a.kyc));
        on("POST", k + "verifyUserCpf", this::verifyCpf);
        on("POST", k + "saveOrUpdateKycInfo", this::saveKyc);
        on("POST", k + "sendEmailVerifyCode", this::sendKycCode);
        on("POST", k + "verifyEmail", this::verifyKycEmail);
        // e-mail import
        on("POST", e + "saveAndCrawlUserEmail", this::saveAndCrawl);
        on("GET", e + "queryCrawlStatus", this::crawlStatus);
        on("GET", e + "queryCrawlBoletoResult", this::crawlResult);
        on("GET", e + "listUserEmailInfos", (c, a) -> ok(a.emails));
        on("POST", e + "deleteUserEmail", (c, a) -> {
            a.emails.removeIf(m -> String.valueOf(m.get("id")).equals(c.str("id")));
            return ok(null);
        });
        on("GET", e + "queryEmailDetailByBoletoId", this::emailDetail);
        on("POST", e + "decryptBoletoPdf", this::decrypt);
        // Google's sign-in (AppAuth) and Gmail profile, for the Gmail import: the account chosen on the
        // sign-in page (login_hint) gets a code, the code tokens, the token its address
        s.on("GET", "/o/oauth2/v2/auth", c -> {
            // Google would show its sign-in and consent page and check client_id and redirect_uri.
            // Here a code is made at once for whatever login_hint names, and the browser is sent
            // straight back.
            String code = UUID.randomUUID().toString();
            googleCodes.put(code, c.query.get("login_hint"));
            c.exchange.getResponseHeaders().set("Location", c.query.get("redirect_uri") + "?code=" + code + "&state="
                    + java.net.URLEncoder.encode(c.query.get("state"), "UTF-8"));
            return new Reply(302, "text/plain", new byte[0]);
        });
        s.on("POST", "/oauth2/v4/token", c -> {
            String email = null;
            // Only the code field is read. Google's token endpoint also requires grant_type,
            // client_id and redirect_uri, plus code_verifier when PKCE was used.
            for (String pair : new String(c.body, StandardCharsets.UTF_8).split("&")) {
                email = pair.startsWith("code=") ? googleCodes.remove(java.net.URLDecoder.decode(pair.substring(5), "UTF-8")) : email;
            }
            if (email == null) {
                return StandInServer.json(400, map("error", "invalid_grant"));
            }
            String token = "ya29." + UUID.randomUUID();
            googleTokens.put(token, email);
            // The refresh token is only handed out; unlike Google, no refresh grant is accepted,
            // since a body without a known code gets invalid_grant.
            return map("access_token", token, "token_type", "Bearer", "expires_in", 3599, "refresh_token", "1//" + UUID.randomUUID());
        });
        s.on("GET", "/gmail/v1/users/me/profile", c -> {
            String email = googleTokens.get(String.valueOf(c.header("Authorization")).replace("Bearer ", ""));
            // messagesTotal is always 4, and threadsTotal and historyId, which Gmail's profile
            // also returns, are left out.
            return email == null ? StandInServer.json(401, map("error", "invalid token")) : map("emailAddress", email, "messagesTotal", 4);
        });
        // what the answers link to (fetched without the token, as a WebView or downloader does)
        s.on("GET", "/stand-in/files/{id}", c -> {
            Object[] file = files.get(c.pathParams.get("id"));
            return file == null ? StandInServer.json(404, map("error", "no file")) : new Reply(200, (String) file[0], (byte[]) file[1]);
        });
        s.on("GET", "/stand-in/boleto/{id}.pdf", c -> all.containsKey(num(c.pathParams.get("id")))
                ? boletoPdf(all.get(num(c.pathParams.get("id")))) : StandInServer.json(404, map("error", "no boleto")));
        s.on("GET", "/stand-in/email/{id}", this::emailBody);
    }

    private void on(String method, String path, UserHandler h) {
        server.on(method, path, c -> {
            Account a = account(c);
            return a == null ? MainApi.tokenUnused() : h.handle(c, a);
        });
    }

    /** The data of the user whose session the call carries. */
    private Account account(Call c) {
        MainApi.User user = server.main.auth(c);
        return user == null ? null : accounts.computeIfAbsent(user.id, id -> new Account());
    }

    // ---- for tests ----

    /** The KYC code last sent to an e-mail, null when none is pending. */
    public String kycCode(String email) {
        synchronized (server) {
            for (Account a : accounts.values()) {
                if (a.kycCode != null && email.trim().equalsIgnoreCase(a.kycEmail)) {
                    return a.kycCode;
                }
            }
            return null;
        }
    }

    /** The password of the protected PDF a crawl of this mailbox finds. */
    public static String pdfPassword(String email) {
        return String.format("%05d", (seed(email) * 31 + 7) % 100000);
    }

    /** The bytes of an uploaded file (the id uploadFile answered). */
    public byte[] uploaded(String id) {
        synchronized (server) {
            return files.containsKey(id) ? (byte[]) files.get(id)[1] : null;
        }
    }

    // ---- helpers ----

    private static Map<String, Object> notFound() {
        return fail(NOT_FOUND, "Boleto não encontrado");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static Long amount(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : Long.parseLong(s.replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long seed(String email) {
        return email.trim().toLowerCase(Locale.ROOT).hashCode() & 0x7fffffffL;
    }

    private static long startOfDay(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static LocalDate day(long millis) {
        return new Date(millis).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String brl(long cents) {
        return String.format(new Locale("pt", "BR"), "R$ %,.2f", cents / 100.0);
    }

    private Boleto boleto(Account a, String id) {
        Boleto b = a.boletos.get(num(String.valueOf(id)));
        return b == null || b.deleted ? null : b;
    }

    private static long cents(Boleto b) {
        return ((Number) b.f.getOrDefault("currencyAmount", 0L)).longValue();
    }

    private static long due(Boleto b) {
        return ((Number) b.f.getOrDefault("expirationDate", 0L)).longValue();
    }

    private static boolean is(Boleto b, String key) {
        return Integer.valueOf(1).equals(b.f.get(key));
    }

    /** The boleto as the app reads it; unpaid past its due day reads isPaid 2. */
    private static Map<String, Object> view(Boleto b) {
        Map<String, Object> m = new LinkedHashMap<>(b.f);
        if (!is(b, "isPaid") && due(b) != 0 && day(due(b)).isBefore(LocalDate.now())) {
            m.put("isPaid", 2);
        }
        return m;
    }

    private Boleto newBoleto(Account a, Map<String, Object> fields, int sourceType) {
        Boleto b = new Boleto();
        b.f.put("id", ++boletoSeq);
        b.f.putAll(map("ifPrefix", "", "currencyAmount", 0L, "fineAmount", 0, "expirationDate", 0L, "modifyType", 1));
        b.f.putAll(fields);
        long now = System.currentTimeMillis();
        b.f.putAll(map("sourceType", sourceType, "isPaid", 0, "delFlag", 0, "isIdentify", 1, "isEncrypted", 0,
                "cTime", now, "uTime", now));
        a.boletos.put(boletoSeq, b);
        all.put(boletoSeq, b);
        return b;
    }

    // ---- barcodes ----

    static String mod10(String v) {
        int sum = 0;
        for (int i = v.length() - 1, w = 2; i >= 0; i--, w = 3 - w) {
            int d = (v.charAt(i) - '0') * w;
            sum += d > 9 ? d - 9 : d;
        }
        return String.valueOf((10 - sum % 10) % 10);
    }

    private static int sum11(String v) {
        int sum = 0;
        for (int i = v.length() - 1, w = 2; i >= 0; i--, w = w == 9 ? 2 : w + 1) {
            sum += (v.charAt(i) - '0') * w;
        }
        return sum % 11;
    }

    static String mod11(String v) {
        int r = sum11(v);
        return String.valueOf(r < 2 ? 0 : 11 - r == 10 ? 1 : 11 - r);
    }

    static String mod11Bank(String v) {
        int d = 11 - sum11(v);
        return String.valueOf(d == 0 || d > 9 ? 1 : d);
    }

    static String bankLine(String bc) {
        String[] f = {bc.substring(0, 4) + bc.substring(19, 24), bc.substring(24, 34), bc.substring(34, 44)};
        StringBuilder sb = new StringBuilder();
        for (String x : f) {
            x += mod10(x);
            sb.append(x, 0, 5).append('.').append(x.substring(5)).append(' ');
        }
        return sb.append(bc.charAt(4)).append(' ').append(bc, 5, 19).toString();
    }

    static String utilityLine(String bc) {
        boolean m10 = bc.charAt(2) == '6' || bc.charAt(2) == '7';
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 44; i += 11) {
            String block = bc.substring(i, i + 11);
            sb.append(i > 0 ? " " : "").append(block).append('-').append(m10 ? mod10(block) : mod11(block));
        }
        return sb.toString();
    }

    /** A scanned barcode (44 digits) or a typed line (47 bank, 48 utility digits) as the app reads it; null when not valid. */
    static Map<String, Object> parseCode(String code) {
        String d = code == null ? "" : code.replaceAll("\\D", "");
        String bc = d.length() == 44 ? d
                : d.length() == 47 ? d.substring(0, 4) + d.charAt(32) + d.substring(33) + d.substring(4, 9) + d.substring(10, 20) + d.substring(21, 31)
                : d.length() == 48 ? d.substring(0, 11) + d.substring(12, 23) + d.substring(24, 35) + d.substring(36, 47) : null;
        if (bc == null) {
            return null;
        }
        boolean utility = bc.charAt(0) == '8';
        if (utility ? d.length() == 47 || bc.charAt(2) < '6' : d.length() == 48) {
            return null;
        }
        String line = utility ? utilityLine(bc) : bankLine(bc);
        String rest = bc.substring(0, utility ? 3 : 4) + bc.substring(utility ? 4 : 5);
        String dv = utility ? (bc.charAt(2) <= '7' ? mod10(rest) : mod11(rest)) : mod11Bank(rest);
        if (d.length() != 44 && !line.replaceAll("\\D", "").equals(d) || !dv.equals(bc.substring(utility ? 3 : 4, utility ? 4 : 5))) {
            return null;
        }
        long cents;
        long due = 0;
        String name;
        if (utility) {
            cents = bc.charAt(2) == '6' || bc.charAt(2) == '8' ? Long.parseLong(bc.substring(4, 15)) : 0;
            name = SEGMENTS[bc.charAt(1) - '0'].isEmpty() ? "Boleto" : SEGMENTS[bc.charAt(1) - '0'];
        } else {
            cents = Long.parseLong(bc.substring(9, 19));
            int factor = Integer.parseInt(bc.substring(5, 9));
            if (factor > 0) {
                LocalDate date = FACTOR_BASE.plusDays(factor);
                while (date.plusDays(4500).isBefore(LocalDate.now())) {
                    date = date.plusDays(9000); // the factor restarts at 1000 after 9999 (2025-02-22)
                }
                due = startOfDay(date);
            }
            name = BANKS.getOrDefault(bc.substring(0, 3), "Banco " + bc.substring(0, 3));
        }
        return map("barcode", bc, "digitableLine", line, "ifPrefix", bc.substring(0, utility ? 2 : 3),
                "beneficiaryCode", utility ? bc.substring(15, 19) : bc.substring(0, 3), "beneficiaryName", name,
                "boletoRemark", name, "currencyAmount", cents, "expirationDate", due,
                "modifyType", cents == 0 ? 1 : due == 0 ? 2 : 0);
    }

    /** A valid bank barcode for a due day and amount (e-mail import). */
    static String bankBarcode(String bank, LocalDate due, long cents, long seed) {
        long factor = ChronoUnit.DAYS.between(FACTOR_BASE, due);
        while (factor > 9999) {
            factor -= 9000;
        }
        String rest = bank + "9" + String.format("%04d%010d%025d", factor, cents, seed);
        return rest.substring(0, 4) + mod11Bank(rest) + rest.substring(4);
    }

    static String utilityBarcode(int segment, long cents, long seed) {
        String rest = "8" + segment + "6" + String.format("%011d%04d%025d", cents, seed % 10000, seed);
        return rest.substring(0, 3) + mod10(rest) + rest.substring(3);
    }

    // ---- boletos ----

    private Object parse(Call c) {
        Map<String, Object> f = parseCode(c.str("code"));
        return f == null ? fail(INVALID, "Código de barras inválido") : ok(f);
    }

    private Object save(Call c, Account a) {
        Map<String, Object> f = parseCode(c.str("barcode") != null ? c.str("barcode") : c.str("digitableLine"));
        if (f == null) {
            return fail(INVALID, "Código de barras inválido");
        }
        for (Boleto o : a.boletos.values()) {
            if (!o.deleted && f.get("barcode").equals(o.f.get("barcode"))) {
                return fail(DUPLICATE, "Este boleto já foi adicionado");
            }
        }
        Boleto b = newBoleto(a, f, Math.max(0, num(c.str("sourceType"))));
        edit(b, c);
        return ok(String.valueOf(b.f.get("id")));
    }

    private static void edit(Boleto b, Call c) {
        if (c.str("boletoRemark") != null && !c.str("boletoRemark").trim().isEmpty()) {
            b.f.put("boletoRemark", c.str("boletoRemark").trim());
        }
        if (amount(c.str("currencyAmount")) != null) {
            b.f.put("currencyAmount", amount(c.str("currencyAmount")));
        }
        if (amount(c.str("expirationDate")) != null) {
            b.f.put("expirationDate", amount(c.str("expirationDate")));
        }
        if (c.str("snapshotUrl") != null) {
            b.f.put("snapshotUrl", c.str("snapshotUrl"));
        }
        b.f.put("uTime", System.currentTimeMillis());
    }

    /** Unpaid boletos for the GO list, by due day. */
    private Object listUnfinish(Call c, Account a) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Boleto b : a.boletos.values()) {
            if (!b.deleted && !is(b, "isPaid") && is(b, "isIdentify") && !is(b, "isEncrypted")) {
                out.add(view(b));
            }
        }
        out.sort((x, y) -> Long.compare((Long) x.get("expirationDate"), (Long) y.get("expirationDate")));
        return ok(out);
    }

    /** month yyyyMM: the boletos due in that month. */
    private Object listByMonth(Call c, Account a) {
        String month = String.valueOf(c.query.get("month")).replaceAll("\\D", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Boleto b : a.boletos.values()) {
            if (!b.deleted && due(b) != 0 && day(due(b)).format(DateTimeFormatter.ofPattern("yyyyMM")).equals(month)) {
                out.add(view(b));
            }
        }
        return ok(out);
    }

    private Object delete(Call c, Account a) {
        Boleto b = boleto(a, c.str("id"));
        if (b == null) {
            return notFound();
        }
        b.deleted = true;
        return ok(null);
    }

    /** Edit (name, amount, due day, photo); from the e-mail screens it also completes an unidentified boleto. */
    private Object update(Call c, Account a, boolean completes) {
        Boleto b = boleto(a, c.str("id"));
        if (b == null) {
            return notFound();
        }
        if (c.str("snapshotUrl") != null && !a.uploads.containsKey(c.str("snapshotUrl"))) {
            return fail(MainApi.MISSING, "Foto não encontrada, envie novamente");
        }
        edit(b, c);
        if (completes) {
            b.f.put("isIdentify", 1);
        }
        return ok(null);
    }

    private Object setPaid(Call c, Account a) {
        Boleto b = boleto(a, c.str("id"));
        if (b == null) {
            return notFound();
        }
        b.f.put("isPaid", 1);
        b.f.put("uTime", System.currentTimeMillis());
        return ok(null);
    }

    private Object upload(Call c, Account a) {
        String type = c.header("Content-Type"), partType = "application/octet-stream";
        byte[] data = c.body;
        int i = type == null ? -1 : type.indexOf("boundary=");
        if (i >= 0) {
            String boundary = "--" + type.substring(i + 9).split(";")[0].replace("\"", "").trim();
            String s = new String(c.body, StandardCharsets.ISO_8859_1);
            int head = s.indexOf("\r\n\r\n", Math.max(0, s.indexOf(boundary)));
            int end = head < 0 ? -1 : s.indexOf("\r\n" + boundary, head + 4);
            if (end < 0) {
                return fail(MainApi.MISSING, "Arquivo ausente");
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(s.substring(0, head));
            partType = m.find() ? m.group(1) : partType;
            data = s.substring(head + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        }
        if (data.length == 0) {
            return fail(MainApi.MISSING, "Arquivo ausente");
        }
        String id = "f" + (++fileSeq);
        String url = server.url() + "/stand-in/files/" + id;
        files.put(id, new Object[]{partType, data});
        a.uploads.put(url, id);
        return ok(map("id", id, "url", url));
    }

    // ---- paying ----

    private Map<String, Object> paidOrder(Account a, Boleto b) {
        for (Map<String, Object> o : a.orders) {
            if (b.f.get("id").equals(o.get("boletoId")) && ((Integer) o.get("orderStatus") == 1 || (Integer) o.get("orderStatus") == 3)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> failPage(String title, String text, int forwardId, String forward) {
        return map("codeType", 1, "codeName", title, "pageTitleText", title, "pageContentText", text,
                "pageForwardButtonId", forwardId, "pageForwardButton", forward, "pageReverseButtonId", 3, "pageReverseButton", "Voltar ao início");
    }

    /** Can this boleto be paid by card: 1721 already paid, else a page saying why not (no line, no amount, overdue). */
    private Object verify(Call c, Account a) {
        Boleto b = boleto(a, c.str("id"));
        if (b == null) {
            return notFound();
        }
        if (is(b, "isPaid") || paidOrder(a, b) != null) {
            return fail("1721", "Este boleto já foi pago");
        }
        Map<String, Object> page = b.f.get("digitableLine") == null
                ? failPage("Código de barras ausente", "Escaneie o código de barras do boleto para pagar com cartão.", 1, "Escanear boleto")
                : cents(b) <= 0 ? failPage("Valor ausente", "Informe o valor do boleto antes de pagar.", 3, "Entendi")
                : Integer.valueOf(2).equals(view(b).get("isPaid")) ? failPage("Boleto vencido", "Boletos vencidos não podem ser pagos com cartão. Peça um boleto atualizado.", 1, "Escanear outro boleto")
                : null;
        if (page != null) {
            Map<String, Object> r = fail(UNPAYABLE, (String) page.get("pageTitleText"));
            r.put("data", page);
            return r;
        }
        return ok(null);
    }

    /** 1x with the card fee, then up to 12x at a monthly rate (price table), each part at least R$ 5,00. */
    static List<Map<String, Object>> options(long cents, int selected) {
        List<Map<String, Object>> out = new ArrayList<>();
        long base = Math.round(cents * (10000 + RATE_FEE) / 10000.0);
        double i = RATE_MONTH / 10000.0;
        for (int n = 1; n <= 12; n++) {
            long per = n == 1 ? base : (long) Math.ceil(base * i / (1 - Math.pow(1 + i, -n)));
            if (n > 1 && per < 500) {
                break;
            }
            out.add(map("period", n, "amountPerPeriod", String.valueOf(per), "totalAmount", String.valueOf(per * n),
                    "installmentTotalFee", per * n - cents, "selected", n == selected));
        }
        return out;
    }

    private Object installments(Call c, Account a) {
        Boleto b = boleto(a, c.query.get("boletoId"));
        if (b == null) {
            return notFound();
        }
        if (cents(b) <= 0) {
            return fail(UNPAYABLE, "Informe o valor do boleto");
        }
        return ok(options(cents(b), b.installment == null ? 1 : (Integer) b.installment.get("installmentCount")));
    }

    /** Keeps the chosen number of parts, with the amounts the server works out. */
    private Object saveInstallment(Call c, Account a) {
        Boleto b = boleto(a, c.str("boletoId"));
        if (b == null) {
            return notFound();
        }
        return choose(b, num(c.str("installmentCount"))) ? ok(null) : fail(MainApi.MISSING, "Parcelamento inválido");
    }

    private static boolean choose(Boleto b, int count) {
        for (Map<String, Object> o : options(cents(b), 1)) {
            if (o.get("period").equals(count)) {
                b.installment = map("installmentCount", count, "installmentPerPeriod", Long.parseLong((String) o.get("amountPerPeriod")),
                        "installmentAmount", Long.parseLong((String) o.get("totalAmount")), "installmentTotalFee", o.get("installmentTotalFee"));
                return true;
            }
        }
        return false;
    }

    /** Only cards the iugu stand-in tokenized. */
    private Object saveToken(Call c, Account a) {
        String token = c.str("tokenId");
        if (token == null || !server.iugu.tokens.containsKey(token)) {
            return fail(MainApi.MISSING, "Cartão inválido");
        }
        a.cards.removeIf(m -> m.get("tokenId").equals(token));
        a.cards.add(0, map("tokenId", token, "method", c.str("method"), "brand", c.str("brand"), "displayNumber", c.str("displayNumber"),
                "holdName", c.str("holdName"), "month", c.str("month"), "year", c.str("year")));
        return ok(null);
    }

    /** Makes the order; the charge is refused (order status 2, code 1722) unless StandInServer.paymentsSucceed. */
    private Object createPayment(Call c, Account a) {
        Boleto b = boleto(a, c.str("boletoId"));
        Map<String, Object> card = null;
        for (Map<String, Object> m : a.cards) {
            card = m.get("tokenId").equals(c.str("tokenId")) ? m : card;
        }
        if (b == null || card == null) {
            return b == null ? notFound() : fail(MainApi.MISSING, "Cartão não encontrado");
        }
        if (is(b, "isPaid") || paidOrder(a, b) != null) {
            return fail("1721", "Este boleto já foi pago");
        }
        if (b.installment == null && !choose(b, 1)) {
            return fail(UNPAYABLE, "Informe o valor do boleto");
        }
        boolean paid = StandInServer.paymentsSucceed;
        long now = System.currentTimeMillis();
        String msg = paid ? "Pagamento aprovado" : "Pagamento recusado pela operadora do cartão";
        Map<String, Object> order = map("id", ++orderSeq, "orderId", "BP" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + orderSeq,
                "boletoId", b.f.get("id"), "installmentId", orderSeq, "boletoAmount", cents(b), "installmentAmount", b.installment.get("installmentAmount"),
                "invoiceId", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT), "tokenId", card.get("tokenId"),
                "methodId", "credit_card", "paymentChannelId", 1, "orderStatus", paid ? 3 : 2, "orderMsg", msg, "errorMsg", paid ? null : msg,
                "orderCTime", now, "orderETime", now, "paymentTime", paid ? now : null, "notifyStatus", 1, "paymentMark", paid ? 1 : 0,
                "boletoRemark", b.f.get("boletoRemark"), "beneficiaryName", b.f.get("beneficiaryName"), "brand", card.get("brand"),
                "card", card.get("displayNumber"), "boletoInstallmentInfoDTO", new LinkedHashMap<>(b.installment));
        a.orders.add(order);
        if (!paid) {
            return fail(REFUSED, msg);
        }
        b.f.put("isPaid", 1);
        return ok(map("id", String.valueOf(orderSeq), "orderId", order.get("orderId")));
    }

    private Map<String, Object> order(Account a, String id) {
        for (Map<String, Object> o : a.orders) {
            if (String.valueOf(o.get("id")).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Object orderDetail(Call c, Account a) {
        Map<String, Object> o = order(a, c.query.get("id"));
        if (o == null) {
            return fail(NOT_FOUND, "Pedido não encontrado");
        }
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.put("boletoInfoDTO", view(a.boletos.get((Integer) o.get("boletoId"))));
        return ok(m);
    }

    /** The payment receipt of a paid order; an empty body while there is none. */
    private Object receipt(Call c, Account a) {
        Map<String, Object> o = order(a, c.query.get("id"));
        if (o == null || (Integer) o.get("orderStatus") != 3) {
            return new Reply(200, "application/pdf", new byte[0]);
        }
        Boleto b = a.boletos.get((Integer) o.get("boletoId"));
        return new Reply(200, "application/pdf", pdf("Comprovante de pagamento", "Pedido " + o.get("orderId"),
                String.valueOf(b.f.get("boletoRemark")), "Valor: " + brl(cents(b)), "Linha digitável: " + b.f.get("digitableLine"),
                "Pago em " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date((Long) o.get("paymentTime")))));
    }

    /** The card payment request of an order. */
    private Object orderFile(Call c, Account a) {
        Map<String, Object> o = order(a, c.query.get("id"));
        if (o == null) {
            return fail(NOT_FOUND, "Pedido não encontrado");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> in = (Map<String, Object>) o.get("boletoInstallmentInfoDTO");
        return new Reply(200, "application/pdf", pdf("Solicitação de pagamento", "Pedido " + o.get("orderId"),
                String.valueOf(o.get("boletoRemark")), "Boleto: " + brl((Long) o.get("boletoAmount")),
                "Cartão " + o.get("brand") + " " + o.get("card"), "Em " + in.get("installmentCount") + "x de " + brl((Long) in.get("installmentPerPeriod")),
                "Total: " + brl((Long) in.get("installmentAmount")), "Situação: " + o.get("orderMsg")));
    }

    // ---- KYC ----

    private static void kycDone(Account a) {
        a.kyc.put("verified", "1".equals(a.kyc.get("userInfoVerified")) && "1".equals(a.kyc.get("selfieVerified"))
                && "1".equals(a.kyc.get("certVerified")) && "1".equals(a.kyc.get("emailVerified")));
    }

    static boolean cpfValid(String cpf) {
        String d = cpf == null ? "" : cpf.replaceAll("\\D", "");
        if (!d.matches("\\d{11}") || d.chars().distinct().count() == 1) {
            return false;
        }
        for (int n = 9; n <= 10; n++) {
            int sum = 0;
            for (int i = 0; i < n; i++) {
                sum += (d.charAt(i) - '0') * (n + 1 - i);
            }
            if ((sum * 10 % 11) % 10 != d.charAt(n) - '0') {
                return false;
            }
        }
        return true;
    }

    /** 1501 name, 1502 birthday (dd/MM/yyyy, 18 or older), 1504 CPF. */
    private Object verifyCpf(Call c, Account a) {
        if (c.str("userName") == null || c.str("userName").trim().isEmpty()) {
            return fail("1501", "Informe o nome completo");
        }
        LocalDate born;
        try {
            born = LocalDate.parse(c.str("birthday"), DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT));
        } catch (Exception e) {
            return fail("1502", "Data de nascimento inválida");
        }
        if (born.plusYears(18).isAfter(LocalDate.now()) || born.isBefore(LocalDate.now().minusYears(120))) {
            return fail("1502", "É preciso ter 18 anos ou mais");
        }
        if (!cpfValid(c.str("cpf"))) {
            return fail("1504", "CPF inválido");
        }
        a.name = c.str("userName").trim();
        a.cpf = c.str("cpf").replaceAll("\\D", "");
        a.birthday = c.str("birthday");
        a.kyc.put("userInfoVerified", "1");
        kycDone(a);
        return ok(null);
    }

    /** Selfie and both sides of the document, as URLs uploadFile gave this user. */
    private Object saveKyc(Call c, Account a) {
        for (String k : new String[]{"selfieUrl", "certFrontendUrl", "certBackendUrl"}) {
            if (c.str(k) != null && !a.uploads.containsKey(c.str(k))) {
                return fail(MainApi.MISSING, "Foto não encontrada, envie novamente");
            }
        }
        for (String k : new String[]{"selfieUrl", "certFrontendUrl", "certBackendUrl", "certType"}) {
            if (c.str(k) != null) {
                a.kyc.put(k, c.str(k));
            }
        }
        a.kyc.put("selfieVerified", a.kyc.containsKey("selfieUrl") ? "1" : "0");
        a.kyc.put("certVerified", a.kyc.containsKey("certFrontendUrl") && a.kyc.containsKey("certBackendUrl") ? "1" : "0");
        kycDone(a);
        return ok(null);
    }

    private Object sendKycCode(Call c, Account a) {
        String email = c.str("email") == null ? "" : c.str("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail(MainApi.MISSING, "E-mail inválido");
        }
        a.kycEmail = email;
        a.kycCode = String.format("%05d", random.nextInt(100000));
        System.out.println("[stand-in] KYC code for " + email + ": " + a.kycCode);
        return ok(null);
    }

    private Object verifyKycEmail(Call c, Account a) {
        if (a.kycCode == null || !a.kycCode.equals(c.str("code"))) {
            return fail(MainApi.WRONG_CODE, "Código de verificação incorreto");
        }
        a.kycCode = null;
        a.kyc.put("emailVerified", "1");
        a.kyc.put("email", a.kycEmail);
        kycDone(a);
        return ok(null);
    }

    // ---- e-mail import ----

    /** emailType 0 Gmail, 1 Outlook; starts a crawl (traceId) that finds the mailbox's boletos. */
    private Object saveAndCrawl(Call c, Account a) {
        String email = c.str("email") == null ? "" : c.str("email").trim();
        if (!email.contains("@") || c.str("accessToken") == null) {
            return fail(MainApi.MISSING, "Não foi possível acessar o e-mail");
        }
        Map<String, Object> box = null;
        for (Map<String, Object> m : a.emails) {
            box = email.equalsIgnoreCase((String) m.get("email")) ? m : box;
        }
        long now = System.currentTimeMillis();
        if (box == null) {
            box = map("id", ++emailSeq, "email", email, "emailType", Math.max(0, num(c.str("emailType"))), "cTime", now);
            a.emails.add(box);
        }
        box.put("isValid", "1");
        box.put("uTime", now);
        crawl(a, email, String.valueOf(box.get("id")));
        String traceId = UUID.randomUUID().toString().replace("-", "");
        a.crawls.put(traceId, new Object[]{email, 0});
        return ok(map("traceId", traceId));
    }

    /** "4" while crawling (the first query), then "0" done. */
    private Object crawlStatus(Call c, Account a) {
        Object[] crawl = a.crawls.get(String.valueOf(c.query.get("traceId")));
        if (crawl == null) {
            return fail(MainApi.MISSING, "Importação não encontrada");
        }
        crawl[1] = (Integer) crawl[1] + 1;
        return ok(map("traceId", c.query.get("traceId"), "status", (Integer) crawl[1] == 1 ? "4" : "0"));
    }

    /** The boletos of one crawl (all imported ones without traceId). */
    private Object crawlResult(Call c, Account a) {
        Object[] crawl = a.crawls.get(String.valueOf(c.query.get("traceId")));
        if (c.query.get("traceId") != null && crawl == null) {
            return fail(MainApi.MISSING, "Importação não encontrada");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        int identified = 0;
        for (Boleto b : a.boletos.values()) {
            if (!b.deleted && Integer.valueOf(2).equals(b.f.get("sourceType")) && (crawl == null || ((String) crawl[0]).equalsIgnoreCase(b.recipient))) {
                list.add(view(b));
                identified += is(b, "isIdentify") && !is(b, "isEncrypted") ? 1 : 0;
            }
        }
        return ok(map("identifiedCount", identified, "unidentifiedCount", list.size() - identified, "boletoInfos", list));
    }

    /** The same four boletos for a mailbox every time: two read, one not read, one PDF with a password. */
    private void crawl(Account a, String email, String emailId) {
        for (Boleto b : a.boletos.values()) {
            if (email.equalsIgnoreCase(b.recipient)) {
                return;
            }
        }
        long seed = seed(email);
        LocalDate today = LocalDate.now();
        String bank = new ArrayList<>(BANKS.keySet()).get((int) (seed % BANKS.size()));
        String[] names = {"Mensalidade escolar", "Condomínio", "Plano de saúde", "Aluguel"};
        Object[][] found = {
                {parseCode(bankBarcode(bank, today.plusDays(3 + seed % 20), 5000 + seed % 45000, seed)), names[(int) (seed % 4)],
                        "cobranca@" + BANKS.get(bank).toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "") + ".example", "Seu boleto chegou", true},
                {parseCode(utilityBarcode(3, 8000 + seed % 30000, seed / 7)), null, "fatura@energia.example", "Sua fatura digital", false},
                {map("boletoRemark", "Cobrança", "modifyType", 1), null, "financeiro@loja.example", "Lembrete de pagamento", false},
                {map("boletoRemark", "Fatura protegida", "modifyType", 0), null, "faturas@cartao.example", "Sua fatura em PDF", false}};
        for (int i = 0; i < found.length; i++) {
            @SuppressWarnings("unchecked")
            Map<String, Object> f = (Map<String, Object>) found[i][0];
            Boleto b = newBoleto(a, f, 2);
            b.f.putAll(map("emailId", emailId, "emailDetailId", String.valueOf(b.f.get("id"))));
            if (found[i][1] != null) {
                b.f.put("boletoRemark", found[i][1]);
            }
            if (i == 1) {
                b.f.put("expirationDate", startOfDay(today.plusDays(10 + seed % 15)));
                b.f.put("modifyType", 0);
            }
            b.recipient = email;
            b.sender = (String) found[i][2];
            b.subject = (String) found[i][3];
            if ((Boolean) found[i][4]) {
                b.f.put("originalPdfUrl", server.url() + "/stand-in/boleto/" + b.f.get("id") + ".pdf");
            }
            if (i == 2) {
                b.f.put("isIdentify", 0);
                b.body = "Olá! Sua compra de " + today.getDayOfMonth() + "/" + today.getMonthValue() + " aguarda pagamento de "
                        + brl(12990 + seed % 5000) + ". Vencimento: " + today.plusDays(7).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + ".";
            }
            if (i == 3) {
                b.f.putAll(map("isIdentify", 0, "isEncrypted", 1));
                b.password = pdfPassword(email);
                b.locked = parseCode(bankBarcode("341", today.plusDays(12), 20000 + seed % 90000, seed / 3));
                b.locked.put("boletoRemark", "Fatura do cartão");
                System.out.println("[stand-in] password of the PDF in " + email + ": " + b.password);
            }
        }
    }

    private Object emailDetail(Call c, Account a) {
        Boleto b = boleto(a, c.query.get("id"));
        if (b == null || b.recipient == null) {
            return notFound();
        }
        return ok(map("id", b.f.get("emailDetailId"), "boletoId", b.f.get("id"), "sender", b.sender, "recipient", b.recipient,
                "subject", b.subject, "contentUrl", server.url() + "/stand-in/email/" + b.f.get("id"), "originalPdfUrl", b.f.get("originalPdfUrl")));
    }

    private Object emailBody(Call c) {
        Boleto b = all.get(num(c.pathParams.get("id")));
        if (b == null || b.recipient == null) {
            return StandInServer.json(404, map("error", "no e-mail"));
        }
        String text = b.body != null ? b.body : b.password != null ? "Segue sua fatura em anexo (PDF protegido por senha)."
                : "Segue seu boleto de " + brl(cents(b)) + ". Linha digitável: " + b.f.get("digitableLine");
        String html = "<html><body><p><b>" + b.subject + "</b></p><p>De: " + b.sender + "<br>Para: " + b.recipient + "</p><p>"
                + text + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** 3001 wrong password; the opened PDF holds an identified boleto. */
    private Object decrypt(Call c, Account a) {
        Boleto b = boleto(a, c.str("boletoId"));
        if (b == null || b.password == null) {
            return notFound();
        }
        if (b.locked != null) {
            if (!b.password.equals(c.str("emailPassword"))) {
                return fail("3001", "Senha incorreta");
            }
            b.f.putAll(b.locked);
            b.locked = null;
            b.f.putAll(map("isEncrypted", 0, "isIdentify", 1, "uTime", System.currentTimeMillis(),
                    "originalPdfUrl", server.url() + "/stand-in/boleto/" + b.f.get("id") + ".pdf"));
        }
        return ok(view(b));
    }

    // ---- PDF ----

    private Reply boletoPdf(Boleto b) {
        if (b.locked != null) {
            return new Reply(403, "text/plain", "PDF protegido por senha".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "application/pdf", pdf("Boleto: " + b.f.get("boletoRemark"), "Beneficiário: " + b.f.getOrDefault("beneficiaryName", ""),
                "Valor: " + (cents(b) == 0 ? "--" : brl(cents(b))),
                "Vencimento: " + (due(b) == 0 ? "--" : day(due(b)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))),
                "Linha digitável: " + b.f.getOrDefault("digitableLine", "--")));
    }

    /** A one-page PDF with these lines of text. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 18 TL\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
