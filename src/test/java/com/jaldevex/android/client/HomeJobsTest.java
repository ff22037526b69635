/*
 * Robolectric tests that drive the home screen of a signed-up user against the local server that
 * Driver starts, and check both what the screen shows and what the server then holds. Each test
 * enters through main(), which waits out replies from earlier tests, clears static singletons and
 * opens the main screen. The @After close destroys those screens and cleans up the same way, so
 * one test's screens and bus subscriptions never reach the next. Helpers call the server directly
 * as the user (api), find views by id in the tree (views, texts, statusOfRow), switch tabs, and
 * call web page bridges by reflection (cpfPage, js).
 */
package com.jaldevex.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.ui.RadioButtonRedPoint;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest;
import com.jaldevex.android.client.activity.expenseanalysis.CategoryDetailActivity;
import com.jaldevex.android.client.activity.expenseanalysis.ListAllCategoryActivity;
import com.jaldevex.android.client.activity.setting.AccountSettingActivity;
import com.jaldevex.android.client.activity.setting.BankAccountsActivity;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.activity.setting.WebsiteActivity;
import com.jaldevex.android.client.service.MyDBHelper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.StandInServer;

/** Home jobs, each from the main screen of a signed-up user. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * One day in milliseconds, used to set due dates relative to now. For example, now + 3 * DAY
     * is three days ahead.
     */
    static final long DAY = 86400_000L;

    /** Calls the stand-in as the signed-up user would through other screens; answers its JSON. */
    public static JsonObject api(String method, String path, String json) throws Exception {
        // The stored access token goes into the Authorization header as is, so these calls only
        // work after signUp has stored one.
        Request.Builder b = new Request.Builder().url(Driver.server().url() + path)
                .header("Authorization", UserLocalData.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
        // A null json builds a request without a body, which OkHttp requires for GET. Every POST
        // in these tests passes a body.
        b.method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            // Every reply is read as a JSON object, and the whole body is consumed before the
            // response closes.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /**
     * Driver.mainScreen, once replies still in flight from earlier tests have landed (a late "session
     * expired" would clear this test's stored user) and two app singletons that keep earlier screens are dropped.
     */
    public static Activity main(String email) throws Exception {
        // Driver.mainScreen calls begin again. This first call, the 300 ms pause and the idle let
        // late replies land on the old state before it is cleared a second time.
        Driver.begin();
        Thread.sleep(300);
        Driver.idle();
        dropSingletons();
        opened.add(Driver.mainScreen(email));
        return opened.get(opened.size() - 1);
    }

    /**
     * Driver.begin clears only static fields whose type is the class itself. Here every static,
     * non-final, non-primitive field of the two classes is nulled. Primitives and finals are left
     * alone, because setting them to null would throw.
     */
    static void dropSingletons() throws Exception {
        for (String name : new String[]{"com.jaldevex.android.client.service.JumpActionActivityManager",
                "com.jaldevex.android.client.presenter.ListAccountStatusPresenter"}) {
            for (java.lang.reflect.Field f : Class.forName(name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Static because JUnit makes a new test instance for each test, while close() must see what
     * main() and the offline test added.
     */
    static final List<Activity> opened = new ArrayList<>();

    /**
     * Ends the main screens a test opened and lets answers in flight arrive, so that nothing of this
     * test (event bus subscriptions, account status listeners, late replies) reaches the next one.
     */
    @org.junit.After
    public void close() throws Exception {
        // Destroying each activity runs its teardown, so its subscriptions end before the next
        // test's screens exist.
        for (Activity a : opened) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
        opened.clear();
        // The pause and idle let replies still in flight land now, before the singletons are
        // cleared, instead of during the next test.
        Thread.sleep(300);
        Driver.idle();
        dropSingletons();
    }

    /** Connects a Nubank login (a credit card with its open bill and a checking account with a debit in 5 days). */
    static void connectBank() throws Exception {
        // Posted directly to the server, so the home list shows the connection only after a pull.
        api("POST", "/cbms/creditinfo/V1/saveUserConnection", "{\"bankId\":\"3\",\"account\":\"12345678900\"}");
    }

    /** A tab is a radio button: it has no click listener, so Driver.click (which checks one) does not fit. */
    static void tab(Activity a, int id) {
        // The visibility assertion comes first, so a hidden tab fails here instead of a click
        // doing nothing.
        assertTrue(Driver.shown(a.findViewById(id)));
        a.findViewById(id).performClick();
        Driver.idle();
    }

    /**
     * A depth-first search that returns every view with the id. A view that is not VISIBLE is
     * skipped together with its whole subtree, so hidden rows are never counted.
     */
    static List<View> views(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getVisibility() == View.VISIBLE) {
            if (v.getId() == id) {
                out.add(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(views(((ViewGroup) v).getChildAt(i), id));
                }
            }
        }
        return out;
    }

    /**
     * Every match is cast to TextView, so the id must belong only to text views. The texts come in
     * tree order, which is the on-screen order of the rows.
     */
    static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(a.getWindow().getDecorView(), id)) {
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** The GO list reloads on a pull, as after bills were added elsewhere. */
    static void pull(Activity main) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.srl_layout)).autoRefresh(0, 300, 1f, false);
        // The idle runs the refresh work queued on the main looper. Replies that arrive later on
        // network threads still need Driver.await.
        Driver.idle();
    }

    /** The "mark as paid" side of the GO row that shows text in view id. */
    static View statusOfRow(Activity a, int id, String text) {
        // Takes the first view with this id whose text equals text exactly. It then climbs parent
        // by parent until an ancestor contains an ll_top_bg, and returns that ll_top_bg, which is
        // the status side of the same row.
        for (View v : views(a.getWindow().getDecorView(), id)) {
            if (((TextView) v).getText().toString().equals(text)) {
                while (views(v, R.id.ll_top_bg).isEmpty()) {
                    v = (View) v.getParent();
                }
                return views(v, R.id.ll_top_bg).get(0);
            }
        }
        // Reached when no visible view with the id shows exactly this text.
        throw new AssertionError("no row showing " + text);
    }

    /**
     * The latest dialog shown anywhere in the app, not one tied to a particular activity.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsDrawerRedDotsAndStoredConfig() throws Exception {
        StandInServer server = Driver.server();
        // The config is set before the user starts the app, so the start reads it. finally empties
        // it again even if main() throws.
        server.main.putCategoryCfg("23", "[{\"cfgName\":\"Aluguel\",\"cfgValue0\":\"https://img.example/aluguel.png\"}]");
        Activity main;
        try {
            main = main("b1@example.com");
        } finally {
            server.main.putCategoryCfg("23", "[]");
        }
        int[] tabs = {R.id.rb_my_go, R.id.rb_category, R.id.rb_add_bill, R.id.rb_my_solicitor, R.id.rb_cpf};
        for (int id : tabs) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // config 23 (future bill icons) is kept in SharedPreferences
        Driver.await(() -> String.valueOf(UserLocalData.getInstance(main).getLocalFutureIcon()).contains("aluguel.png"));
        // a new user has red points on the Add tab (pages 27 and 4); opening it clears page 27 at the server
        RadioButtonRedPoint add = main.findViewById(R.id.rb_add_bill);
        // The red point appears only after the server's red point reply arrives, hence the wait.
        Driver.await(add::isShowRedPoint);
        tab(main, R.id.rb_add_bill);
        // Polls the server until page 27 is gone. The checked exception is wrapped because a
        // BooleanSupplier cannot throw one.
        Driver.await(() -> {
            try {
                return !api("GET", "/cams/userRedpointDisplay/V1/getRedpoint", null).toString().contains("\"pageId\":\"27\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // back and forth between the tabs: each tap shows its tab's page, one tab checked at a time
        for (int id : new int[]{R.id.rb_my_go, R.id.rb_category, R.id.rb_my_go, R.id.rb_add_bill, R.id.rb_my_go}) {
            tab(main, id);
            // srl_layout is the GO list's pull-to-refresh layout, so it must be shown only while
            // the GO tab is checked.
            assertEquals(id == R.id.rb_my_go, main.findViewById(R.id.srl_layout).isShown());
            for (int t : tabs) {
                assertEquals(t == id, ((android.widget.RadioButton) main.findViewById(t)).isChecked());
            }
        }
        // side drawer: opened from the GO title bar, its items open their screens
        main.findViewById(R.id.rl_left).performClick();
        // rl_left opens the drawer, and the drawer item is clicked only after that.
        Driver.click(main, R.id.rl_eu_account_settings);
        assertTrue(Driver.next(main) instanceof AccountSettingActivity);
    }

    @Test
    public void tabHiddenWhenGetViewSaysSo() throws Exception {
        StandInServer server = Driver.server();
        // Only the CPF flag is "0", so that tab alone must be GONE. finally puts all three flags
        // back to "1".
        server.main.putView("{\"cpf_visiable\":\"0\",\"solicitar_visiable\":\"1\",\"loan_visiable\":\"1\"}");
        try {
            Activity main = main("b1hidden@example.com");
            assertEquals(View.GONE, main.findViewById(R.id.rb_cpf).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.rb_my_solicitor).getVisibility());
        } finally {
            server.main.putView("{\"cpf_visiable\":\"1\",\"solicitar_visiable\":\"1\",\"loan_visiable\":\"1\"}");
        }
    }

    @Test
    public void goListMergesTheUsersBillsByDueDate() throws Exception {
        Activity main = main("b2@example.com");
        // set up: a bank (card bill + upcoming debit), a manual bill due in 3 days, a boleto due in 8 days
        connectBank();
        // now is read once, so the posted due dates and the expected labels share one base.
        long now = System.currentTimeMillis();
        api("POST", "/cmis/manualStatementDef/V1/addManualStatementDef", "{\"statementName\":\"Aluguel\",\"expiryDate\":\""
                + (now + 3 * DAY) + "\",\"amount\":120000,\"statementFlag\":1,\"recurrenceCnt\":3}");
        api("POST", "/bpay/boleto/V1/saveBoletoInfo", "{\"digitableLine\":\"826400000012 500000000009 000000000000 000000000018\","
                + "\"expirationDate\":\"" + (now + 8 * DAY) + "\"}");
        pull(main);
        // Four rows are expected: the card bill and the checking debit from the bank, the manual
        // bill and the boleto.
        Driver.await(() -> texts(main, R.id.item_tv_dueDate_date).size() == 4);
        List<Long> due = new ArrayList<>();
        due.add(now + 3 * DAY);
        due.add(now + 8 * DAY);
        // The card bill's and the debit's dates come from the server, because the server chooses
        // them, not the test.
        due.add(api("POST", "/cbms/creditinfo/V1/listCurrentStatements", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("dueDate").getAsLong());
        due.add(api("GET", "/cbms/account/V1/listCheckingFutures", null).getAsJsonArray("data").get(0).getAsJsonObject().get("transDate").getAsLong());
        // sort(null) sorts in natural (ascending) order, which is the order the list must show.
        due.sort(null);
        List<String> expected = new ArrayList<>();
        for (long d : due) {
            // Each expected label is the day and month of a due date, for example "05/03".
            expected.add(new SimpleDateFormat("dd/MM", Locale.ROOT).format(d));
        }
        assertEquals(expected, texts(main, R.id.item_tv_dueDate_date));
        // The amount 120000 is in cents, so the screen must show R$ 1.200,00 in Brazilian number
        // format.
        assertTrue(texts(main, R.id.item_tv_totalPayment).contains("R$ 1.200,00"));
        // balances: the checking balance shown is the stand-in's sum
        String sum = api("GET", "/cbms/creditinfo/V1/getCheckingAccountSum", null).getAsJsonObject("data").get("checkingAccountSum").getAsString();
        // The server's sum is in cents. It is divided by 100 and formatted with the app's own
        // helper, so both sides use the same format.
        assertEquals("R$ " + cn.com.zenvifen.comm.util.TelNumMatch.formatDoublePrice(Double.parseDouble(sum) / 100),
                ((TextView) main.findViewById(R.id.tv_savings_balance)).getText().toString());
        // offline cache: the bills answered are kept for a start without network
        assertTrue(UserLocalData.getInstance(main).getListStatementResponse().contains("\"billUniqueId\""));
        // the tip page (bottom banners): one page per tip; a tap opens the tip's web page
        androidx.viewpager.widget.ViewPager tips = main.findViewById(R.id.vp_go_pager_bottom);
        Driver.await(() -> main.findViewById(R.id.rl_vp_bottom).getVisibility() == View.VISIBLE);
        // One pager page per tip the server returns, two here.
        assertEquals(2, tips.getAdapter().getCount());
        tips.getChildAt(0).performClick();
        Driver.idle();
        WebView tip = Driver.next(main).findViewById(R.id.webview_import_account);
        // The tip link opens with the user's token appended after token=.
        assertTrue(shadowOf(tip).getLastLoadedUrl().startsWith("https://h5.finance-app.example/dicas/boletos?token="));
        // the activity bar opens its page (4: connect a bank) and is dismissed at the server
        Driver.click(main, R.id.ll_activity_bar);
        // The activity is compared by simple class name, without referring to its class.
        assertTrue(Driver.next(main).getClass().getSimpleName().equals("ConnectAccountActivity"));
        Driver.await(() -> {
            try {
                return !String.valueOf(api("GET", "/cams/activityBar/V1/getActivityBar", null).get("data")).contains("welcome-1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void startWithoutNetworkShowsTheCachedBills() throws Exception {
        Activity main = main("b2offline@example.com");
        connectBank();
        pull(main);
        Driver.await(() -> texts(main, R.id.item_tv_bankName).contains("Nubank"));
        // close() is called by hand to end the first start's screens before the second start.
        // @After calls it again at the end.
        close();
        // the next start: no network, the server out of reach
        shadowOf((android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // server.url points the app at an address it cannot reach, and finally restores the real
        // one for the rest of the run.
        System.setProperty("server.url", "http://127.0.0.1:1");
        try {
            Driver.begin();
            Activity splash = Driver.launch(null);
            Driver.await(splash::isFinishing);
            Activity again = Driver.next(splash);
            opened.add(again);
            // The bank row and the tips banner both come from data cached by the first start,
            // since the network is off.
            Driver.await(() -> texts(again, R.id.item_tv_bankName).contains("Nubank"));
            Driver.await(() -> again.findViewById(R.id.rl_vp_bottom).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("server.url", Driver.server().url());
        }
    }

    @Test
    public void refreshShowsTheBanksQuestionAndSendsTheAnswer() throws Exception {
        Activity main = main("b3@example.com");
        connectBank();
        pull(main); // a full update: pulls in the next 5 minutes only reload the bills
        // Waiting for the stored update time makes sure the full update has finished before the
        // failures are set up.
        Driver.await(() -> MyDBHelper.getInstance(main).getLastUpdateAllTime(UserLocalData.getInstance(main).getId()) != null);
        // the bank then refuses the saved password: after a pull the bill's button asks for it
        Driver.server().finance.failUpdates("b3@example.com", 1, 2);
        pull(main);
        Driver.await(() -> texts(main, R.id.tv_action_button).contains("Atualizar"));
        views(main.getWindow().getDecorView(), R.id.tv_action_button).get(0).performClick();
        Driver.idle();
        Dialog pw = dialog();
        assertTrue(pw.isShowing() && pw.findViewById(R.id.tie_password) != null);
        ((TextView) pw.findViewById(R.id.tie_password)).setText("novaSenha1");
        pw.findViewById(R.id.ll_top_button).performClick();
        // Waits until the server holds a password for this user, meaning the dialog's entry was
        // sent.
        Driver.await(() -> ConnectBankJobsTest.held("b3@example.com").contains("\"password\""));
        int user = Driver.server().main.findUser("b3@example.com").id;
        // extendInfo carries a JSON array encoded inside a string. The dialog must list its two
        // entries, one row each.
        Driver.server().finance.ask(user, "{\"errorType\":11,\"actionButton\":\"Confirmar nome\",\"popupTitleText\":\"Qual é o seu nome?\","
                + "\"extendInfo\":\"[\\\"MARIA SILVA\\\",\\\"JOSE SOUZA\\\"]\",\"popupForwardButton\":\"Confirmar\",\"popupReverseButton\":\"Cancelar\"}");
        pull(main);
        Driver.await(() -> texts(main, R.id.tv_action_button).contains("Confirmar nome"));
        views(main.getWindow().getDecorView(), R.id.tv_action_button).get(0).performClick();
        Driver.idle();
        Dialog d = dialog();
        assertEquals("Qual é o seu nome?", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup names = d.findViewById(R.id.ll_accounts);
        assertEquals(2, names.getChildCount());
        // Child 1 is the second name. That exact text is what the server must receive as the
        // answer.
        names.getChildAt(1).performClick();
        d.findViewById(R.id.ll_confirm).performClick();
        Driver.await(() -> !d.isShowing());
        assertEquals("JOSE SOUZA", Driver.server().finance.answer(user));
        pull(main);
        // With the question answered, the next pull shows a single success row.
        Driver.await(() -> views(main.getWindow().getDecorView(), R.id.ll_update_success).size() == 1);
    }

    @Test
    public void aCodeTheBankAsksForIsSentWithTheBill() throws Exception {
        Activity main = main("b3code@example.com");
        connectBank();
        int user = Driver.server().main.findUser("b3code@example.com").id;
        // A question that asks for a code. The code typed into the dialog must reach the server
        // unchanged.
        Driver.server().finance.ask(user, "{\"errorType\":8,\"actionButton\":\"Digitar código\",\"popupTitleText\":\"Código inválido\","
                + "\"popupForwardButton\":\"Enviar\",\"popupReverseButton\":\"Cancelar\"}");
        pull(main);
        Driver.await(() -> texts(main, R.id.tv_action_button).contains("Digitar código"));
        views(main.getWindow().getDecorView(), R.id.tv_action_button).get(0).performClick();
        Driver.idle();
        Dialog d = dialog();
        ((TextView) d.findViewById(R.id.tie_code)).setText("482913");
        d.findViewById(R.id.ll_top_button).performClick();
        Driver.await(() -> !d.isShowing());
        assertEquals("482913", Driver.server().finance.answer(user));
    }

    @Test
    public void markingABillPaidChangesTheList() throws Exception {
        Activity main = main("b4@example.com");
        connectBank();
        long boletoDue = System.currentTimeMillis() + 8 * DAY;
        api("POST", "/bpay/boleto/V1/saveBoletoInfo", "{\"digitableLine\":\"826400000012 500000000009 000000000000 000000000018\","
                + "\"expirationDate\":\"" + boletoDue + "\"}");
        api("POST", "/cmis/manualStatementDef/V1/addManualStatementDef", "{\"statementName\":\"Escola\",\"expiryDate\":\""
                + (System.currentTimeMillis() + 3 * DAY) + "\",\"amount\":90000,\"statementFlag\":1,\"recurrenceCnt\":2}");
        pull(main);
        // Waits for both the bank's row and all four dated rows before marking anything.
        Driver.await(() -> texts(main, R.id.item_tv_bankName).contains("Nubank") && texts(main, R.id.item_tv_dueDate_date).size() == 4);
        // the card bill: "Marcar como pago" -> the stand-in holds it paid, the row offers "como não pago"
        statusOfRow(main, R.id.item_tv_bankName, "Nubank").performClick();
        // The row's status text switches to the " não" wording once the app has marked the card
        // bill paid.
        Driver.await(() -> texts(main, R.id.tv_change_status_top).stream().anyMatch(t -> t.contains(" não")));
        // payFlag 1 on the server's first current bill confirms the change was stored, not just
        // drawn.
        assertEquals(1, api("POST", "/cbms/creditinfo/V1/listCurrentStatements", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("payFlag").getAsInt());
        // a boleto is marked paid only after its confirmation, then leaves the list
        statusOfRow(main, R.id.item_tv_dueDate_date, new SimpleDateFormat("dd/MM", Locale.ROOT).format(boletoDue)).performClick();
        Driver.idle();
        // btn_top confirms the boleto dialog. The dated rows then drop from 4 to 3, and the server
        // lists no unfinished boletos.
        dialog().findViewById(R.id.btn_top).performClick();
        Driver.await(() -> texts(main, R.id.item_tv_dueDate_date).size() == 3);
        assertEquals(0, api("GET", "/bpay/boleto/V1/listUnfinish", null).getAsJsonArray("data").size());
        // a manual bill: its instalment is marked paid and the row moves on; the last one asks first, then leaves
        statusOfRow(main, R.id.item_tv_bankName, "Escola").performClick();
        // recurrenceCnt 2 makes two instalments. Marking the first one paid moves the row on to
        // "Parcela 2/2". Marking the second opens a dialog, and confirming it removes the row.
        Driver.await(() -> texts(main, R.id.item_tv_fatura).contains("Parcela 2/2"));
        statusOfRow(main, R.id.item_tv_bankName, "Escola").performClick();
        Driver.idle();
        dialog().findViewById(R.id.btn_top).performClick();
        Driver.await(() -> !texts(main, R.id.item_tv_bankName).contains("Escola"));
        assertEquals(0, api("GET", "/cmis/manualStatement/V2/listManualStatements", null).getAsJsonArray("data").size());
    }

    @Test
    public void spendingByCategory() throws Exception {
        Activity main = main("b5@example.com");
        connectBank();
        tab(main, R.id.rb_category);
        Driver.await(() -> !texts(main, R.id.tv_category_name).isEmpty());
        List<String> names = texts(main, R.id.tv_category_name);
        // Either name is accepted, since the categories depend on the transactions the server
        // returns for the bank.
        assertTrue(names.toString(), names.contains("Supermercado") || names.contains("Restaurantes"));
        // period dialog lists the ranges from the time line
        Driver.click(main, R.id.ll_select_date);
        assertTrue(dialog() != null && dialog().isShowing());
        dialog().dismiss();
        Driver.idle();
        // all categories, then one category's detail
        views(main.getWindow().getDecorView(), R.id.ll_list_all_category).get(0).performClick();
        Driver.idle();
        Activity all = Driver.next(main);
        assertTrue(all instanceof ListAllCategoryActivity);
        Driver.await(() -> !texts(all, R.id.tv_category_name).isEmpty() || !texts(all, R.id.tv_name).isEmpty());
        // The item comes from the main screen's category list, so the detail activity must be
        // started by main.
        View item = views(main.getWindow().getDecorView(), R.id.tv_category_name).get(0);
        ((View) item.getParent()).performClick();
        Driver.idle();
        assertTrue(Driver.next(main) instanceof CategoryDetailActivity);
    }

    @Test
    public void addTabRoutes() throws Exception {
        StandInServer server = Driver.server();
        // Here cfgName is an image URL and cfgValue0 is the page the banner opens. The test waits
        // until the banner is stored before emptying the config.
        server.main.putCategoryCfg("24", "[{\"cfgName\":\"https://img.example/banner.png\",\"cfgValue0\":\"35\",\"cfgValue1\":\"\"}]");
        Activity main;
        try {
            main = main("b6@example.com");
            Driver.await(() -> String.valueOf(UserLocalData.getInstance(main).getBoletoPagoAddBanner()).contains("banner.png"));
        } finally {
            server.main.putCategoryCfg("24", "[]");
        }
        tab(main, R.id.rb_add_bill);
        // the banner (config 24) opens its page: 35, the boleto import choice
        Driver.click(main, R.id.iv_ad);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".SelectImportBoletoTypeActivity"));
        // Each pair holds a view id name, resolved at run time with getIdentifier, and the simple
        // class name of the activity its click must start.
        String[][] routes = {{"ll_add_bank_bill", "ConnectAccountActivity"}, {"ll_add_virtual_bill", "AddOrEditVirtualCheckingAccountActivity"},
                {"ll_add_manual_bill", "ImportManualOrReceiveBillActivity"}, {"ll_add_receive_bill", "ImportManualOrReceiveBillActivity"},
                {"ll_email_import", "EmailAuthActivity"}};
        for (String[] r : routes) {
            Driver.click(main, main.getResources().getIdentifier(r[0], "id", main.getPackageName()));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertTrue(r[0] + " -> " + next, next.getComponent().getClassName().endsWith("." + r[1]));
        }
        // boleto scan needs the camera: refused, the app offers its settings; granted, the scanner opens
        Driver.click(main, R.id.ll_add_boleto_bill);
        // The permission answer is given by hand: -1 (denied) for CAMERA, delivered to the
        // RxPermissions fragment with request code 42.
        main.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42, new String[]{android.Manifest.permission.CAMERA}, new int[]{-1});
        Driver.idle();
        assertEquals(main.getString(R.string.request_camera_dialog_title), ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        dialog().dismiss();
        // Once the permission is granted, the second click starts the scanner without the settings
        // dialog.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Driver.click(main, R.id.ll_add_boleto_bill);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".ScanBoletoNumberActivity"));
    }

    /** The CPF tab's page, as the page's script would reach it (window.android). */
    static Object cpfPage(Activity main) throws Exception {
        tab(main, R.id.rb_cpf);
        WebView web = main.findViewById(R.id.webview_import_account);
        // The tab's page loads after its config arrives, so the test waits for a URL that carries
        // tag=.
        Driver.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("tag="));
        // onPageStarted is called by hand so the page client records the current URL, which the
        // bridge checks before it answers.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        return shadowOf(web).getJavascriptInterface("android");
    }

    /**
     * Takes the first public method with this name and argument count. Overloads with the same
     * number of arguments are not told apart.
     */
    static Object js(Object bridge, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void cpfAndSolicitarTabsOpenTheirPagesAndBridge() throws Exception {
        Activity main = main("b7@example.com");
        String token = UserLocalData.getInstance(main).getAccessToken();
        Object bridge = cpfPage(main);
        WebView web = main.findViewById(R.id.webview_import_account);
        // The URL is built as token, then version, then the tab's tag.
        assertEquals("https://h5.lender.example/credit-letter?token=" + token + "&version=1.0.0&tag=cpf_home", shadowOf(web).getLastLoadedUrl());
        assertEquals(UserLocalData.getInstance(main).getRefreshToken(), js(bridge, "getRefreshToken"));
        js(bridge, "linkApp", "{\"key\":\"12\"}");
        Driver.idle();
        assertTrue(Driver.next(main) instanceof BankAccountsActivity);
        // a jump to a page (key 8) while the tab is open loads that page
        js(bridge, "linkApp", "{\"key\":\"8\",\"value\":\"5\"}");
        // Key 8 with value 5 reloads the tab with pageId=5 placed between the token and the
        // version.
        Driver.await(() -> ("https://h5.lender.example/credit-letter?token=" + token + "&pageId=5&version=1.0.0&tag=cpf_home").equals(shadowOf(web).getLastLoadedUrl()));
        // a page of another host gets nothing from the bridge
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/x", null);
        // This bridge answers "" for another host, while WebsiteActivity's bridge answers null.
        assertEquals("", js(bridge, "getRefreshToken"));
        tab(main, R.id.rb_my_solicitor);
        List<View> webs = views(main.getWindow().getDecorView(), R.id.webview_import_account);
        Driver.await(() -> webs.size() == 1 && String.valueOf(shadowOf((WebView) webs.get(0)).getLastLoadedUrl()).contains("tag=solicitar_home"));
    }

    @Test
    public void tabsLoadTheirPagesWhenTheConfigHasNoTag() throws Exception {
        // The config is emptied with no restore, because Driver.server starts a new, empty server
        // for each test.
        Driver.server().main.putCategoryCfg("6", "[]");
        Activity main = main("b7notag@example.com");
        String token = UserLocalData.getInstance(main).getAccessToken();
        tab(main, R.id.rb_cpf);
        WebView cpf = main.findViewById(R.id.webview_import_account);
        // With no tag in the config, the URL ends right after version.
        Driver.await(() -> ("https://h5.lender.example/credit-letter?token=" + token + "&version=1.0.0").equals(shadowOf(cpf).getLastLoadedUrl()));
        tab(main, R.id.rb_my_solicitor);
        List<View> webs = views(main.getWindow().getDecorView(), R.id.webview_import_account);
        Driver.await(() -> webs.size() == 1 && ("https://h5.lender.example/bill-bank-list?token=" + token + "&version=1.0.0")
                .equals(shadowOf((WebView) webs.get(0)).getLastLoadedUrl()));
    }

    @Test
    public void rateTheApp() throws Exception {
        Activity main = main("b8@example.com");
        main.findViewById(R.id.rl_left).performClick();
        Driver.click(main, R.id.rl_eu_rate_us);
        Dialog rate = rateDialog(main);
        rate.findViewById(R.id.tv_common_option_one_dialog).performClick();
        Driver.idle();
        assertEquals("market://details?id=com.jaldevex.android.client", shadowOf(main).getNextStartedActivity().getDataString());
        Driver.click(main, R.id.rl_eu_rate_us);
        rateDialog(main).findViewById(R.id.tv_common_option_two_dialog).performClick();
        Driver.idle();
        assertTrue(Driver.next(main) instanceof FeedBackActivity);
        // automatic prompt: after a bill is added (event 105) with bills listed, shown once on return
        connectBank();
        pull(main);
        Driver.await(() -> !texts(main, R.id.item_tv_dueDate_date).isEmpty());
        RxBusUtil.getDefault().post(new Event(105));
        Driver.idle();
        // Pausing and then resuming runs onResume, where the pending prompt is shown.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Driver.idle();
        assertTrue(rateDialog(main) != null);
        // After the prompt is shown, the stored need-to-show flag is cleared.
        assertFalse(UserLocalData.getInstance(main).getNeedShowCommentDialog());
        // within 30 days of the last prompt, a new bill does not ask again
        RxBusUtil.getDefault().post(new Event(105));
        Driver.idle();
        // A second event inside the 30 days leaves the flag cleared, so the next return shows no
        // prompt.
        assertFalse(UserLocalData.getInstance(main).getNeedShowCommentDialog());
    }

    /**
     * Idles first so that pending dialog transactions run. It then returns the dialog of the first
     * support DialogFragment that contains the option-one view, or null if there is none.
     */
    static Dialog rateDialog(Activity main) {
        Driver.idle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().findViewById(R.id.tv_common_option_one_dialog) != null) {
                return ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    @Test
    public void webPageGetsTokenAndVersionWhenFlagged() throws Exception {
        Activity main = main("b9@example.com");
        String token = UserLocalData.getInstance(main).getAccessToken();
        // the CPF page links to an offer page (key 1): opened with token and version appended
        js(cpfPage(main), "linkApp", "{\"key\":\"1\",\"value\":\"https://h5.lender.example/oferta?src=cpf\"}");
        Driver.idle();
        Activity page = Driver.next(main);
        assertTrue(page instanceof WebsiteActivity);
        WebView web = page.findViewById(R.id.webview_import_account);
        // The URL already has a query, so the token and version are appended with &.
        assertEquals("https://h5.lender.example/oferta?src=cpf&token=" + token + "&version=1.0.0", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // The refresh token is given only after onPageStarted has recorded a URL on the expected
        // host.
        assertEquals(UserLocalData.getInstance(main).getRefreshToken(), js(bridge, "getRefreshToken"));
        js(bridge, "setHeader", "{\"title\":\"Oferta\",\"showBack\":\"1\"}");
        Driver.idle();
        assertEquals("Oferta", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // a page of another host gets nothing from the bridge
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/x", null);
        // For a foreign host this bridge returns null, unlike the CPF page's bridge, which returns
        // "".
        assertNull(js(bridge, "getRefreshToken"));
        js(bridge, "finish");
        // The bridge's finish ends the web page activity at once.
        assertTrue(page.isFinishing());
        // a URL that already carries a token keeps it; an unflagged one gets nothing
        Intent own = new Intent(main, WebsiteActivity.class);
        android.os.Bundle b = new android.os.Bundle();
        // The extras sit in a nested Bundle under the key "bundle", which is where WebsiteActivity
        // reads them.
        b.putBoolean("WEB_ADD_TOKEN_AND_VERSION", true);
        b.putString("URL", "https://h5.lender.example/x?token=abc");
        own.putExtra("bundle", b);
        WebView w2 = Driver.start(own).findViewById(R.id.webview_import_account);
        // The URL already has token=abc, so only the version is appended.
        assertEquals("https://h5.lender.example/x?token=abc&version=1.0.0", shadowOf(w2).getLastLoadedUrl());
    }
}
