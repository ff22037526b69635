/*
 * Drives the drawer's support screens under Robolectric and checks each outcome twice: on screen,
 * and by asking the test server directly over HTTP. Screen steps go through Driver. The api and
 * zendesk helpers build OkHttp requests with the tokens the signed-in app stored in UserLocalData,
 * so they only work after a user has been signed in. find and findText walk view trees for visible
 * views, letting tests wait for list rows that show up after network answers. Picked images are
 * real PNG files written to the cache directory and handed back as PictureSelector's result
 * intent.
 */
package com.jaldevex.android.client.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;
import cn.com.zenvifen.httpclient.network.zendesk.ZendeskUtils;
import cn.com.zenvifen.ui.ui.SwitchView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.adapter.BankAccountsAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The drawer's reminders, linked accounts, bank fees, refer, contact, FAQ and support tickets. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

    @Test
    public void remindersAreSentAndComeBack() throws Exception {
        Activity main = Driver.mainScreen("d1@example.com");
        Driver.click(main, R.id.rl_remind_setting);
        Activity remind = Driver.next(main);
        int[] ids = {R.id.sv_bill_overdue, R.id.sv_bill_closing, R.id.sv_bill_update, R.id.sv_cpf_update,
                R.id.sv_filter_period, R.id.sv_boleto_email};
        // Waiting on the last switch means the loaded state is in place before any click. From
        // there, every reminder is switched off one at a time.
        Driver.await(() -> sv(remind, R.id.sv_boleto_email).isOpened()); // every reminder starts on
        // Each click waits for its switch to show off before the next one is clicked.
        for (int id : ids) {
            Driver.click(remind, id);
            Driver.await(() -> !sv(remind, id).isOpened());
        }
        // Indexes 1, 3 and 5 (bill closing, CPF update and boleto e-mail) are switched back on,
        // leaving off, on, off, on, off, on.
        for (int i = 1; i < ids.length; i += 2) {
            int id = ids[i];
            Driver.click(remind, id);
            Driver.await(() -> sv(remind, id).isOpened());
        }
        // The server's stored values use 0 for off and 1 for on and must match that pattern.
        JsonObject held = api("GET", "/cums/userReminder/V1/getReminder", null).getAsJsonObject("data");
        assertEquals(0, held.get("billOverdueReminder").getAsInt());
        assertEquals(1, held.get("billClosingReminder").getAsInt());
        assertEquals(0, held.get("filterPeriodReminder").getAsInt());
        assertEquals(1, held.get("boletoEmailReminder").getAsInt());

        remind.finish();
        Driver.click(main, R.id.rl_remind_setting);
        Activity again = Driver.next(main);
        Driver.await(() -> sv(again, R.id.sv_bill_closing).isOpened());
        for (int i = 0; i < ids.length; i++) {
            // A fresh screen must load the same pattern: i % 2 == 1 holds for 1, 3 and 5 only.
            assertEquals(i % 2 == 1, sv(again, ids[i]).isOpened());
        }
    }

    @Test
    public void linkedAccountsAreHiddenRemovedAndDeleted() throws Exception {
        Activity main = Driver.mainScreen("d2@example.com");
        // The server then holds two accounts, the connected bank and a manual one named Carteira.
        // The list shows both plus a footer, hence three items.
        connectBank();
        api("POST", "/cbms/account/V1/saveOrUpdateVirtualCheckingAccount",
                "{\"accountName\":\"Carteira\",\"account\":\"0001\",\"holderName\":\"Ana\",\"balance\":10000}");
        Driver.click(main, R.id.rl_eu_bank_accounts);
        Activity accounts = Driver.next(main);
        RecyclerView list = accounts.findViewById(R.id.rcv_bank_accounts);
        Driver.await(() -> list.getAdapter().getItemCount() == 3);
        Driver.idle();

        View bank = row(list, "Nubank");
        RecyclerView cards = bank.findViewById(R.id.rv_card);
        View card = cards.getChildAt(0);
        // The card's switch is either switch_push_center or switch_push; whichever is visible gets
        // the click.
        View sw = card.findViewById(R.id.switch_push_center).getVisibility() == View.VISIBLE
                ? card.findViewById(R.id.switch_push_center) : card.findViewById(R.id.switch_push);
        sw.performClick();
        // Switching the card off is saved on the server as isDisplay "0" on that bank's first
        // card.
        Driver.await(() -> "0".equals(firstCard("Nubank").get("isDisplay").getAsString()));
        // Gives the list reload after the switch a second to arrive, so row() reads the refreshed
        // adapter.
        settle();

        // The option icon on the bank row opens a dialog; tv_left, then tv_bottom in the next
        // dialog, take the bank off and leave one account on the server.
        row(list, "Nubank").findViewById(R.id.iv_option).performClick();
        Driver.idle();
        dialogClick(R.id.tv_left);
        dialogClick(R.id.tv_bottom);
        Driver.await(() -> accounts().size() == 1);
        Driver.await(() -> list.getAdapter().getItemCount() == 2); // the row goes at once: Carteira and the footer

        settle();
        row(list, "Carteira").findViewById(R.id.iv_option).performClick();
        Driver.idle();
        // On the Carteira row the choice is tv_right, then tv_bottom. With no account left, the
        // empty view appears.
        dialogClick(R.id.tv_right);
        dialogClick(R.id.tv_bottom);
        Driver.await(() -> accounts().size() == 0);
        Driver.await(() -> accounts.findViewById(R.id.nsv_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bankFeesShowByMonth() throws Exception {
        Activity main = Driver.mainScreen("d3@example.com");
        connectBank();
        // the user files this month's fee under another category: the current month has no fees
        String now = new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date());
        // Every transaction of bank 3 this month with subcategoryId 111 is saved again with 112.
        for (com.google.gson.JsonElement t : api("GET", "/cbms/account/V1/listCheckingTransactionDetails?bankId=3&billMonth=" + now, null).getAsJsonArray("data")) {
            if (t.getAsJsonObject().get("subcategoryId").getAsInt() == 111) {
                api("POST", "/cbms/expenseanalysis/V1/saveOrUpdateTransactionDetail", "{\"id\":\"" + t.getAsJsonObject().get("id").getAsString() + "\",\"subcategoryId\":112}");
            }
        }
        JsonArray months = api("GET", "/cbms/bankfee/V1/listBankFeeMonths", null).getAsJsonArray("data");
        Driver.click(main, R.id.rl_eu_bank_fee);
        Activity fees = Driver.next(main);
        RecyclerView rvMonth = fees.findViewById(R.id.rv_month);
        // The month strip is complete when it holds one item per month the server lists, plus
        // four.
        Driver.await(() -> rvMonth.getAdapter().getItemCount() == months.size() + 4);
        // it opens on the month before the current one, and its loading dialog goes
        RecyclerView rvBill = fees.findViewById(R.id.rv_bill);
        // find only returns visible views, so this waits until a bill row is actually shown.
        Driver.await(() -> find(rvBill, R.id.tv_bank_name) != null);
        assertEquals("Nubank", ((TextView) find(rvBill, R.id.tv_bank_name)).getText().toString());
        assertTrue(((TextView) find(rvBill, R.id.tv_total_amount)).getText().toString().contains("32,90"));
        // A dialog counts as the fees screen's when its base context is that activity; none of
        // these may still be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(((android.content.ContextWrapper) shown.getContext()).getBaseContext() == fees && shown.isShowing());
        }
    }

    @Test
    public void referAndContactStartTheirIntents() throws Exception {
        Activity main = Driver.mainScreen("d4@example.com");
        Driver.click(main, R.id.rl_eu_refer);
        Activity refer = Driver.next(main);
        Driver.click(refer, R.id.rl_refer_what_app);
        // Each tap queues one started intent, taken in turn. The checks read the action, the
        // package and the extra text or data set on it.
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(refer.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));
        Driver.click(refer, R.id.rl_refer_instagram_site);
        Intent site = shadowOf(refer).getNextStartedActivity();
        assertEquals("com.instagram.android", site.getPackage());
        assertEquals("https://www.instagram.com/examplebrand", site.getDataString());
        Driver.click(refer, R.id.rl_refer_facebook_site);
        assertEquals("com.facebook.katana", shadowOf(refer).getNextStartedActivity().getPackage());
        Driver.click(refer, R.id.rl_refer_linked_in_site);
        assertEquals("com.linkedin.android", shadowOf(refer).getNextStartedActivity().getPackage());

        Driver.click(main, R.id.rl_eu_contact_us);
        Activity contact = Driver.next(main);
        Driver.click(contact, R.id.rl_contact_us_terms);
        Intent web = shadowOf(contact).getNextStartedActivity();
        assertEquals(WebsiteActivity.class.getName(), web.getComponent().getClassName());
        // The terms link opens WebsiteActivity with its URL inside a bundle extra named "bundle".
        assertTrue(web.getBundleExtra("bundle").getString("URL").startsWith("https://h5.lender.example/terms"));
        Driver.click(contact, R.id.tv_contact_us_email);
        // Tapping the e-mail text copies it; the clipboard's first item must equal what the view
        // shows.
        ClipboardManager clip = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) contact.findViewById(R.id.tv_contact_us_email)).getText().toString(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void faqOpensItsPageAndLeadsToFeedback() throws Exception {
        Activity main = Driver.mainScreen("d6@example.com");
        Driver.click(main, R.id.rl_eu_help_feedback_us);
        Activity faq = Driver.next(main);
        WebView web = faq.findViewById(R.id.webview_import_account);
        // The FAQ page is loaded with a version query parameter appended.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.lender.example/faq?version="));
        Driver.click(faq, R.id.btn_feedback);
        assertTrue(Driver.next(faq) instanceof FeedBackActivity);
    }

    @Test
    public void feedbackTicketWithImagesReachesTheHelpDesk() throws Exception {
        Activity main = Driver.mainScreen("d7@example.com");
        Driver.click(main, R.id.rl_eu_help_feedback_us);
        Activity faq = Driver.next(main);
        Driver.click(faq, R.id.btn_feedback);
        Activity feedback = Driver.next(faq);
        // The category at index 1 becomes the ticket's subject, checked below as "Conectar banco".
        pickCategory(feedback, 1);
        ((EditText) feedback.findViewById(R.id.et_message)).setText("O app não atualiza meu banco");
        pickImages(feedback, 2);
        // With a category, a message and two images, submit is enabled.
        assertTrue(feedback.findViewById(R.id.btn_login).isEnabled());
        Driver.click(feedback, R.id.btn_login);
        // Sending finishes the form and opens the ticket's detail screen. The user's message shows
        // there once loaded.
        Driver.await(feedback::isFinishing);
        Activity detail = Driver.next(feedback);
        assertTrue(detail instanceof MessageDetailActivity);
        RecyclerView rv = detail.findViewById(R.id.rv_message);
        Driver.await(() -> find(rv, R.id.iv_user_body) != null);
        assertNotNull(findText(rv, "O app não atualiza meu banco"));
        // The ticket is read back from the help desk API as this user. There must be exactly one,
        // and the first comment must carry both images.
        JsonArray requests = zendesk("GET", "/api/v2/requests.json", null, "d7@example.com").getAsJsonArray("requests");
        assertEquals(1, requests.size());
        assertEquals("Conectar banco", requests.get(0).getAsJsonObject().get("subject").getAsString());
        // the second custom field carries the category's tag
        assertEquals("bank", requests.get(0).getAsJsonObject().getAsJsonArray("custom_fields").get(1).getAsJsonObject().get("value").getAsString());
        String id = requests.get(0).getAsJsonObject().get("id").getAsString();
        JsonObject first = zendesk("GET", "/api/v2/requests/" + id + "/comments.json", null, "d7@example.com")
                .getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals(2, first.getAsJsonArray("attachments").size());
    }

    @Test
    public void feedbackChecksCategoryMessageAndEmail() throws Exception {
        // This user is created through the third-party login with no e-mail, so the app must ask
        // for one before a ticket can be sent.
        Driver.begin();
        JsonObject social = post(Driver.server().url() + "/cums/user/V1/thirdPartyAccountLogin",
                "{\"openType\":0,\"token\":\"fb-d7-no-email\",\"nickname\":\"Bia\"}", null);
        // Storing the returned access token is what signs the app in before the splash screen
        // runs.
        UserLocalData.getInstance(RuntimeEnvironment.getApplication())
                .setAccessToken(social.getAsJsonObject("data").get("accessToken").getAsString());
        Activity splash = Driver.launch(null);
        Driver.await(splash::isFinishing);
        Activity main = Driver.next(splash);
        Driver.idle();
        Driver.click(main, R.id.rl_eu_help_feedback_us);
        Activity faq = Driver.next(main);
        Driver.click(faq, R.id.btn_feedback);
        Activity feedback = Driver.next(faq);
        EditText message = feedback.findViewById(R.id.et_message);
        View submit = feedback.findViewById(R.id.btn_login);
        message.setText("Quero ajuda com meu boleto");
        // Submit stays disabled until both a category is picked and the message is long enough.
        assertFalse("no category", submit.isEnabled());
        pickCategory(feedback, 3);
        assertTrue(submit.isEnabled());
        // " oi  " leaves submit disabled, spaces included.
        message.setText(" oi  ");
        assertFalse("short message", submit.isEnabled());
        message.setText("Quero ajuda com meu boleto");

        Driver.click(feedback, R.id.btn_login);
        // Sending without an e-mail opens a dialog asking for one; "bia@" keeps its confirm
        // disabled.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_email)).setText("bia@");
        assertFalse("bad e-mail", ask.findViewById(R.id.ll_confirm).isEnabled());
        post(Driver.server().url() + "/cums/user/V1/registerSimple", "{\"email\":\"taken@example.com\",\"password\":\"senha12345\"}", null);
        ((EditText) ask.findViewById(R.id.et_email)).setText("taken@example.com");
        ask.findViewById(R.id.ll_confirm).performClick();
        Driver.await(() -> ask.findViewById(R.id.ll_confirm).isEnabled());
        assertEquals("E-mail já cadastrado", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) ask.findViewById(R.id.et_email)).setText("bia@example.com");
        // A free address finishes the form. It is then saved as the user's e-mail, and the ticket
        // is filed under it.
        ask.findViewById(R.id.ll_confirm).performClick();
        Driver.await(feedback::isFinishing);
        assertEquals("bia@example.com", api("GET", "/cums/user/V1/getUser", null).getAsJsonObject("data").get("email").getAsString());
        assertEquals(1, zendesk("GET", "/api/v2/requests.json", null, "bia@example.com").getAsJsonArray("requests").size());
    }

    @Test
    public void ticketListCountsUnreadAnswers() throws Exception {
        Activity main = Driver.mainScreen("d8@example.com");
        // One ticket plus one agent reply left pending; the list then shows an unread count of 2.
        String id = ticket("d8@example.com", "Minha fatura sumiu");
        Driver.server().zendesk.agentReply(id, "Olá! Vamos verificar.", "pending");
        Driver.click(main, R.id.rl_eu_message);
        Activity messages = Driver.next(main);
        RecyclerView rv = messages.findViewById(R.id.vp_message).findViewById(R.id.rv_message);
        Driver.await(() -> find(rv, R.id.tv_unread_count) != null);
        assertEquals("2", ((TextView) find(rv, R.id.tv_unread_count)).getText().toString());
        assertNotNull(findText(rv, "Minha fatura sumiu"));

        // Opening the ticket shows the reply.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Driver.next(messages);
        RecyclerView talk = detail.findViewById(R.id.rv_message);
        Driver.await(() -> findText(talk, "Olá! Vamos verificar.") != null);
        detail.finish();
        // onResume is called on the list by hand, as coming back from the detail would; after
        // viewing, the unread count must be gone.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(messages);
        Driver.await(() -> find(rv, R.id.tv_unread_count) == null);
    }

    @Test
    public void solvedTicketMovesToClosedAndTakesNoAnswers() throws Exception {
        Activity main = Driver.mainScreen("d9-solved@example.com");
        String id = ticket("d9-solved@example.com", "Como exporto meus dados");
        // A reply marked solved moves the ticket to the closed tab. tv_new_closed counts it as 1
        // and hides once that tab is tapped.
        Driver.server().zendesk.agentReply(id, "Feito, pode conferir.", "solved");
        Driver.click(main, R.id.rl_eu_message);
        Activity messages = Driver.next(main);
        TextView newClosed = messages.findViewById(R.id.tv_new_closed);
        Driver.await(() -> newClosed.getVisibility() == View.VISIBLE);
        assertEquals("1", newClosed.getText().toString());
        Driver.click(messages, R.id.tv_closed);
        assertEquals(View.GONE, newClosed.getVisibility());
        ViewGroup pager = messages.findViewById(R.id.vp_message);
        // The closed list is inside the pager's second child.
        RecyclerView closed = pager.getChildAt(1).findViewById(R.id.rv_message);
        Driver.await(() -> findText(closed, "Como exporto meus dados") != null);
        closed.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Driver.next(messages);
        Driver.await(() -> findText(detail.findViewById(R.id.rv_message), "Feito, pode conferir.") != null);
        // A solved ticket's detail shows the closed label and hides the input row, so no further
        // answer can be typed.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_closed).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_input).getVisibility());
    }

    @Test
    public void ticketTakesTextAndImageAnswers() throws Exception {
        Activity main = Driver.mainScreen("d9@example.com");
        String id = ticket("d9@example.com", "Não consigo pagar");
        Driver.click(main, R.id.rl_eu_message);
        Activity messages = Driver.next(main);
        RecyclerView rv = messages.findViewById(R.id.vp_message).findViewById(R.id.rv_message);
        Driver.await(() -> findText(rv, "Não consigo pagar") != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Driver.next(messages);
        RecyclerView talk = detail.findViewById(R.id.rv_message);
        Driver.await(() -> findText(talk, "Não consigo pagar") != null);

        ((EditText) detail.findViewById(R.id.edt_message)).setText("Segue o comprovante");
        // A text answer shows in the conversation once sent.
        Driver.click(detail, R.id.iv_send);
        Driver.await(() -> findText(talk, "Segue o comprovante") != null);
        grantStorage();
        Driver.click(detail, R.id.iv_annex);
        // In the attach dialog, ll_pop_layout_two starts the picker for a result, which is
        // answered here with one image.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pop_layout_two).performClick();
        Driver.idle();
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(images(1)));
        Driver.await(() -> find(talk, R.id.iv_user_body) != null);
        JsonArray comments = zendesk("GET", "/api/v2/requests/" + id + "/comments.json", null, "d9@example.com").getAsJsonArray("comments");
        // There are three comments: the opening one, the text answer, and the image answer with
        // its single attachment.
        assertEquals(3, comments.size());
        assertEquals(1, comments.get(2).getAsJsonObject().getAsJsonArray("attachments").size());
    }

    // ---- helpers ----

    private static SwitchView sv(Activity a, int id) {
        // findViewById's generic return type makes the cast to SwitchView happen here, so an id of
        // another view type throws ClassCastException.
        return a.findViewById(id);
    }

    /** Connects a Nubank account at the stand-in, as the connect screen would have. */
    private static void connectBank() throws Exception {
        // Uses bankId 3, the bank that bankFeesShowByMonth queries.
        api("POST", "/cbms/creditinfo/V1/saveUserConnection", "{\"bankId\":\"3\",\"bankCode\":\"NUBANK\",\"cpf\":\"52998224725\"}");
    }

    private static JsonArray accounts() {
        // Rethrows any failure unchecked, so accounts() and firstCard need no throws clause in the
        // await conditions that call them.
        try {
            return api("POST", "/cbms/account/V1/getBankAccountsNew", "{}").getAsJsonArray("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the first card of the first account whose bankName matches, or null when none does.
     * An account with no cards makes get(0) throw.
     */
    private static JsonObject firstCard(String bankName) {
        for (com.google.gson.JsonElement e : accounts()) {
            if (bankName.equals(e.getAsJsonObject().get("bankName").getAsString())) {
                return e.getAsJsonObject().getAsJsonArray("cards").get(0).getAsJsonObject();
            }
        }
        return null;
    }

    /** The account row of that bank, scrolled into view. */
    private static View row(RecyclerView list, String bankName) {
        // The bank is found in the adapter's data rather than among laid-out children because its
        // row may be off screen. The scroll and 100 ms of main-looper time let the row's holder be
        // bound before it is read.
        List<GetBankAccountsResponse.DataBean> data = ((BankAccountsAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (bankName.equals(data.get(i).getBankName())) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + bankName);
    }

    /** Lets the screen take the answers still on their way (a list reload) for a second. */
    private static void settle() throws Exception {
        // Measured on the real clock, so the wait lasts about a second of wall time whatever the
        // looper does.
        long end = System.currentTimeMillis() + 1000;
        Driver.await(() -> System.currentTimeMillis() > end);
    }

    private static void dialogClick(int id) {
        // Only the latest dialog is searched, so call this after the wanted dialog has opened. A
        // missing id fails the assertion here instead of a later NullPointerException.
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        assertNotNull(v);
        v.performClick();
        Driver.idle();
    }

    private static void pickCategory(Activity feedback, int index) throws Exception {
        // The category picker can only list categories once they are stored locally. index is the
        // row's adapter position in the dialog's list.
        Driver.await(() -> categoriesLoaded(feedback));
        Driver.click(feedback, R.id.ll_category);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.rv_item);
        Driver.idle();
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        Driver.idle();
    }

    private static boolean categoriesLoaded(Activity feedback) {
        // Counts as loaded only when the stored value starts with [", the start of a JSON array of
        // strings; null or any other start keeps the wait going.
        return UserLocalData.getInstance(feedback).getZendeskCategory() != null
                && UserLocalData.getInstance(feedback).getZendeskCategory().startsWith("[\"");
    }

    /** The user taps "add picture"; PictureSelector's gallery (outside the app) answers with the picked images. */
    private static void pickImages(Activity feedback, int n) throws Exception {
        grantStorage();
        RecyclerView rv = feedback.findViewById(R.id.rv_feedback);
        // The add button is the grid's last child. Tapping it starts the picker for a result,
        // which is answered with n images.
        rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.fiv).performClick();
        Driver.idle();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(images(n)));
        Driver.idle();
    }

    private static void grantStorage() {
        // Granted up front so the picker starts without a permission request in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static List<LocalMedia> images(int n) throws Exception {
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Each file gets its own name and a width of 20 + i pixels, so two images come out
            // 20x10 and 21x10.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "print" + i + ".png");
            Bitmap bmp = Bitmap.createBitmap(20 + i, 10, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            m.setMimeType("image/png");
            list.add(m);
        }
        return list;
    }

    /** A ticket the user opened on the help desk's site: its user (by app id) and the request. */
    private static String ticket(String email, String subject) throws Exception {
        UserLocalData local = UserLocalData.getInstance(RuntimeEnvironment.getApplication());
        // Creates the help desk user with the admin token, using the app's user id as external_id.
        post(Driver.server().url() + "/api/v2/users/create_or_update.json", "{\"user\":{\"external_id\":\"" + local.getId()
                + "\",\"email\":\"" + email + "\",\"name\":\"" + email + "\"}}", local.getZendeskAdminToken());
        // The request is then filed as that user, with the app's user id in a custom field; its id
        // is returned.
        JsonObject r = zendesk("POST", "/api/v2/requests.json", "{\"request\":{\"subject\":\"" + subject + "\",\"comment\":{\"body\":\""
                + subject + "\"},\"custom_fields\":[{\"id\":\"360020653212\",\"value\":\"" + local.getId() + "\"}]}}", email);
        return r.getAsJsonObject("request").get("id").getAsString();
    }

    private static JsonObject zendesk(String method, String path, String json, String email) throws Exception {
        // The Authorization value comes from ZendeskUtils.formatApiToken, built from the e-mail
        // and the API token the app stored, so the app must be signed in first.
        String token = UserLocalData.getInstance(RuntimeEnvironment.getApplication()).getZendeskApiToken();
        return call(method, Driver.server().url() + path, json, ZendeskUtils.formatApiToken(email, token));
    }

    private static JsonObject api(String method, String path, String json) throws Exception {
        // Sends the app's stored access token, so each request acts as the signed-in user.
        return call(method, Driver.server().url() + path, json,
                UserLocalData.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
    }

    private static JsonObject post(String url, String json, String auth) throws Exception {
        return call("POST", url, json, auth);
    }

    private static JsonObject call(String method, String url, String json, String auth) throws Exception {
        Request.Builder b = new Request.Builder().url(url)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        if (auth != null) {
            b.header("Authorization", auth);
        }
        // try-with-resources closes the response. The body has to be a JSON object, or
        // getAsJsonObject throws.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static View find(View root, int id) {
        // Depth-first, first match wins. Only the view's own visibility is checked, not its
        // parents'.
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static View findText(View root, String text) {
        // Matches any visible TextView, including EditText and Button, whose text contains the
        // string rather than equals it.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
