// Stand-in for the app's bank/bill/account/category endpoints (paths of IMainRestService), which cannot
// be had here. Bank crawling is not rebuilt: a submitted connection succeeds with the accounts its bank
// implies (see types), numbered readably (the login comes RSA-encrypted), with a few deterministic postings each.
// Amounts are cents, dates epoch ms, months "yyyyMM", days "yyyyMMdd". Not part of the app.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

import stubs.server.StandInServer.Call;

import static stubs.server.MainApi.fail;
import static stubs.server.MainApi.ok;
import static stubs.server.StandInServer.Json.map;

/**
 * Keeps an in-memory ledger per signed-in user, made on that user's first authenticated call; the
 * constructor registers the routes, most through on(), which rejects an unauthenticated call
 * before its handler runs. A saved connection replaces that login's earlier accounts, adds one
 * account per type the bank implies with hash-seeded postings, and returns a trace id whose first
 * poll reports importing and later polls success or a question. Balances, bill totals and
 * available credit are recomputed from the postings on each call. Bills and instalments use
 * composite ids (card id × 100 + bill-month index; definition id × 1000 + instalment) that the
 * mark-paid handlers split back apart.
 */
public class FinanceApi {

    /** A connected account (type 0 credit card, 1 checking, 2 savings, 4 investment) or a virtual checking account (bankType 4). */
    static class Card {
        int id, bankId, type, bankType = 1, status = UPDATED, errorType;
        String bankCode, bankName, account, login, holder, number, traceId, isDisplay = "1"; // account: the login's readable number
        double base; // credit limit, or opening balance
        final java.util.Set<String> paid = new java.util.HashSet<>(); // bill months marked paid
    }

    static class Tx {
        int id, cardId, virtualId = -1, source = 3, subcategoryId, needCalc = 1;
        boolean instalment; // a card purchase paid in instalments
        double amount;
        long date;
        String desc;
    }

    /** A manual bill or receivable; instalment k (1-based) falls k-1 months after the first. */
    static class Def {
        int id, flag, recurrenceCnt;
        String name, description;
        double amount;
        long firstExpiry, ctime = System.currentTimeMillis();
        final java.util.Set<Integer> paid = new java.util.HashSet<>();
    }

    static class Future {
        int id, cardId;
        double amount;
        long date;
        String title, desc;
    }

    static class Cat {
        int id, appCategoryId;
        String name;
    }

    static class Data {
        final List<Card> cards = new ArrayList<>();
        final List<Tx> txs = new ArrayList<>();
        final List<Def> defs = new ArrayList<>();
        final List<Future> futures = new ArrayList<>();
        final List<Cat> cats = new ArrayList<>();
        final Map<String, int[]> polls = new HashMap<>(); // traceId -> {polls, bankId, errorType to ask}
        final List<JsonObject> suggestions = new ArrayList<>();
        final List<JsonObject> sent = new ArrayList<>(); // connection requests, and the codes and answers sent for them
        int[] statementCfg = {1, 0}, expenseCfg = {1, 0}; // filterType, day
        int seq = 1;
        String nick;
        JsonObject prompt; // what the bank asks (a codeConfigDTO) until the user answers
        String answer;
    }

    interface UserHandler {
        Object handle(Data d, Call c) throws Exception;
    }

    /** System subcategories: id, appCategoryId (1 expense, 2 income, 3 other), parent, name, colour (hex without "#", as the app reads it). */
    static final Object[][] SYSTEM = {
            {101, 1, "Alimentação", "Restaurantes", "F5A623"}, {102, 1, "Alimentação", "Supermercado", "F8C146"},
            {103, 1, "Transporte", "Combustível", "4A90E2"}, {104, 1, "Transporte", "Transporte", "6AA9F0"},
            {105, 1, "Casa", "Moradia", "7ED321"}, {106, 1, "Casa", "Contas da casa", "9BE04A"},
            {107, 1, "Lazer e compras", "Lazer", "BD10E0"}, {108, 1, "Lazer e compras", "Compras", "D35FF0"},
            {109, 1, "Saúde e educação", "Saúde", "50E3C2"}, {110, 1, "Saúde e educação", "Educação", "3CC9A8"},
            {111, 1, "Outros gastos", "Tarifas bancárias", "9B9B9B"}, {112, 1, "Outros gastos", "Outros gastos", "B4B4B4"},
            {201, 2, "Receitas", "Salário", "2EB872"}, {202, 2, "Receitas", "Rendimentos", "45C98A"},
            {203, 2, "Receitas", "Outras receitas", "6CD9A3"},
            {390, 3, "Outros", "Transferência", "8E8E93"}, {391, 3, "Outros", "Pagamento de fatura", "A5A5AA"}};

    /** The banks the connect screen offers: id, code, name, bankType (1 personal, 2 investment, 3 company). */
    static final Object[][] BANKS = {
            {1, "BB", "Banco do Brasil", 1}, {2, "SANTANDER", "Santander", 1}, {3, "NUBANK", "Nubank", 1},
            {5, "BRADESCO", "Bradesco", 1}, {6, "CAIXA", "Caixa", 1}, {7, "ITAU", "Itaú", 1},
            {8, "INTER", "Banco Inter", 1}, {9, "ORIGINAL", "Banco Original", 1}, {13, "SICOOB", "Sicoob", 1},
            {14, "MERCADOPAGO", "Mercado Pago", 1}, {15, "CSEIS", "C6 Bank", 1}, {18, "AILOS", "Ailos", 1},
            {701, "UBER", "Uber", 1}, {702, "NOVENTAENOVE", "99", 1}, {1001, "ITAUCARD", "Itaucard", 1},
            {500, "XP", "XP Investimentos", 2}, {501, "EASYNVEST", "Easynvest", 2}, {503, "BTG", "BTG Pactual", 2},
            {504, "BTRES", "B3", 2}, {505, "CLEAR", "Clear", 2}, {508, "MODALMAIS", "Modalmais", 2},
            {600, "ITAUEMPRESAS", "Itaú Empresas", 3}, {601, "BRADESCOEMPRESAS", "Bradesco Empresas", 3},
            {602, "SANTANDEREMPRESAS", "Santander Empresas", 3}};

    /** Account status 3: up to date (1 would be an update error, 2 a code to enter, 4/5 updating, 0 an update that just
     * succeeded, which replaces a 0/1 result the app keeps while the status is 3); repairStatus 1: bank not under repair. */
    static final int UPDATED = 3, SUCCEEDED = 0;

    private final MainApi main;
    private final StandInServer server;
    private final Map<Integer, Data> byUser = new HashMap<>();

    /** Test hook: connections saved from now on ask, on their second poll, for this errorType (a code, token or choice) instead of succeeding, until one has asked. */
    public volatile int askOnSync;

    /** Test hook: the user's next bank update fails (status 1) or asks (status 2) for what errorType names, until the user answers. */
    public void failUpdates(String email, int status, int errorType) {
        synchronized (server) {
            for (Card k : byUser.get(main.findUser(email).id).cards) {
                k.status = k.bankType == 4 ? UPDATED : status;
                k.errorType = errorType;
            }
        }
    }

