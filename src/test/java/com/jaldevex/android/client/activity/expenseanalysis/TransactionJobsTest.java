/*
 * Robolectric tests that drive the Category tab's expense, bank transaction and category screens
 * through their real activities, with the view helpers taken from ManualBillJobsTest. Each test
 * signs up a fresh e-mail with Driver.mainScreen. It moves from screen to screen with Driver.next,
 * which starts the activity the current one last launched. A screen that finishes with a result
 * must be handed back to its caller by returnTo, because the test, not the framework, delivers
 * that result. Outcomes are checked both on screen and in the records of Driver.server().finance
 * for that e-mail.
 */
package com.jaldevex.android.client.activity.expenseanalysis;

import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.clickNear;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.clickText;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.day;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.find;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.tab;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.type;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/** Transactions and categories from the Category tab (a tall screen shows the whole list). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TransactionJobsTest {

    /** An expense is added, edited and deleted, and a bank transaction is recategorized; amounts keep their sign. */
    @Test
    public void addEditDeleteTransactionAndRecategorizeBankOne() throws Exception {
        // The server's transactions are read back by this e-mail, so the queries below only see
        // what this test created.
        String email = "g4@example.com";
        Activity main = Driver.mainScreen(email);
        // The bank is linked before any screen work so that its card postings are already on the
        // list when the last part of the test looks for them.
        connectBank(main);
        Activity tx = addExpense(main);
        // A transaction that has not been saved yet hides the delete action.
        assertFalse(tx.findViewById(R.id.tv_delete).isShown()); // nothing to delete yet
        type(tx, R.id.et_name, "Mercado");
        // The digits reach the server with the same magnitude and are stored negative as an
        // expense: typing 12345 yields -12345.0.
        type(tx, R.id.et_value, "12345");
        pickCategory(tx, "Supermercado");
        Driver.click(tx, R.id.btn_save);
        // Saving is asynchronous; querying the server before the screen finishes could see no
        // record.
        Driver.await(tx::isFinishing);
        // The list holds exactly one record, so a single save created a single transaction.
        assertEquals(Collections.singletonList("-12345.0@102"), Driver.server().finance.txs(email, "Mercado"));

        // The Category tab refreshes on its own schedule, so the row must be visible before it can
        // be tapped.
        Driver.await(() -> find(main.getWindow().getDecorView(), "Mercado") != null);
        clickText(main, "Mercado");
        // Tapping the row opens the same transaction screen, now in edit mode for the saved
        // record.
        Activity edit = Driver.next(main);
        type(edit, R.id.et_value, "20000");
        Driver.click(edit, R.id.btn_save);
        Driver.await(edit::isFinishing);
        // Still one record, now -20000.0: editing replaces the amount and does not add a second
        // transaction.
        assertEquals(Collections.singletonList("-20000.0@102"), Driver.server().finance.txs(email, "Mercado"));

        // Lets the main screen finish reloading so that the tap reaches the refreshed row.
        Driver.idle();
        clickText(main, "Mercado");
        Activity delete = Driver.next(main);
        Driver.tap(delete, R.id.tv_delete);
        // The confirmation text is read from the most recent dialog, which the delete tap has just
        // opened.
        String asked = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
        assertFalse(asked, asked.contains("categoria")); // the question is about the transaction
        // btn_top is the dialog's confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_top).performClick();
        Driver.await(delete::isFinishing);
        // After confirming, the server holds no transaction with this name.
        assertEquals(Collections.emptyList(), Driver.server().finance.txs(email, "Mercado"));

        // The bank's card postings fall on fixed days of the month: this month's first ones are recategorized.
        Driver.await(() -> find(main.getWindow().getDecorView(), "Mercado") == null);
        // Only the postings of days already reached this month are shown, so the first visible
        // candidate is used; orElse(null) makes the assertion below fail when none of the four is
        // on screen.
        String posting = Stream.of("Loja Online Compras", "Restaurante Sabor da Casa", "Posto Avenida", "Supermercado Pão de Mel")
                .filter(p -> find(main.getWindow().getDecorView(), p) != null).findFirst().orElse(null);
        assertNotNull(posting);
        clickText(main, posting);
        Activity bank = Driver.next(main);
        pickCategory(bank, "Educação");
        Driver.click(bank, R.id.btn_save);
        Driver.await(bank::isFinishing);
        List<String> posted = Driver.server().finance.txs(email, posting);
        // Recategorizing keeps every record of the posting negative, and at least one of them must
        // end in "@110" once Educação was picked.
        assertTrue(posted.toString(), posted.stream().allMatch(t -> t.startsWith("-")) && posted.stream().anyMatch(t -> t.endsWith("@110")));
    }

    /** Create a category while picking one, rename it, pick it, delete it. */
    @Test
    public void createRenamePickAndDeleteCategory() throws Exception {
        // Runs entirely inside the category picker opened from a new expense, without saving the
        // expense.
        Activity main = Driver.mainScreen("g5@example.com");
        Activity tx = addExpense(main);
        Driver.click(tx, R.id.ll_category);
        Activity select = Driver.next(tx);
        Driver.await(() -> find(select.getWindow().getDecorView(), "Restaurantes") != null);
        // Creating a category starts from the picker, so its result must go back to the picker and
        // not to the expense.
        Driver.tap(select, R.id.tv_create_category);
        Activity create = Driver.next(select);
        // A category that does not exist yet cannot be deleted, so its delete action is hidden.
        assertFalse(create.findViewById(R.id.tv_delete).isShown());
        type(create, R.id.et_name, "Pets");
        Driver.click(create, R.id.btn_submit);
        // Handing create's result to the picker is what makes it reload and show "Pets".
        returnTo(select, create);
        Driver.await(() -> find(select.getWindow().getDecorView(), "Pets") != null);

        // "Pets" is a custom category, so its tile carries the edit icon that editCategory taps.
        Activity rename = editCategory(select, "Pets");
        type(rename, R.id.et_name, "Animais");
        Driver.click(rename, R.id.btn_submit);
        returnTo(select, rename);
        Driver.await(() -> find(select.getWindow().getDecorView(), "Animais") != null);
        // Picking a category finishes the picker with the choice, which returnTo delivers to the
        // expense screen.
        clickText(select, "Animais");
        returnTo(tx, select);
        assertEquals("Animais", ((TextView) tx.findViewById(R.id.tv_category)).getText().toString());

        // The picker is opened a second time, because the first one finished when "Animais" was
        // picked.
        Driver.click(tx, R.id.ll_category);
        Activity again = Driver.next(tx);
        Driver.await(() -> find(again.getWindow().getDecorView(), "Animais") != null);
        Activity remove = editCategory(again, "Animais");
        Driver.tap(remove, R.id.tv_delete);
        // btn_top confirms the deletion in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_top).performClick();
        returnTo(again, remove);
        // Both conditions are awaited: "Restaurantes" proves the list was reloaded, so the absence
        // of "Animais" is not just a list that has not been drawn yet.
        Driver.await(() -> find(again.getWindow().getDecorView(), "Restaurantes") != null && find(again.getWindow().getDecorView(), "Animais") == null);
        // Deleting the category that the expense had picked leaves the expense with an empty
        // category.
        assertEquals("", ((TextView) tx.findViewById(R.id.tv_category)).getText().toString());
    }

    /** Save stays off for a future date or a zero amount; a category name taken in the group is refused. */
    @Test
    public void harmlessMistakesAreRefused() throws Exception {
        // Every step checks btn_save's enabled state only, and nothing is ever saved.
        Activity main = Driver.mainScreen("g4rules@example.com");
        Activity tx = addExpense(main);
        View save = tx.findViewById(R.id.btn_save);
        type(tx, R.id.et_name, "Cinema");
        type(tx, R.id.et_value, "3000");
        pickCategory(tx, "Restaurantes");
        // Name, a nonzero amount, today's date and a category together enable saving.
        assertTrue(save.isEnabled());
        // day(1) is tomorrow, a future date, which turns saving off.
        type(tx, R.id.et_date, day(1));
        assertFalse(save.isEnabled());
        // The date goes back to today, so the next refusal can only come from the amount "000",
        // which is zero.
        type(tx, R.id.et_date, day(0));
        type(tx, R.id.et_value, "000");
        assertFalse(save.isEnabled());

        Driver.click(tx, R.id.ll_category);
        Activity select = Driver.next(tx);
        Driver.await(() -> find(select.getWindow().getDecorView(), "Restaurantes") != null);
        Driver.tap(select, R.id.tv_create_category);
        Activity create = Driver.next(select);
        // With an empty name, submitting a new category is off.
        assertFalse(create.findViewById(R.id.btn_submit).isEnabled());
        // The name differs from the existing "Restaurantes" only in case, yet it must still be
        // refused.
        type(create, R.id.et_name, "restaurantes");
        Driver.click(create, R.id.btn_submit);
        // The refusal comes back after the click, so the test waits for the error view to become
        // visible.
        Driver.await(() -> create.findViewById(R.id.tv_name_error).getVisibility() == View.VISIBLE);
        assertFalse(create.findViewById(R.id.btn_submit).isEnabled());
        // A refused name keeps the create screen open.
        assertFalse(create.isFinishing());
    }

    /** Category tab, then its "add expense". */
    private static Activity addExpense(Activity main) throws Exception {
        // The add action lives on the Category tab, so the tab must be selected first.
        tab(main, R.id.rb_category);
        // The view is looked up again on every check, because the tab's content may not be
        // inflated or shown yet; clicking earlier would miss it.
        Driver.await(() -> main.findViewById(R.id.tv_add_expense) != null && main.findViewById(R.id.tv_add_expense).isShown());
        Driver.click(main, R.id.tv_add_expense);
        // The returned activity is the transaction screen started by tv_add_expense.
        return Driver.next(main);
    }

    /** Opens the category list from a transaction screen, taps a category, and brings the choice back. */
    public static void pickCategory(Activity tx, String name) throws Exception {
        // Requires tx to be a transaction screen that holds the ll_category row.
        Driver.click(tx, R.id.ll_category);
        Activity select = Driver.next(tx);
        // The picker loads its list asynchronously; the named tile must be visible before it can
        // be tapped.
        Driver.await(() -> find(select.getWindow().getDecorView(), name) != null);
        clickText(select, name);
        // The pick only reaches tx's category field once the picker's result is handed back.
        returnTo(tx, select);
    }

    /** The edit icon on a custom category's tile. */
    private static Activity editCategory(Activity select, String name) throws Exception {
        // clickNear climbs from the name's text view to the first ancestor that holds an iv_edit,
        // which is that category's own tile.
        clickNear(select, name, R.id.iv_edit);
        return Driver.next(select);
    }

    /** {@code done} finished with a result: it reaches {@code to}, as the system would hand it back. */
    static void returnTo(Activity to, Activity done) throws Exception {
        // Waiting for finishing ensures that done has already set its result code and intent.
        Driver.await(done::isFinishing);
        // receiveResult needs the intent that `to` started for a result, and done's code and data
        // are passed as they are; this is how `to`'s onActivityResult runs.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // Runs the work that onActivityResult posted, such as list reloads.
        Driver.idle();
    }

    /** A bank connected at the stand-in (crawling is not rebuilt): its card and checking postings. */
    private static void connectBank(Activity a) throws Exception {
        // The bank link is created through a direct HTTP call to the test server, authorized with
        // the access token that signing up stored on the device.
        Request request = new Request.Builder().url(Driver.server().url() + "/cbms/creditinfo/V1/saveUserConnection")
                .header("Authorization", UserLocalData.getInstance(a).getAccessToken())
                .post(RequestBody.create(MediaType.get("application/json"), "{\"bankId\":\"3\",\"account\":\"12345678900\"}")).build();
        // The response is closed right away to release its body; neither its status nor its
        // content is checked.
        new OkHttpClient().newCall(request).execute().close();
    }
}
