/*
 * Robolectric tests for the connect-bank flow, together with static view-tree helpers that the
 * other bank tests import. withText searches depth first for the first visible TextView with a
 * text, and lastWithText searches in reverse. list finds a populated RecyclerView and row scrolls
 * it until a text appears; tapRow and tapInDialog then climb to a view with a click listener,
 * click it and idle. mainScreenWithBank signs up a user, posts connections straight to the test
 * server over HTTP, and then launches the app, while connectScreen, form and bankForm reach a
 * bank's form through the UI. held returns the server's data for a user as JSON, which the tests
 * search for fragments such as "\"bankId\":\"6\"".
 */
package com.jaldevex.android.client.activity.bank.importbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectBankJobsTest {

    /** The first visible view showing exactly this text, or null. */
    public static View withText(View v, String text) {
        // The view is checked before its children. Only the view's own visibility counts, so a
        // match inside a hidden parent can still be returned. contentEquals compares characters,
        // so a styled CharSequence matches plain text.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A list counts only if it is visible and has more than one item. The search is pre-order, so
     * the outermost qualifying RecyclerView wins.
     */
    static RecyclerView list(View v) {
        if (v instanceof RecyclerView && v.getVisibility() == View.VISIBLE && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 1) {
            return (RecyclerView) v;
        }
        // Putting the instanceof test in the loop condition means a leaf view ends the loop at
        // once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the first list until a row shows this text, and taps that row. */
    public static void tapRow(Activity a, String text) throws Exception {
        View v = withText(row(a, text), text);
        // The text is often on a child TextView while the listener is on the row or on a parent,
        // so the loop climbs until it reaches a view that listens.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        // performClick returns true only when a click listener ran, so a row that does not react
        // fails here.
        assertTrue(v.performClick());
        Driver.idle();
    }

    /** Scrolls the first list until a row shows this text: that row. */
    public static View row(Activity a, String text) throws Exception {
        View root = a.getWindow().getDecorView();
        // Either condition ends the wait: the text is already on screen, or a list has loaded that
        // can be scrolled.
        Driver.await(() -> withText(root, text) != null || list(root) != null);
        RecyclerView rv = list(root);
        // Positions are scrolled one at a time from 0, and the loop stops at the first one that
        // brings the text on screen. With no list it does not scroll at all, and the assertion
        // below reports the missing text.
        for (int i = 0; withText(root, text) == null && rv != null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            Driver.idle();
        }
        View v = withText(root, text);
        assertNotNull(text, v);
        // The walk stops at the RecyclerView's direct child, which is the row's item view, so the
        // text must lie inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view showing this text (or the option it labels) in the last dialog on screen that shows it. */
    public static void tapInDialog(Activity owner, String text) {
        View v = null;
        // Robolectric keeps every dialog shown during the run, so only dialogs still showing over
        // this owner count. A later match overwrites an earlier one, so the newest dialog wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View found = d.isShowing() && over(d, owner) ? lastWithText(d.getWindow().getDecorView(), text) : null;
            v = found != null ? found : v;
        }
        assertNotNull(text, v);
        // clickable also searches descendants, so climbing one level can reach an option whose
        // listener sits on a sibling such as its icon.
        while (clickable(v) == null) {
            v = (View) v.getParent();
        }
        assertTrue(clickable(v).performClick());
        Driver.idle();
    }

    /** Whether the dialog was made for this activity (earlier tests' dialogs stay in the list). */
    static boolean over(android.app.Dialog d, Activity owner) {
        android.content.Context c = d.getContext();
        // Dialogs often hold a wrapped context, so wrappers are unwrapped until an Activity or a
        // plain context is reached. The result is then compared by identity.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c == owner;
    }

    /** The last visible view showing exactly this text (a dialog's button comes after its title). */
    static View lastWithText(View v, String text) {
        // Children are visited last to first, and the view itself only after them, so the match
        // found is the last one in layout order. For a non-group the index starts at -1 and the
        // loop is skipped.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = lastWithText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
    }

    /** The first shown view in this tree that has a click listener (a dialog's option listens on its icon). */
    static View clickable(View v) {
        // isShown needs every ancestor to be visible, which is stricter than the check in
        // withText.
        if (v.hasOnClickListeners() && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A signed-up user whose Itaú account (bank 7), and the other banks given, were connected earlier opens the app. */
    public static Activity mainScreenWithBank(String email, int... more) throws Exception {
        Driver.begin();
        Driver.signUp(email, "senha12345");
        // After signUp the access token is read from local storage and used as the Authorization
        // header for the direct server calls below.
        String token = cn.com.zenvifen.repository.datasource.local.UserLocalData.getInstance(
                org.robolectric.RuntimeEnvironment.getApplication()).getAccessToken();
        // The copy adds one zero slot, which is then set to 7, so Itaú is always connected last:
        // more {500, 701} gives {500, 701, 7}.
        int[] banks = java.util.Arrays.copyOf(more, more.length + 1);
        banks[more.length] = 7;
        cn.com.zenvifen.comm.secret.security.RSACipherStrategy rsa = new cn.com.zenvifen.comm.secret.security.RSACipherStrategy();
        rsa.initPublicKey(cn.com.zenvifen.comm.util.CommonConstant.RSA_PUCLIC_KEY); // the login goes encrypted, as the forms send it
        String login;
        // The loop ends only because encrypt returns a different ciphertext on each call.
        do {
            login = rsa.encrypt("123456");
        } while (!login.contains("/")); // Base64 that holds "/", as most do
        // Each bank is saved on the server before the app starts, so the main screen loads with
        // these connections already in place.
        for (int bank : banks) {
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.addProperty("bankId", String.valueOf(bank));
            body.addProperty("account", login);
            body.addProperty("bankBranch", "1234");
            okhttp3.Request request = new okhttp3.Request.Builder().url(Driver.server().url() + "/cbms/creditinfo/V1/saveUserConnection")
                    .header("Authorization", token).post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), body.toString())).build();
            // execute is synchronous. The response is closed without its status being checked, and
            // closing releases the connection.
            new okhttp3.OkHttpClient().newCall(request).execute().close();
        }
        Activity splash = Driver.launch(null);
        // The splash screen finishes before handing over, and Driver.next then returns the main
        // screen it started.
        Driver.await(splash::isFinishing);
        Activity main = Driver.next(splash);
        Driver.idle();
        return main;
    }

    /** Add tab -> "bank" -> the bank's form on the connect screen. */
    static Activity bankForm(String email, String bank) throws Exception {
        return form(connectScreen(email), 0, bank);
    }

    static Activity connectScreen(String email) throws Exception {
        Activity main = Driver.mainScreen(email);
        main.findViewById(R.id.rb_add_bill).performClick(); // a tab: its listener watches the checked state
        Driver.idle();
        Driver.click(main, R.id.ll_add_bank_bill);
        return Driver.next(main);
    }

    /** The connect screen's tab (0: the first) -> the bank's form. */
    static Activity form(Activity connect, int tab, String bank) throws Exception {
        // A nonzero tab is a view id to click, such as R.id.tv_investment, while 0 keeps the tab
        // that is already shown.
        if (tab != 0) {
            Driver.click(connect, tab);
            View root = connect.getWindow().getDecorView();
            ViewGroup pager = connect.findViewById(R.id.vp_bank); // its pages lie side by side: scroll each until the bank shows
            // The pager's pages are created after the tab click, so the loop waits for more than
            // one page before scrolling them.
            Driver.await(() -> pager.getChildCount() > 1);
            for (int p = 0; p < pager.getChildCount(); p++) {
                RecyclerView rv = (RecyclerView) pager.getChildAt(p);
                // Each page is taken to be a RecyclerView. Scrolling stops on every page as soon
                // as the bank's text is visible anywhere in the window.
                for (int i = 0; withText(root, bank) == null && i < rv.getAdapter().getItemCount(); i++) {
                    rv.scrollToPosition(i);
                    Driver.idle();
                }
            }
        }
        tapRow(connect, bank);
        return Driver.next(connect);
    }

    /** What the stand-in holds for this user, as JSON. */
    public static String held(String email) {
        try {
            // The checked exception is wrapped so that held can be called inside the lambdas
            // passed to Driver.await, as sent does.
            return Driver.server().finance.dump(email);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        // Focus moves to the field before the text is set, so the form's focus-change checks run
        // as they do when a user types, as the Clear birthday test relies on.
        e.requestFocus();
        e.setText(text);
        Driver.idle();
    }

    @Test
    public void connectItaucardThenShowAndHideItsAccounts() throws Exception {
        Activity form = bankForm("e1@example.com", "Itaucard");
        type(form, R.id.et_cpf, "52998224725");
        type(form, R.id.et_card_number, "4111111111111111");
        type(form, R.id.et_password, "1234");
        ((CheckBox) form.findViewById(R.id.cb_authorize_account)).setChecked(true);
        Driver.click(form, R.id.btn_import_accounts_submit);
        // Waiting until the form has started its next activity shows the submit passed the form's
        // checks, and Driver.next returns the loading screen.
        Driver.await(() -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
        Activity loading = Driver.next(form);
        Driver.await(loading::isFinishing);
        Activity result = Driver.next(loading);
        assertNotNull(withText(result.getWindow().getDecorView(), "Conta conectada!"));
        assertNotNull(withText(result.getWindow().getDecorView(), "Suas contas e faturas já aparecem no app."));
        assertEquals("Concluir", ((TextView) result.findViewById(R.id.btn_done)).getText().toString());
        // The switch on the card row hides that account, and the server then holds isDisplay "0".
        assertTrue(row(result, "Cartão de crédito").findViewById(R.id.switch_push_center).performClick()); // a card issuer: the card alone
        Driver.await(() -> held("e1@example.com").contains("\"isDisplay\":\"0\""));
    }

    /** Agrees, submits, and follows the loading screen to the result screen. */
    static Activity submit(Activity form) throws Exception {
        ((CheckBox) form.findViewById(R.id.cb_authorize_account)).setChecked(true);
        // submit returns the loading screen without waiting for it to finish. Callers wait on
        // isFinishing or on held.
        Driver.click(form, R.id.btn_import_accounts_submit);
        Driver.await(() -> org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
        return Driver.next(form);
    }

    /** The code prompt on screen over this activity, if any. */
    static android.app.Dialog codeDialog(Activity owner) {
        // Unlike tapInDialog, this returns the first showing dialog over the owner that has the
        // code field.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && over(d, owner) && d.findViewById(R.id.tie_code) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void bradescoSendsTheAccountLevelAndNubankAsksForACode() throws Exception {
        Activity form = bankForm("e1c@example.com", "Bradesco");
        type(form, R.id.et_cpf, "52998224725");
        type(form, R.id.et_bank_branch, "1234");
        type(form, R.id.et_account, "1234567");
        type(form, R.id.et_password, "1234");
        // Choosing the second account level is what sends accountLevel "2" in the assertion below.
        Driver.click(form, R.id.ll_grade2);
        Activity loading = submit(form);
        Driver.await(loading::isFinishing);
        assertNotNull(row(Driver.next(loading), "Conta corrente"));
        assertTrue(held("e1c@example.com").contains("\"accountLevel\":\"2\""));

        Activity nubank = bankForm("e1d@example.com", "Nubank");
        type(nubank, R.id.et_cpf, "52998224725");
        type(nubank, R.id.et_password, "senha1234");
        Driver.server().finance.askOnSync = 9; // the bank sends a code by e-mail
        Activity waiting = submit(nubank);
        Driver.await(() -> codeDialog(waiting) != null);
        android.app.Dialog code = codeDialog(waiting);
        ((EditText) code.findViewById(R.id.tie_code)).setText("482913");
        // Confirming sends the typed code, which the server then holds.
        assertTrue(code.findViewById(R.id.ll_top_button).performClick());
        Driver.await(waiting::isFinishing);
        assertNotNull(row(Driver.next(waiting), "Cartão de crédito"));
        assertTrue(held("e1d@example.com").contains("482913"));
    }

    @Test
    public void caixaWantsAFullUserName() throws Exception {
        Activity form = bankForm("e1e@example.com", "Caixa");
        type(form, R.id.et_cpf, "52998224725");
        // An empty user name must block the submit, so no connection with bankId "6" reaches the
        // server.
        type(form, R.id.et_username, "");
        type(form, R.id.et_password, "senha12");
        ((CheckBox) form.findViewById(R.id.cb_authorize_account)).setChecked(true);
        Driver.click(form, R.id.btn_import_accounts_submit);
        assertFalse(held("e1e@example.com").contains("\"bankId\":\"6\""));
        type(form, R.id.et_username, "usuario.caixa");
        Activity loading = submit(form);
        Driver.await(loading::isFinishing);
        assertNotNull(row(Driver.next(loading), "Conta corrente"));
        assertTrue(held("e1e@example.com").contains("\"bankId\":\"6\""));
    }

    @Test
    public void wrongCpfOrNoConsentSendsNothing() throws Exception {
        Activity form = bankForm("e1b@example.com", "Itaucard");
        // This number differs from the one accepted elsewhere only in its last digit, and the form
        // must reject it with "CPF inválido".
        type(form, R.id.et_cpf, "52998224724");
        type(form, R.id.et_card_number, "4111111111111111");
        type(form, R.id.et_password, "1234");
        ((CheckBox) form.findViewById(R.id.cb_authorize_account)).setChecked(true);
        Driver.click(form, R.id.btn_import_accounts_submit);
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_cpf_error).getVisibility());
        assertEquals("CPF inválido", ((TextView) form.findViewById(R.id.tv_cpf_error)).getText().toString());
        type(form, R.id.et_cpf, "52998224725");
        ((CheckBox) form.findViewById(R.id.cb_authorize_account)).setChecked(false);
        Driver.click(form, R.id.btn_import_accounts_submit);
        assertEquals(form.getString(R.string.import_accounts_must_agree_access), ShadowToast.getTextOfLatestToast());
        // Idling first lets any start that was posted take place, so the check below cannot pass
        // just because of timing.
        Driver.idle();
        assertFalse(org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() != null);
    }

    /** Consents and submits a form the check should stop: nothing is sent. */
    static void refused(Activity form, String email, String bankId) throws Exception {
        ((CheckBox) form.findViewById(R.id.cb_authorize_account)).setChecked(true);
        Driver.click(form, R.id.btn_import_accounts_submit);
        Driver.idle();
        // A refused form starts no activity and stores no connection for the bank id.
        assertEquals(null, org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity());
        assertFalse(held(email).contains("\"bankId\":\"" + bankId + "\""));
    }

    /** Submits, and waits until the stand-in holds the connection. */
    static Activity sent(Activity form, String email, String bankId) throws Exception {
        Activity loading = submit(form);
        // The test waits on the server's data rather than on the loading screen, so it passes as
        // soon as the connection is stored.
        Driver.await(() -> held(email).contains("\"bankId\":\"" + bankId + "\""));
        return loading;
    }

    @Test
    public void sicoobSendsItsHolderAndItauItsBranchAndAccount() throws Exception {
        String email = "e1f@example.com";
        Activity connect = connectScreen(email);
        Activity sicoob = form(connect, 0, "Sicoob");
        type(sicoob, R.id.et_cpf, "52998224725");
        type(sicoob, R.id.et_bank_branch, "3001");
        type(sicoob, R.id.et_account, "1234567");
        type(sicoob, R.id.et_password, "1234567"); // 8 characters wanted
        refused(sicoob, email, "13");
        type(sicoob, R.id.et_password, "12345678");
        Driver.click(sicoob, R.id.ll_titular);
        // Picking the second holder in the dialog is what sends accountLevel "2", checked after
        // the result screen.
        tapInDialog(sicoob, "2\u00ba Titular");
        Activity loading = sent(sicoob, email, "13");
        Driver.await(loading::isFinishing);
        assertNotNull(row(Driver.next(loading), "Conta corrente"));
        assertTrue(held(email).contains("\"accountLevel\":\"2\""));

        // The same connect screen is reused, so form starts a second bank's form from it.
        Activity itau = form(connect, 0, "Itaú");
        type(itau, R.id.et_cpf, "52998224725");
        type(itau, R.id.et_bank_branch, "0123");
        type(itau, R.id.et_account, "12345-6");
        type(itau, R.id.et_password, "senha1");
        sent(itau, email, "7");
    }

    @Test
    public void investmentTabConnectsXpAndClearWantsARealBirthday() throws Exception {
        String email = "e1g@example.com";
        Activity connect = connectScreen(email);
        Activity xp = form(connect, R.id.tv_investment, "XP Investimentos");
        type(xp, R.id.et_cpf, "52998224725");
        type(xp, R.id.et_code, "1234567890");
        type(xp, R.id.et_password, "senha1");
        Activity loading = sent(xp, email, "500");
        Driver.await(loading::isFinishing);
        assertNotNull(row(Driver.next(loading), "Conta de investimento"));

        Activity clear = form(connect, R.id.tv_investment, "Clear");
        type(clear, R.id.et_cpf, "52998224725");
        // The field formats the digits as a date with slashes, and the form must still reject the
        // impossible date.
        type(clear, R.id.et_birthday, "31021990"); // typed as 31/02/1990
        type(clear, R.id.et_password, "senha1");
        assertEquals("31/02/1990", ((TextView) clear.findViewById(R.id.et_birthday)).getText().toString());
        refused(clear, email, "505");
        clear.findViewById(R.id.et_birthday).requestFocus(); // back on the wrong date, it is flagged
        // The first refusal shows submit is blocked, and this one, after focus returns to the
        // date, must also show the birthday error.
        refused(clear, email, "505");
        assertEquals(View.VISIBLE, clear.findViewById(R.id.tv_birthday_error).getVisibility());
        type(clear, R.id.et_birthday, "28/02/1990");
        sent(clear, email, "505");
    }

    @Test
    public void companyTabConnectsItauSantanderAndBradescoEmpresas() throws Exception {
        String email = "e1h@example.com";
        Activity connect = connectScreen(email);
        Activity itau = form(connect, R.id.tv_company, "Itaú Empresas");
        type(itau, R.id.et_code, "12345678"); // 9 characters wanted
        type(itau, R.id.et_password, "123456");
        refused(itau, email, "600");
        type(itau, R.id.et_code, "123456789");
        Activity loading = sent(itau, email, "600");
        Driver.await(loading::isFinishing);
        assertNotNull(row(Driver.next(loading), "Conta corrente"));

        Activity santander = form(connect, R.id.tv_company, "Santander Empresas");
        type(santander, R.id.et_bank_branch, "1234");
        type(santander, R.id.et_account, "123456789");
        type(santander, R.id.et_username, "12345678000195");
        type(santander, R.id.et_password, "senha123");
        sent(santander, email, "602");

        Activity bradesco = form(connect, R.id.tv_company, "Bradesco Empresas");
        type(bradesco, R.id.et_username, "empresa1");
        type(bradesco, R.id.et_password, "senha123");
        sent(bradesco, email, "601");
    }

    @Test
    public void ailosWantsACooperative() throws Exception {
        String email = "e1i@example.com";
        Activity ailos = bankForm(email, "Ailos");
        type(ailos, R.id.et_cpf, "52998224725");
        type(ailos, R.id.et_account, "12345-6");
        type(ailos, R.id.et_password, "12345678");
        type(ailos, R.id.et_security_question, "Rex");
        refused(ailos, email, "18");
        // The submit was refused because no cooperative was picked, and the picker dialog is
        // expected to open without any tap.
        Driver.await(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && lastWithText(d.getWindow().getDecorView(), "CIVIA") != null)); // the picker opens by itself after the CPF
        tapInDialog(ailos, "CIVIA");
        assertEquals("CIVIA", ((TextView) ailos.findViewById(R.id.tv_cooperative)).getText().toString());
        Activity loading = sent(ailos, email, "18");
        Driver.await(loading::isFinishing);
        assertNotNull(row(Driver.next(loading), "Conta corrente"));
    }

    @Test
    public void leavingAilosRightAfterTheCpfDoesNotCrash() throws Exception {
        Activity connect = connectScreen("e1j@example.com");
        tapRow(connect, "Ailos");
        // A controller is used instead of Driver.next so the test can drive the activity's
        // lifecycle itself.
        org.robolectric.android.controller.ActivityController<? extends Activity> ailos =
                Driver.controller(org.robolectric.Shadows.shadowOf(connect).getNextStartedActivity());
        type(ailos.get(), R.id.et_cpf, "52998224725"); // the picker is due to open 300 ms later
        // The activity is destroyed before its delayed picker runs. Idling for a second then runs
        // that delayed work, and the test passes if nothing throws.
        ailos.pause().stop().destroy();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