    /** What the bank asks the user (the pending question first), or the failed update's own prompt. */
    static Object codeConfig(Data d, Card k) {
        return d.prompt != null ? d.prompt : codeConfig(k);
    }

    static int status(Data d, Card k) {
        return d.prompt != null ? 2 : k.status;
    }

    /** The user's answer to the pending question: kept for the test, and the question is gone. */
    static void answer(Data d, Call c) {
        if (d.prompt != null) {
            d.answer = first(c.str("code"), c.str("password"), c.str("billLineId"));
            d.prompt = null;
        }
    }

    static Map<String, Object> codeConfig(Card k) {
        return k.status == UPDATED || k.status == SUCCEEDED ? null : map("errorType", k.errorType, "actionButton", "Atualizar", "popupTitleText", "Atualize seu acesso",
                "popupContentText", "Informe novamente o acesso ao " + k.bankName, "popupForwardButton", "Enviar", "popupReverseButton", "Cancelar");
    }

    /** An answer to a failed update (a password, code or retry) lets the accounts it names update again. */
    private Object answered(Data d, Call c) {
        d.sent.add(c.json());
        if (c.path.endsWith("updateStatementByCrawlerNew")) {
            answer(d, c);
        }
        java.util.Set<String> logins = new java.util.HashSet<>();
        d.cards.stream().filter(k -> c.path.endsWith("updateAll") || uid(k).equals(c.str("billLineId"))
                || String.valueOf(k.bankId).equals(c.str("bankId")) && k.account.equals(c.str("account"))).forEach(k -> logins.add(k.bankId + "_" + k.account));
        d.cards.stream().filter(k -> logins.contains(k.bankId + "_" + k.account)).forEach(k -> k.status = k.status == UPDATED ? UPDATED : SUCCEEDED);
        return ok(null);
    }

    /** Test hook: what the user of this e-mail holds, as JSON. */
    public String dump(String email) {
        synchronized (server) {
            return StandInServer.GSON.toJson(byUser.get(main.findUser(email).id));
        }
    }

    FinanceApi(StandInServer s) {
        main = s.main;
        server = s;
        String cr = "/cbms/creditinfo/V1/", ac = "/cbms/account/V1/", ea = "/cbms/expenseanalysis/V1/", ms = "/cmis/manualStatement/V2/";
        // banks and connections
        on(s, "POST", cr + "getBankPage", (d, c) -> ok(map("list", banks())));
        on(s, "POST", cr + "saveUserConnection", this::saveUserConnection);
        on(s, "POST", cr + "getSyncAccountResultNew", this::getSyncAccountResult);
        on(s, "GET", cr + "listImportAccounts", (d, c) -> ok(list(d.cards, k -> c.query.get("traceId") != null && c.query.get("traceId").equals(k.traceId), k -> cardBean(d, k))));
        on(s, "POST", cr + "saveUserBankSuggestion", (d, c) -> {
            d.suggestions.add(c.json());
            return ok(null);
        });
        for (String p : new String[]{cr + "updateAll", cr + "updateStatementByCrawlerNew", ac + "updateBankAccountsNew"}) {
            on(s, "POST", p, this::answered);
        }
        for (String p : new String[]{cr + "submitFirstName", cr + "submitLoginKey", cr + "submitEmailCode", "/cbms/mgapi/bill/V1/changeEmailLogin"}) {
            on(s, "POST", p, (d, c) -> {
                d.sent.add(c.json());
                if (c.path.endsWith("submitFirstName")) {
                    answer(d, c);
                }
                return ok(null);
            });
        }
        on(s, "GET", "/cbms/accountinfo/V2/listAccountStatus", (d, c) -> ok(list(d.cards, k -> k.bankType != 4 && firstOfLogin(d, k),
                k -> map("accountKey", k.bankId + "_" + k.account, "accountStatus", map("status", status(d, k), "codeConfigDTO", codeConfig(d, k))))));
        on(s, "POST", ac + "getBankAccountsNew", this::getBankAccounts);
        on(s, "POST", ac + "getBankAccountsWithAccount", this::getBankAccounts);
        on(s, "POST", cr + "updateAccountIsDisplay", this::updateAccountIsDisplay);
        on(s, "POST", ac + "removeAccount", (d, c) -> {
            d.cards.removeIf(k -> k.bankType != 4 && String.valueOf(k.bankId).equals(c.str("bankId")) && String.valueOf(k.account).equals(c.str("account")));
            prune(d);
            return map("code", "600", "msg", "Conta removida"); // RemoveAccountPresenter's success code
        });
        // credit cards and bills
        on(s, "POST", cr + "listCurrentStatements", this::listCurrentStatements);
        on(s, "POST", cr + "updateStatementStatus", this::updateStatementStatus);
        on(s, "GET", cr + "getCreditAccountInfo", (d, c) -> ok(list(d.cards, k -> k.type == 0 && shown(k), k -> map("balance", available(d, k), "bankId", k.bankId,
                "billUniqueId", uid(k), "card", k.number, "cardHolderName", k.holder, "nextBillDate", billingDate(monthOf(now()), 0)))));
        on(s, "GET", cr + "getCheckingAccountSum", (d, c) -> ok(map("checkingAccountSum", sum(d.cards, k -> k.type == 1 && shown(k), k -> balance(d, k)))));
        on(s, "GET", cr + "listCreditBillMonths", (d, c) -> ok(list(billMonths(), m -> true, m -> map("billMonth", m, "billMonthType", m.equals(monthOf(now())) ? 1 : 0))));
        on(s, "GET", cr + "getCreditInfo", this::getCreditInfo);
        s.on("GET", "/stand-in/bill/{id}.pdf", c -> new StandInServer.Reply(200, "application/pdf", BoletoApi.pdf("Fatura " + c.pathParams.get("id"))));
        on(s, "GET", cr + "listTransactionDetails", this::listTransactionDetails);
        on(s, "GET", cr + "deleteCreditInfo", (d, c) -> {
            d.cards.removeIf(k -> uid(k).equals(c.query.get("billLineId")));
            return prune(d);
        });
        on(s, "GET", cr + "getMonthlyConsumptionSummaryInfo", (d, c) -> ok(list(billMonths(), m -> true, m -> map("month", m,
                "amount", -sum(d.txs, t -> t.source == 1 && monthOf(t.date).equals(m) && t.amount < 0, t -> t.amount)))));
        on(s, "GET", cr + "getMonthlyTransactionDetail", this::getMonthlyTransactionDetail);
        on(s, "GET", "/cbms/calendar/V1/listCalendarBillMonths", this::listCalendarBillMonths);
        on(s, "GET", "/cbms/calendar/V1/listCalendarCreditInfos", (d, c) -> { // the calendar's month: the bills that fall due in it
            String bill = billMonths().stream().filter(m -> monthOf(dueDate(m)).equals(c.query.get("billMonth"))).findFirst().orElse(null);
            return ok(map("creditInfos", list(d.cards, k -> k.type == 0 && shown(k) && bill != null, k -> creditInfo(d, k, bill)),
                    "checkingFutures", list(d.futures, f -> monthOf(f.date).equals(c.query.get("billMonth")) && shown(card(d, f.cardId)), f -> future(d, f))));
        });
        // checking, investment and gig accounts, futures, fees
        for (String kind : new String[]{"Checking", "Investment", "Gig"}) {
            on(s, "GET", ac + "get" + kind + "Account", (d, c) -> {
                Card k = account(d, c);
                return ok(k == null ? null : map("account", k.account, "balance", balance(d, k), "bankLogo", "", "bankName", k.bankName, "isDisplay", k.isDisplay));
            });
            on(s, "GET", ac + "list" + kind + "BillMonths", (d, c) -> ok(account(d, c) == null ? new ArrayList<>() : billMonths()));
            on(s, "GET", ac + "list" + kind + "TransactionDetails", (d, c) -> {
                Card k = account(d, c);
                return ok(k == null ? new ArrayList<>() : txList(d, t -> t.cardId == k.id && monthOf(t.date).equals(c.query.get("billMonth"))));
            });
        }
        on(s, "GET", ac + "listCheckingFutures", (d, c) -> ok(list(d.futures, f -> f.date >= startOfToday() && shown(card(d, f.cardId)), f -> future(d, f))));
        on(s, "GET", ac + "getCheckingFutureInfo", (d, c) -> ok(list(d.futures, f -> String.valueOf(f.id).equals(c.query.get("id")), f -> future(d, f)).stream().findFirst().orElse(null)));
        on(s, "POST", ac + "updateCheckingFutureInfo", (d, c) -> {
            d.futures.stream().filter(f -> String.valueOf(f.id).equals(c.str("id"))).forEach(f -> f.title = c.str("transTitle"));
            return ok(null);
        });
        on(s, "GET", ac + "deleteCheckingFuture", (d, c) -> {
            d.futures.removeIf(f -> String.valueOf(f.id).equals(c.query.get("id")));
            return ok(null);
        });
        on(s, "GET", "/cbms/bankfee/V1/listBankFeeMonths", (d, c) -> { // oldest first, through the current month, whose month before the screen selects
            TreeSet<String> fees = months(d.txs, t -> t.subcategoryId == 111 && shown(card(d, t.cardId)));
            return ok(fees.isEmpty() ? new ArrayList<>() : monthsUntilNow(fees));
        });
        on(s, "GET", "/cbms/bankfee/V1/getBankFeeDetail", this::getBankFeeDetail);
        // filter settings
        on(s, "GET", "/cbms/user/statementConfig/V1/queryStatementConfig", (d, c) -> ok(map("filterType", d.statementCfg[0], "day", d.statementCfg[1])));
        on(s, "POST", "/cbms/user/statementConfig/V1/saveOrUpdateStatementConfig", (d, c) -> {
            d.statementCfg = new int[]{c.num("filterType"), c.num("day")};
            return ok(null);
        });
        on(s, "GET", "/cbms/user/expenseConfig/V1/queryExpenseAnalysisConfig", (d, c) -> ok(map("filterType", d.expenseCfg[0], "day", d.expenseCfg[1])));
        on(s, "POST", "/cbms/user/expenseConfig/V1/saveOrUpdateExpenseAnalysisConfig", (d, c) -> {
            d.expenseCfg = new int[]{c.num("filterType"), c.num("day")};
            return ok(null);
        });
        // spending analysis, transactions, categories
        on(s, "GET", ea + "queryTimeLine", this::queryTimeLine);
        on(s, "GET", ea + "queryCategoryStats", this::queryCategoryStats);
        on(s, "GET", ea + "querySingleLevelCategoryStats", this::querySingleLevelCategoryStats);
        on(s, "POST", ea + "saveOrUpdateTransactionDetail", this::saveOrUpdateTransactionDetail);
        on(s, "DELETE", ea + "deleteManualDetail", (d, c) -> {
            d.txs.removeIf(t -> String.valueOf(t.id).equals(c.query.get("id")));
            return ok(null);
        });
        on(s, "GET", ea + "listSystemSubcategorys", (d, c) -> ok(systemSubcategories(c.query.get("appCategoryId"), null)));
        on(s, "GET", ea + "listSystemSubcategorySummarys", this::listSystemSubcategorySummarys);
        on(s, "GET", ea + "listUserDefineSubcategorys", (d, c) -> ok(list(d.cats, k -> inCategory(k.appCategoryId, c.query.get("appCategoryId")),
                k -> map("id", k.id, "appCategoryId", k.appCategoryId, "name", k.name, "icon", "", "color", "9B9B9B"))));
        on(s, "POST", ea + "saveOrUpdateUserDefineCategory", this::saveOrUpdateUserDefineCategory);
        on(s, "DELETE", ea + "deleteUserDefineCategory", this::deleteUserDefineCategory);
        // virtual checking accounts
        on(s, "POST", ac + "saveOrUpdateVirtualCheckingAccount", this::saveOrUpdateVirtualCheckingAccount);
        on(s, "GET", ac + "listVirtualCheckingAccounts", (d, c) -> ok(list(d.cards, k -> k.bankType == 4, k -> map("id", k.id, "accountName", k.bankName, "account", k.number))));
        on(s, "GET", ac + "getVirtualCheckingAccount", (d, c) -> {
            Card k = card(d, parse(c.query.get("id")));
            return k == null || k.bankType != 4 ? fail("1001", "Conta não encontrada") : ok(virtualBean(d, k));
        });
        on(s, "DELETE", ac + "deleteVirtualCheckingAccount", (d, c) -> {
            int id = parse(c.query.get("id"));
            d.cards.removeIf(k -> k.bankType == 4 && k.id == id);
            d.txs.removeIf(t -> t.virtualId == id);
            return ok(null);
        });
        on(s, "GET", ac + "listVirtualCheckingBillMonths", (d, c) -> ok(monthsUntilNow(months(d.txs, t -> String.valueOf(t.virtualId).equals(c.query.get("id"))))));
        on(s, "GET", ac + "listVirtualCheckingTransDetails", (d, c) -> ok(txList(d, t -> String.valueOf(t.virtualId).equals(c.query.get("id")) && monthOf(t.date).equals(c.query.get("billMonth")))));
        // manual bills and receivables
        on(s, "POST", "/cmis/manualStatementDef/V1/addManualStatementDef", this::saveManualStatementDef);
        on(s, "POST", "/cmis/manualStatementDef/V1/updateManualStatementDef", this::saveManualStatementDef);
        on(s, "POST", "/cmis/manualStatementDef/V1/delManualStatementDef", (d, c) -> {
            d.defs.removeIf(f -> String.valueOf(f.id).equals(c.str("id")));
            return ok(null);
        });
        on(s, "GET", ms + "listManualStatements", (d, c) -> ok(list(d.defs, f -> open(f) > 0, f -> instalment(f, open(f)))));
        on(s, "GET", ms + "listManualStatementsByMonth", (d, c) -> ok(byMonth(d, null, c.query.get("month"))));
        on(s, "GET", ms + "listManualStatementDetail", this::listManualStatementDetail);
        on(s, "GET", ms + "listManualStatementDetailByMonth", (d, c) -> ok(byMonth(d, c.query.get("statementdefId"), c.query.get("month"))));
        on(s, "POST", "/cmis/manualOpenStatement/V1/updateManualOpenStatementstatus", this::markInstalment);
        on(s, "POST", "/cmis/manualCloseStatement/V1/updateManualCloseStatementstatus", this::markInstalment);
    }

    /** Test hook: the user's bank asks (a codeConfigDTO: errorType, popup texts, extendInfo) until answered. */
    public void ask(int userId, String codeConfigJson) {
        synchronized (server) {
            byUser.computeIfAbsent(userId, k -> new Data()).prompt = com.google.gson.JsonParser.parseString(codeConfigJson).getAsJsonObject();
        }
    }

    /** Test hook: what the user last answered the bank (code, password or the bill retried). */
    public String answer(int userId) {
        synchronized (server) {
            return byUser.computeIfAbsent(userId, k -> new Data()).answer;
        }
    }

    // ---- plumbing ----

    private void on(StandInServer s, String method, String path, UserHandler h) {
        s.on(method, path, c -> {
            MainApi.User u = main.auth(c);
            if (u == null) {
                return MainApi.tokenUnused();
            }
            Data d = byUser.computeIfAbsent(u.id, k -> new Data());
            d.nick = u.nickName;
            return h.handle(d, c);
        });
    }

    static <T> List<Object> list(List<T> items, Predicate<T> keep, java.util.function.Function<T, Object> bean) {
        List<Object> out = new ArrayList<>();
        for (T t : items) {
            if (keep.test(t)) {
                out.add(bean.apply(t));
            }
        }
        return out;
    }

    static <T> double sum(List<T> items, Predicate<T> keep, java.util.function.ToDoubleFunction<T> value) {
        return items.stream().filter(keep).mapToDouble(value).sum();
    }

    static int parse(String s) {
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(time);
    }

    static String monthOf(long time) {
        return fmt("yyyyMM", time);
    }

    /** Midnight of day (1-based; 0 = last day) of the month shift months from "yyyyMM". */
    static long day(String month, int shift, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(4, 6)) - 1 + shift, 1);
        cal.set(Calendar.DAY_OF_MONTH, day == 0 ? cal.getActualMaximum(Calendar.DAY_OF_MONTH) : Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return cal.getTimeInMillis();
    }

    static long addMonths(long time, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.add(Calendar.MONTH, months);
        return cal.getTimeInMillis();
    }

    static long startOfToday() {
        return day(monthOf(now()), 0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** Connected accounts' bills: the last closed month and the open one. */
    static List<String> billMonths() {
        List<String> out = new ArrayList<>();
        out.add(monthOf(addMonths(now(), -1)));
        out.add(monthOf(now()));
        return out;
    }

    static TreeSet<String> months(List<Tx> txs, Predicate<Tx> keep) {
        TreeSet<String> out = new TreeSet<>();
        txs.stream().filter(keep).forEach(t -> out.add(monthOf(t.date)));
        return out;
    }

    /** Every month from the first one given up to now (the current month at least). */
    static List<String> monthsUntilNow(TreeSet<String> months) {
        List<String> out = new ArrayList<>();
        String m = months.isEmpty() ? monthOf(now()) : months.first();
        for (; m.compareTo(monthOf(now())) <= 0; m = monthOf(day(m, 1, 1))) {
            out.add(m);
        }
        return out;
    }

    static boolean shown(Card k) {
        return k != null && "1".equals(k.isDisplay);
    }

    /** Drops the postings and futures of accounts no longer there. */
    static Object prune(Data d) {
        d.futures.removeIf(f -> card(d, f.cardId) == null);
        d.txs.removeIf(t -> t.source != 3 && card(d, t.cardId) == null);
        return ok(null);
    }

    static Card card(Data d, int id) {
        return d.cards.stream().filter(k -> k.id == id).findFirst().orElse(null);
    }

    static String uid(Card k) {
        return k.bankId + "_" + k.account + "_" + k.id;
    }

    /** The first non-credit account of bankId + account (the login's number, or the card's). */
    static Card account(Data d, Call c) {
        return d.cards.stream().filter(k -> k.type != 0 && String.valueOf(k.bankId).equals(c.query.get("bankId"))
                && (c.query.get("account") == null || c.query.get("account").equals(k.account) || c.query.get("account").equals(k.number))).findFirst().orElse(null);
    }

    double balance(Data d, Card k) {
        return k.base + sum(d.txs, t -> k.bankType == 4 ? t.virtualId == k.id : t.cardId == k.id && k.type != 0, t -> t.amount);
    }

    /** What a card still owes for a bill month (positive cents). */
    static double billTotal(Data d, Card k, String month) {
        return -sum(d.txs, t -> t.cardId == k.id && monthOf(t.date).equals(month), t -> t.amount);
    }

    double available(Data d, Card k) {
        double owed = 0;
        for (String m : billMonths()) {
            owed += k.paid.contains(m) ? 0 : billTotal(d, k, m);
        }
        return k.base - owed;
    }

    static long billingDate(String month, int shift) {
        return day(month, shift, 0);
    }

    static long dueDate(String month) {
        return day(month, 1, 10);
    }

    /** 1 paid, -1 overdue, 0 to pay. */
    static int payFlag(Card k, String month) {
        return k.paid.contains(month) ? 1 : dueDate(month) < startOfToday() ? -1 : 0;
    }

    // ---- banks and connections ----

    static List<Object> banks() {
        List<Object> out = new ArrayList<>();
        for (Object[] b : BANKS) {
            out.add(map("id", b[0], "bankCode", b[1], "bankName", b[2], "bankType", b[3], "bankLogo", "", "beta", false,
                    "flag", 0, "paramUrl", "", "repairStatus", 1, "repairText", ""));
        }
        return out;
    }

    /** The first account of k's bank login, which answers for the login's status. */
    static boolean firstOfLogin(Data d, Card k) {
        return d.cards.stream().filter(x -> x.bankId == k.bankId && x.account.equals(k.account)).findFirst().orElse(null) == k;
    }

    /** The account types a login of the bank holds, as the app sums them (1 checking; 2 savings and 4 investment): a card
     * issuer's card, a driver's earnings, an investment bank's investments, a company's checking and card; else a card,
     * checking and savings (Nubank and Inter, whose savings column reads "Poupança e investimento", investments too). */
    static int[] types(int bankId) {
        int bankType = bankType(bankId);
        return bankId == 1001 ? new int[]{0} : bankId == 701 || bankId == 702 ? new int[]{1} : bankType == 2 ? new int[]{4}
                : bankType == 3 ? new int[]{0, 1} : bankId == 3 || bankId == 8 ? new int[]{0, 1, 2, 4} : new int[]{0, 1, 2};
    }

    /** 2 for an investment bank, 3 a company's; 1 otherwise. */
    static int bankType(int bankId) {
        for (Object[] b : BANKS) {
            if (b[0].equals(bankId)) {
                return (Integer) b[3];
            }
        }
        return 1;
    }

    static String bankName(int bankId, String given) {
        for (Object[] b : BANKS) {
            if (b[0].equals(bankId)) {
                return (String) b[2];
            }
        }
        return given == null || given.isEmpty() ? "Banco " + bankId : given;
    }

    private Object saveUserConnection(Data d, Call c) {
        int bankId = parse(c.str("bankId"));
        String login = first(c.str("account"), c.str("cpf"), c.str("userName"));
        if (bankId == 0 || login == null) {
            return fail("1001", "Informe os dados de acesso do banco");
        }
        d.sent.add(c.json());
        String traceId = UUID.randomUUID().toString().replace("-", "");
        d.polls.put(traceId, new int[]{0, bankId, askOnSync});
        d.cards.removeIf(k -> k.bankType != 4 && k.bankId == bankId && login.equals(k.login));
        prune(d);
        int seed = Math.abs((bankId + ":" + d.seq).hashCode());
        String name = bankName(bankId, c.str("bankName"));
        String account = String.format("%05d-%d", seed % 100000, seed / 100000 % 10);
        for (int type : types(bankId)) {
            Card k = new Card();
            k.id = d.seq++;
            k.bankId = bankId;
            k.bankCode = c.str("bankCode");
            k.bankName = name;
            k.bankType = bankType(bankId);
            k.account = account;
            k.login = login;
            k.holder = first(d.nick, name);
            k.type = type;
            k.traceId = traceId;
            k.number = String.format("%04d", (seed / (type + 1)) % 10000);
            k.base = type == 0 ? 500000 + seed % 10 * 100000 : type == 1 ? 150000 + seed % 7 * 25000 : 800000 + seed % 9 * 50000;
            k.paid.add(billMonths().get(0));
            d.cards.add(k);
            postings(d, k, seed);
        }
        return ok(traceId);
    }

    /** A few deterministic postings per connected account in each bill month, and one upcoming debit. */
    private void postings(Data d, Card k, int seed) {
        String[][] credit = {{"Supermercado Pão de Mel", "102"}, {"Posto Avenida", "103"}, {"Restaurante Sabor da Casa", "101"}, {"Loja Online Compras", "108"}, {"Loja Online Compras 1/3", "108"}};
        String[][] checking = {{"Salário", "201"}, {"Aluguel", "105"}, {"Conta de luz", "106"}, {"Tarifa pacote de serviços", "111"}};
        String[][] kind = k.type == 0 ? credit : k.type == 1 ? checking : new String[][]{{"Rendimento", "202"}};
        for (String month : billMonths()) {
            for (int i = 0; i < kind.length; i++) {
                Tx t = new Tx();
                t.id = d.seq++;
                t.cardId = k.id;
                t.source = k.type == 0 ? 1 : 2;
                // the first one and the instalment fall on day 1, so this month always has some
                t.date = day(month, 0, i == 4 ? 1 : 1 + i * 6);
                if (t.date > now()) {
                    continue;
                }
                String[] p = kind[i];
                t.desc = p[0];
                t.instalment = i == 4;
                t.subcategoryId = Integer.parseInt(p[1]);
                int cents = 1990 + (seed >> i) % 30000;
                t.amount = k.type > 1 ? Math.round(k.base * 0.005) : k.type == 1 && i == 0 ? 350000 + seed % 5 * 10000 : -(k.type == 1 && i == 3 ? 3290 : cents);
                d.txs.add(t);
            }
        }
        if (k.type == 1) {
            Future f = new Future();
            f.id = d.seq++;
            f.cardId = k.id;
            f.amount = -(12000 + seed % 8000);
            // about five days ahead, kept in this month and off the bills' due day (the 10th), so the calendar's month shows it apart
            int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH), ahead = Math.min(today + 5, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
            f.date = ahead == today ? startOfToday() + 86399_000L : day(monthOf(now()), 0, ahead == 10 ? 11 : ahead);
            f.title = "Débito automático";
            f.desc = "Débito automático agendado";
            d.futures.add(f);
        }
    }

    static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.trim().isEmpty()) {
                return v.trim();
            }
        }
        return null;
    }

    /** The first poll answers "still importing" (no data), the next ones success. */
    private Object getSyncAccountResult(Data d, Call c) {
        int[] p = d.polls.get(c.query.get("traceId"));
        if (p == null) {
            return fail("1001", "Conexão não encontrada");
        }
        int ask = p[0]++ == 0 ? -1 : p[2];
        if (ask > 0) {
            p[2] = 0; // asked once; the answer lets the connection finish
            askOnSync = 0;
        }
        return ask == -1 ? ok(null) : ok(map("id", 0, "bankId", p[1], "importSuccess", ask == 0, "errorType", ask, "subErrorType", 0,
                "popupTitleText", ask == 0 ? null : "Código de segurança", "popupContentText", ask == 0 ? null : "Informe o código enviado pelo banco",
                "popupForwardButton", "Enviar", "popupReverseButton", "Cancelar",
                "pageTitleText", ask == 0 ? "Conta conectada!" : null, "pageSubTitleText", ask == 0 ? "Suas contas e faturas já aparecem no app." : null,
                "pageForwardButton", ask == 0 ? "Concluir" : null));
    }

    Map<String, Object> cardBean(Data d, Card k) {
        return map("id", k.id, "bankId", String.valueOf(k.bankId), "card", k.number, "type", k.type,
                "typeName", k.bankType == 4 ? "Conta virtual" : new String[]{"Cartão de crédito", "Conta corrente", "Poupança", "", "Conta de investimento"}[k.type],
                "isDisplay", k.isDisplay, "balance", k.type == 0 ? -(k.base - available(d, k)) : balance(d, k));
    }

    /** One entry per bank login (virtual accounts one each, bankType 4), its cards inside. */
    private Object getBankAccounts(Data d, Call c) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        int bankId = c.num("bankId");
        for (Card k : d.cards) {
            if (bankId != 0 && k.bankId != bankId || c.str("account") != null && !c.str("account").equals(k.account)) {
                continue;
            }
            Map<String, Object> g = groups.computeIfAbsent(k.bankType == 4 ? "v" + k.id : k.bankId + "_" + k.account, x -> map("account", k.account,
                    "bankId", k.bankId, "bankLogo", "", "bankName", k.bankName, "bankType", k.bankType, "cardHolder", k.holder,
                    "cards", new ArrayList<>(), "progress", 0, "repairStatus", 1, "status", k.status, "codeConfigDTO", codeConfig(k), "traceId", k.traceId, "hideStatus", false));
            @SuppressWarnings("unchecked") List<Object> cards = (List<Object>) g.get("cards");
            cards.add(cardBean(d, k));
        }
        return ok(new ArrayList<>(groups.values()));
    }

    private Object updateAccountIsDisplay(Data d, Call c) {
        Card k = card(d, parse(c.str("id")));
        if (k == null) {
            return fail("1001", "Conta não encontrada");
        }
        k.isDisplay = "1".equals(c.str("isDisplay")) ? "1" : "0";
        return ok(null);
    }

    // ---- credit card bills ----

    Map<String, Object> statement(Data d, Card k, String month) {
        long billing = billingDate(month, 0);
        return map("id", k.id * 100 + billMonths().indexOf(month), "bankId", k.bankId, "bankName", k.bankName, "bankCode", k.bankCode,
                "cardHolder", k.holder, "startDate", day(month, 0, 1), "billingDate", billing, "dueDate", dueDate(month), "billMonth", month,
                "totalPayment", billTotal(d, k, month), "minimalPayment", String.valueOf(Math.round(billTotal(d, k, month) * 0.15)),
                "creditLimit", k.base, "availableCredit", (int) available(d, k), "status", status(d, k), "importType", 0, // 0: a connected bank's bill (the home's action button answers only these)
                "codeConfigDTO", codeConfig(d, k), "billUniqueId", uid(k),
                "cards", k.number, "deleteFlag", 0, "account", k.account, "bankLogo", "", "flag", 0, "payFlag", payFlag(k, month),
                "repairStatus", 1, "traceId", k.traceId, "newFlag", 0, "progress", 0, "type", 0, "missFlag", 0,
                "nextBillDate", billingDate(monthOf(now()), billing < now() ? 1 : 0), "lastUpdateSuccTime", now());
    }

    private Object listCurrentStatements(Data d, Call c) {
        List<Object> out = new ArrayList<>();
        for (Card k : d.cards) {
            for (String m : billMonths()) {
                if (k.type == 0 && shown(k) && (m.equals(monthOf(now())) || !k.paid.contains(m))) {
                    out.add(statement(d, k, m));
                }
            }
        }
        return ok(out);
    }

    private Object updateStatementStatus(Data d, Call c) {
        int id = c.num("id");
        Card k = card(d, id / 100);
        if (k == null || id % 100 >= billMonths().size()) {
            return fail("1001", "Fatura não encontrada");
        }
        String month = billMonths().get(id % 100);
        if (c.num("payFlag") == 1) {
            k.paid.add(month);
        } else {
            k.paid.remove(month);
        }
        return ok(null);
    }

    Card creditCard(Data d, String billLineId) {
        return d.cards.stream().filter(k -> k.type == 0 && (uid(k).equals(billLineId) || String.valueOf(k.id).equals(billLineId))).findFirst().orElse(null);
    }

    Map<String, Object> creditInfo(Data d, Card k, String month) {
        Map<String, Object> m = statement(d, k, month);
        m.put("minimalPayment", Math.round(billTotal(d, k, month) * 0.15));
        m.put("billMonthType", month.equals(monthOf(now())) ? 1 : 0);
        // the bill's digitable line and the bank's PDF of it
        m.put("barCode", "34191" + month + String.format("%036d", k.id));
        m.put("originalPdfUrl", server.url() + "/stand-in/bill/" + uid(k) + "_" + month + ".pdf");
        return m;
    }

    private Object getCreditInfo(Data d, Call c) {
        Card k = creditCard(d, c.query.get("billLineId"));
        String month = first(c.query.get("billMonth"), monthOf(now()));
        return k == null ? fail("1001", "Fatura não encontrada") : ok(creditInfo(d, k, month));
    }

    private Object listTransactionDetails(Data d, Call c) {
        Card k = creditCard(d, c.query.get("billLineId"));
        String month = first(c.query.get("billMonth"), monthOf(now()));
        Predicate<Tx> in = t -> k != null && t.cardId == k.id && monthOf(t.date).equals(month);
        return ok(map("transactionDetail", txList(d, in.and(t -> !t.instalment)), "installmentDetail", txList(d, in.and(t -> t.instalment)),
                "transactionDetailSummary", map("total", sum(d.txs, in, t -> t.amount), "installmentTotal", sum(d.txs, in.and(t -> t.instalment), t -> t.amount),
                        "transactionTotal", sum(d.txs, in.and(t -> !t.instalment), t -> t.amount))));
    }

    private Object getMonthlyTransactionDetail(Data d, Call c) {
        String month = c.query.get("month");
        Predicate<Tx> in = t -> t.source == 1 && monthOf(t.date).equals(month) && shown(card(d, t.cardId));
        java.util.function.Function<Tx, Object> bean = t -> map("bankName", card(d, t.cardId).bankName,
                "billDate", t.date, "cardNum", card(d, t.cardId).number, "transAmount", t.amount, "transCurrency", "BRL", "transDescription", t.desc);
        return ok(map("transactionDetail", list(d.txs, in.and(t -> !t.instalment), bean), "installmentDetail", list(d.txs, in.and(t -> t.instalment), bean),
                "transactionDetailSummary", map("total", sum(d.txs, in, t -> t.amount), "installmentTotal", sum(d.txs, in.and(t -> t.instalment), t -> t.amount),
                        "transactionTotal", sum(d.txs, in.and(t -> !t.instalment), t -> t.amount))));
    }

    /** The months in which bills fall due (a card's bill the month after it closes), as the calendar places them. */
    private Object listCalendarBillMonths(Data d, Call c) {
        TreeSet<String> months = new TreeSet<>();
        if (d.cards.stream().anyMatch(k -> k.type == 0 && shown(k))) {
            billMonths().forEach(m -> months.add(monthOf(dueDate(m))));
        }
        for (Def f : d.defs) {
            for (int k = 1; k <= count(f); k++) {
                months.add(monthOf(expiry(f, k)));
            }
        }
        return ok(new ArrayList<>(months));
    }

    // ---- accounts, futures, fees ----

    Map<String, Object> future(Data d, Future f) {
        Card k = card(d, f.cardId);
        return map("id", f.id, "account", k.number, "bankName", k.bankName, "bankDescription", k.bankName + " " + k.number,
                "checkingFutureName", f.title, "holderName", k.holder, "transAmount", f.amount, "transDate", f.date,
                "transDescription", f.desc, "transTitle", f.title);
    }

    private Object getBankFeeDetail(Data d, Call c) {
        String month = c.query.get("billMonth");
        List<Object> out = new ArrayList<>();
        for (Card k : d.cards) {
            List<Object> details = list(d.txs, t -> t.cardId == k.id && t.subcategoryId == 111 && monthOf(t.date).equals(month),
                    t -> map("amount", t.amount, "description", t.desc));
            if (!details.isEmpty() && shown(k)) {
                out.add(map("account", k.number, "bankId", k.bankId, "bankName", k.bankName, "total",
                        sum(d.txs, t -> t.cardId == k.id && t.subcategoryId == 111 && monthOf(t.date).equals(month), t -> t.amount),
                        "fees", java.util.Collections.singletonList(map("category", "Tarifas bancárias", "details", details))));
            }
        }
        return ok(out);
    }

    // ---- transactions and spending analysis ----

    Map<String, Object> txBean(Data d, Tx t) {
        Card k = card(d, t.cardId > 0 ? t.cardId : t.virtualId);
        return map("id", t.id, "card", k == null ? "" : k.number, "needCalc", t.needCalc, "sourceDesc", k == null ? "" : k.bankName + " " + k.number,
                "subcategoryId", t.subcategoryId, "transAmount", t.amount, "transCurrency", "BRL", "transDate", t.date,
                "transDescription", t.desc, "transSource", t.source, "transType", 1, "virtualAccountId", t.virtualId);
    }

    /** Newest first. */
    List<Object> txList(Data d, Predicate<Tx> keep) {
        List<Tx> txs = new ArrayList<>(d.txs);
        txs.sort(Comparator.comparingLong((Tx t) -> t.date).reversed());
        return list(txs, keep, t -> txBean(d, t));
    }

    /** The transactions of shown accounts, virtual accounts and manual entries between two yyyyMMdd days. */
    Predicate<Tx> inRange(Data d, String start, String end) {
        return t -> {
            String day = fmt("yyyyMMdd", t.date);
            Card k = card(d, t.cardId > 0 ? t.cardId : t.virtualId);
            return (t.source == 3 && t.virtualId == -1 || shown(k)) && start != null && end != null && day.compareTo(start) >= 0 && day.compareTo(end) <= 0;
        };
    }

    /** appCategoryId of a subcategory (system or user's), else by the amount's sign. */
    int appCategory(Data d, Tx t) {
        for (Object[] s : SYSTEM) {
            if (s[0].equals(t.subcategoryId)) {
                return (Integer) s[1];
            }
        }
        for (Cat k : d.cats) {
            if (k.id == t.subcategoryId) {
                return k.appCategoryId;
            }
        }
        return t.amount < 0 ? 1 : 2;
    }

    static int sectionOf(String type) {
        return "income".equals(type) ? 2 : "other".equals(type) ? 3 : 1;
    }

    /** {categories, details, total} of one section (1 expense, 2 income, 3 other) in a range. */
    Map<String, Object> stats(Data d, int section, String start, String end) {
        Predicate<Tx> in = inRange(d, start, end).and(t -> appCategory(d, t) == section);
        double total = sum(d.txs, in.and(t -> t.needCalc == 1), t -> t.amount);
        Map<Integer, double[]> bySub = new LinkedHashMap<>();
        d.txs.stream().filter(in.and(t -> t.needCalc == 1)).forEach(t -> bySub.computeIfAbsent(t.subcategoryId, x -> new double[1])[0] += t.amount);
        List<Object> categories = new ArrayList<>();
        bySub.entrySet().stream().sorted((a, b) -> Double.compare(Math.abs(b.getValue()[0]), Math.abs(a.getValue()[0]))).forEach(e ->
                categories.add(map("categoryId", e.getKey(), "name", subcategoryName(d, e.getKey()), "total", e.getValue()[0],
                        "percent", total == 0 ? 0 : e.getValue()[0] / total)));
        return map("categories", categories, "details", txList(d, in), "total", total);
    }

    String subcategoryName(Data d, int id) {
        for (Object[] s : SYSTEM) {
            if (s[0].equals(id)) {
                return (String) s[3];
            }
        }
        return d.cats.stream().filter(k -> k.id == id).map(k -> k.name).findFirst().orElse("Sem categoria");
    }

    private Object queryTimeLine(Data d, Call c) {
        long first = d.txs.stream().mapToLong(t -> t.date).min().orElse(day(monthOf(now()), 0, 1));
        return ok(map("startTime", fmt("yyyyMMdd", Math.min(first, day(monthOf(now()), 0, 1))), "endTime", fmt("yyyyMMdd", now())));
    }

    private Object queryCategoryStats(Data d, Call c) {
        String start = c.query.get("startDate"), end = c.query.get("endDate");
        return ok(map("status", 1, "expense", stats(d, 1, start, end), "income", stats(d, 2, start, end), "other", stats(d, 3, start, end)));
    }

    private Object querySingleLevelCategoryStats(Data d, Call c) {
        Map<String, Object> s = stats(d, sectionOf(c.query.get("type")), c.query.get("startDate"), c.query.get("endDate"));
        if (!"1".equals(c.query.get("showDetail"))) {
            s.put("details", new ArrayList<>());
        }
        return ok(s);
    }

    /** Adds (no id: a manual entry, or one of a virtual account) or edits a transaction (also a bank one's category). */
    private Object saveOrUpdateTransactionDetail(Data d, Call c) {
        Tx t = d.txs.stream().filter(x -> String.valueOf(x.id).equals(c.str("id"))).findFirst().orElse(null);
        if (t == null) {
            if (first(c.str("id")) != null) {
                return fail("1001", "Transação não encontrada");
            }
            t = new Tx();
            t.id = d.seq++;
            t.desc = c.str("transDescription");
            d.txs.add(t);
        }
        JsonObject j = c.json();
        if (j.has("subcategoryId")) {
            t.subcategoryId = c.num("subcategoryId");
        }
        if (j.has("transAmount") && t.source == 3) { // a bank's amount and date stay as crawled
            t.amount = j.get("transAmount").getAsDouble();
        }
        if (first(c.str("transDate")) != null && t.source == 3) {
            t.date = Long.parseLong(c.str("transDate").trim());
        }
        if (first(c.str("newTransDescription")) != null) {
            t.desc = c.str("newTransDescription");
        }
        if (first(c.str("needCalc")) != null) {
            t.needCalc = c.num("needCalc");
        }
        if (t.source == 3) {
            Card v = card(d, parse(c.str("virtualAccountId")));
            t.virtualId = v != null && v.bankType == 4 ? v.id : -1;
        }
        return ok(null);
    }

    /** Test hook: "amount@subcategoryId" (cents; " excluded" when left out of the totals) of a user's transactions with that description. */
    public List<String> txs(String email, String desc) {
        Data d = byUser.getOrDefault(main.findUser(email).id, new Data());
        return d.txs.stream().filter(t -> desc.equals(t.desc)).map(t -> t.amount + "@" + t.subcategoryId + (t.needCalc == 1 ? "" : " excluded")).collect(java.util.stream.Collectors.toList());
    }

    // ---- categories ----

    static boolean inCategory(int appCategoryId, String wanted) {
        return wanted == null || "0".equals(wanted) || String.valueOf(appCategoryId).equals(wanted);
    }

    static List<Object> systemSubcategories(String appCategoryId, String parent) {
        List<Object> out = new ArrayList<>();
        for (Object[] s : SYSTEM) {
            if (inCategory((Integer) s[1], appCategoryId) && (parent == null || parent.equals(s[2]))) {
                out.add(map("id", s[0], "appCategoryId", s[1], "subcategoryName", s[3], "color", s[4], "icon", ""));
            }
        }
        return out;
    }

    private Object listSystemSubcategorySummarys(Data d, Call c) {
        List<Object> out = new ArrayList<>();
        for (Object[] s : SYSTEM) {
            List<Object> subs = systemSubcategories(c.query.get("appCategoryId"), (String) s[2]);
            if (!subs.isEmpty() && out.stream().noneMatch(o -> s[2].equals(((Map<?, ?>) o).get("categoryName")))) {
                out.add(map("categoryName", s[2], "subcategorys", subs));
            }
        }
        return ok(out);
    }

    /** "5001": a category of that name already exists in the same group. */
    private Object saveOrUpdateUserDefineCategory(Data d, Call c) {
        String name = first(c.str("name"));
        if (name == null) {
            return fail("1001", "Informe o nome da categoria");
        }
        Cat found = d.cats.stream().filter(x -> String.valueOf(x.id).equals(c.str("id"))).findFirst().orElse(null);
        int app = found != null ? found.appCategoryId : parse(c.str("appCategoryId"));
        boolean taken = d.cats.stream().anyMatch(x -> x != found && x.appCategoryId == app && x.name.trim().equalsIgnoreCase(name))
                || java.util.Arrays.stream(SYSTEM).anyMatch(s -> s[1].equals(app) && ((String) s[3]).equalsIgnoreCase(name));
        if (taken) {
            return fail("5001", "Já existe uma categoria com este nome");
        }
        Cat k = found;
        if (k == null) {
            k = new Cat();
            k.id = 10000 + d.seq++;
            k.appCategoryId = app;
            d.cats.add(k);
        }
        k.name = c.str("name");
        return ok(null);
    }

    /** Its transactions fall back to the group's "others" subcategory. */
    private Object deleteUserDefineCategory(Data d, Call c) {
        Cat k = d.cats.stream().filter(x -> String.valueOf(x.id).equals(c.query.get("id"))).findFirst().orElse(null);
        if (k != null) {
            d.cats.remove(k);
            d.txs.stream().filter(t -> t.subcategoryId == k.id).forEach(t -> t.subcategoryId = k.appCategoryId == 1 ? 112 : k.appCategoryId == 2 ? 203 : 390);
        }
        return ok(null);
    }

    // ---- virtual checking accounts ----

    Map<String, Object> virtualBean(Data d, Card k) {
        return map("id", k.id, "accountName", k.bankName, "account", k.number, "holderName", k.holder, "balance", balance(d, k),
                "bankLogo", "", "isDisplay", k.isDisplay);
    }

    /** The balance sent is the account's balance now; its transactions stay. Answers the id. */
    private Object saveOrUpdateVirtualCheckingAccount(Data d, Call c) {
        if (first(c.str("accountName")) == null) {
            return fail("1001", "Informe o nome da conta");
        }
        Card k = first(c.str("id")) == null ? null : card(d, parse(c.str("id")));
        if (k == null) {
            k = new Card();
            k.id = d.seq++;
            k.bankType = 4;
            k.type = 1;
            k.bankId = 0;
            k.account = "virtual" + k.id;
            d.cards.add(k);
        }
        k.bankName = c.str("accountName");
        k.number = c.str("account");
        k.holder = c.str("holderName");
        k.base = 0;
        JsonElement balance = c.json().get("balance");
        k.base = (balance == null ? 0 : balance.getAsDouble()) - balance(d, k);
        return ok(String.valueOf(k.id));
    }

    // ---- manual bills and receivables ----

    /** Instalments the definition has so far (open-ended ones: up to a year past the open one). */
    static int count(Def f) {
        if (f.recurrenceCnt > 0) {
            return f.recurrenceCnt;
        }
        int k = 1;
        while (f.paid.contains(k)) {
            k++;
        }
        return k + 11;
    }

    static long expiry(Def f, int k) {
        return addMonths(f.firstExpiry, k - 1);
    }

    /** The first unpaid instalment, 0 when all are paid. */
    static int open(Def f) {
        for (int k = 1; k <= count(f); k++) {
            if (!f.paid.contains(k)) {
                return k;
            }
        }
        return 0;
    }

    /** status 1 paid, 2 overdue, 0 to come. */
    static Map<String, Object> instalment(Def f, int k) {
        int status = f.paid.contains(k) ? 1 : expiry(f, k) < startOfToday() ? 2 : 0;
        return map("id", f.id * 1000 + k, "userId", 0, "statementdefId", f.id, "statementFlag", f.flag, "statementCategory", String.valueOf(f.flag),
                "statementName", f.name, "amount", f.amount, "expiryDate", expiry(f, k), "status", status, "cyclicityType", 1,
                "recurrenceCnt", f.recurrenceCnt, "openRecurrenceCnt", open(f), "remindDays", 0, "description", f.description,
                "billDate", expiry(f, k), "delFlag", 0, "recurrence", k, "ctime", f.ctime, "utime", now(),
                "lastExpiryDate", k > 1 ? expiry(f, k - 1) : 0);
    }

    static Def def(Data d, String id) {
        return d.defs.stream().filter(f -> String.valueOf(f.id).equals(id)).findFirst().orElse(null);
    }

    /** Add (no id) or update: the fields sent replace the stored ones. */
    private Object saveManualStatementDef(Data d, Call c) {
        Def f = def(d, c.str("id"));
        if (f == null) {
            if (first(c.str("id")) != null) {
                return fail("1001", "Conta não encontrada");
            }
            if (first(c.str("statementName")) == null || first(c.str("expiryDate")) == null) {
                return fail("1001", "Informe o nome e o vencimento");
            }
            f = new Def();
            f.id = d.seq++;
            d.defs.add(f);
        }
        JsonObject j = c.json();
        if (first(c.str("statementName")) != null) {
            f.name = c.str("statementName");
        }
        if (j.has("statementFlag")) {
            f.flag = c.num("statementFlag");
        }
        if (j.has("amount")) {
            f.amount = c.num("amount");
        }
        if (first(c.str("expiryDate")) != null) {
            f.firstExpiry = addMonths(Long.parseLong(c.str("expiryDate").trim()), -(Math.max(open(f), 1) - 1));
        }
        if (j.has("recurrenceCnt")) {
            f.recurrenceCnt = c.num("recurrenceCnt");
        }
        if (j.has("description")) {
            f.description = c.str("description");
        }
        return ok(null);
    }

    /** The last paid instalment (when there is one) and the open one. */
    private Object listManualStatementDetail(Data d, Call c) {
        Def f = def(d, c.query.get("statementdefId"));
        if (f == null) {
            return fail("1001", "Conta não encontrada");
        }
        List<Object> out = new ArrayList<>();
        int open = open(f);
        int last = open == 0 ? count(f) : open - 1;
        if (last > 0) {
            out.add(instalment(f, last));
        }
        if (open > 0) {
            out.add(instalment(f, open));
        }
        return ok(out);
    }

    /** Instalments due in a month (of one definition: with the one before it). */
    List<Object> byMonth(Data d, String defId, String month) {
        List<Object> out = new ArrayList<>();
        for (Def f : d.defs) {
            if (defId != null && !defId.equals(String.valueOf(f.id))) {
                continue;
            }
            for (int k = 1; k <= count(f); k++) {
                if (monthOf(expiry(f, k)).equals(month)) {
                    if (defId != null && k > 1) {
                        out.add(instalment(f, k - 1));
                    }
                    out.add(instalment(f, k));
                }
            }
        }
        return out;
    }

    /** status "1" marks an instalment paid (received), "0" unpaid, whichever of the two paths is called. */
    private Object markInstalment(Data d, Call c) {
        int id = parse(c.str("id"));
        Def f = def(d, String.valueOf(id / 1000));
        if (f == null) {
            return fail("1001", "Conta não encontrada");
        }
        if ("1".equals(c.str("status"))) {
            f.paid.add(id % 1000);
        } else {
            f.paid.remove(id % 1000);
        }
        return ok(null);
    }
}
