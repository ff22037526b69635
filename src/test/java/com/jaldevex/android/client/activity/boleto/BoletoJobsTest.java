/*
 * Runs the boleto flows end to end on the Robolectric runner, against the server reached through
 * Driver.server(): typing or scanning a line, the detail screen's copy, PDF, edit, mark-paid and
 * delete actions, paying by card through the KYC screens, paid orders and receipts, and importing
 * from Outlook and Gmail mailboxes. Shared helpers build up state that later steps start from:
 * typeBoleto yields a boleto's detail, toPayConfirm carries one up to the payment confirmation, go
 * steps to each screen once it has been started, and type feeds text in one character at a time.
 * The static StandInServer.paymentsSucceed flag and paidAt change server state that later screens
 * read.
 */
package com.jaldevex.android.client.activity.boleto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import androidx.recyclerview.widget.RecyclerView;
import android.view.SurfaceView;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.add.InputBoletoNumberActivity;
import com.jaldevex.android.client.activity.boleto.kyc.KycCreditCardInfoActivity;
import com.jaldevex.android.client.activity.boleto.kyc.KycPersonalInfoActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import net.openid.appauth.RedirectUriReceiverActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import stubs.server.BoletoApi;
import stubs.server.StandInServer;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Add, manage, pay and track boletos; import them from e-mail. */
@RunWith(RobolectricTestRunner.class)
public class BoletoJobsTest {

    /** An energy bill of R$ 150,00 without a due day. */
    static final String UTILITY_LINE = "826400000012500000000009000000000000000000000018";

    /**
     * The product is taken as a long through 86_400_000L, so large day counts don't overflow int.
     * The result is dd/MM/yy: inDays(7) is the date a week from now. Callers strip the slashes to
     * type six digits, or take substring(0, 5) to get dd/MM.
     */
    static String inDays(int days) {
        return new SimpleDateFormat("dd/MM/yy").format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    /** A new app process: FileProvider keeps its roots (the data dir of the test that used it first) in a static. */
    /** From the main screen: Add tab, the boleto banner, type a line, name and due day; the boleto's detail. */
    static Activity typeBoleto(String email, String line) throws Exception {
        Activity main = Driver.mainScreen(email);
        main.findViewById(R.id.rb_add_bill).performClick(); // a tab: checked, no click listener
        Driver.idle();
        Driver.click(main, R.id.iv_ad);
        Activity select = Driver.next(main);
        Driver.click(select, R.id.ll_input);
        Activity input = Driver.next(select);
        assertTrue(input instanceof InputBoletoNumberActivity);
        EditText et = input.findViewById(R.id.et_input);
        // Appending one character at a time fires the field's text listeners once per character,
        // as typing would, so the grouping seen in mistakesAreCaughtBeforeAnythingIsSent runs at
        // every step.
        for (char ch : line.toCharArray()) {
            et.append(String.valueOf(ch));
        }
        Driver.click(input, R.id.btn_add_bill);
        // Add goes to the server first; waiting for a started activity keeps Driver.next from
        // reading the following screen too early.
        Driver.await(() -> shadowOf(input).peekNextStartedActivity() != null);
        Activity improve = Driver.next(input);
        ((EditText) improve.findViewById(R.id.et_date)).setText(inDays(5).replace("/", ""));
        // The due day, five days ahead, was typed above as six digits without slashes; submit
        // finishes this screen only after saving, and the detail is started after it.
        Driver.click(improve, R.id.btn_submit);
        Driver.await(improve::isFinishing);
        Activity detail = Driver.next(improve);
        // The amount is filled in only once the detail has loaded, so the "R$" prefix marks the
        // screen as ready.
        Driver.await(() -> text(detail, R.id.tv_amount).startsWith("R$"));
        return detail;
    }

    @Test
    public void typedLineBecomesABoleto() throws Exception {
        Activity detail = typeBoleto("f1@example.com", UTILITY_LINE);
        assertTrue(detail instanceof BoletoDetailActivity);
        assertEquals("R$ 150,00", text(detail, R.id.tv_amount));
        assertEquals("Conta de água", text(detail, R.id.tv_detail_title));
    }

    @Test
    public void scannedBarcodeBecomesABoleto() throws Exception {
        Activity main = Driver.mainScreen("f1scan@example.com");
        // The scan screen needs both the camera permission and one registered camera before it can
        // open a camera.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        main.findViewById(R.id.rb_add_bill).performClick();
        Driver.click(main, R.id.ll_add_boleto_bill);
        Activity scan = Driver.next(main);
        // the system creates the preview surface; the host's camera then delivers frames
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        // Robolectric creates no real surface, so every registered callback is told of
        // surfaceCreated by hand, and that is when the screen opens its camera.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder());
        }
        // The opened camera sits in the private camera field of the screen's cameraManager; its
        // preview size fixes the frame's dimensions so the bytes match what the decoder expects.
        Camera camera = (Camera) field(field(scan, "cameraManager"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("82640000001500000000000000000000000000000001", size.width, size.height));
        Driver.await(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Activity improve = Driver.next(scan);
        // The name field is prefilled from the scanned code, with the same name the typed line
        // gets.
        assertEquals("Conta de água", text(improve, R.id.et_name));
    }

    /** A camera preview frame (NV21) showing an ITF barcode in its middle. */
    static byte[] frame(String code, int width, int height) throws Exception {
        // A width of 0 asks for the barcode's minimum width, and a height of 1 gives a single row,
        // so bars.get(x, 0) reads one module per column.
        BitMatrix bars = new ITFWriter().encode(code, BarcodeFormat.ITF, 0, 1);
        // The scale makes the code about two thirds of the frame wide, and left centres it. For
        // example, a 640-wide frame and a 100-module code give scale 4 and left 120. At scale 1
        // the code must still fit the width.
        int scale = Math.max(1, width * 2 / 3 / bars.getWidth()), left = (width - bars.getWidth() * scale) / 2;
        // NV21 holds a luma plane of width*height bytes, followed by interleaved chroma of half
        // that size.
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 0xC8);
        // Only the middle third of the rows is written, and only within the luma plane: 0x10 for a
        // set module, the background value otherwise.
        for (int y = height / 3; y < height * 2 / 3; y++) {
            for (int x = 0; x < bars.getWidth() * scale; x++) {
                yuv[y * width + left + x] = bars.get(x / scale, 0) ? (byte) 0x10 : (byte) 0xC8;
            }
        }
        return yuv;
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Sets the payment time of the user's orders at the stand-in. */
    @SuppressWarnings("unchecked")
    static void paidAt(String email, long time) throws Exception {
        StandInServer server = Driver.server();
        // The boleto service keeps its accounts in a private map keyed by the user id the main
        // service holds for this email, so the test reaches it by reflection.
        Object account = ((java.util.Map<Integer, ?>) field(server.boleto, "accounts")).get(server.main.findUser(email).id);
        for (java.util.Map<String, Object> order : (java.util.List<java.util.Map<String, Object>>) field(account, "orders")) {
            // Every order of the account gets the same payment time, overwriting any earlier one.
            order.put("paymentTime", time);
        }
    }

    @Test
    public void copyPdfEditMarkPaidAndDelete() throws Exception {
        Activity detail = typeBoleto("f2@example.com", UTILITY_LINE);
        Driver.tap(detail, R.id.iv_copy);
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied line comes as four groups of eleven digits, each with a dashed check digit,
        // separated by spaces.
        assertEquals("82640000001-2 50000000000-9 00000000000-0 00000000001-8", clip.getPrimaryClip().getItemAt(0).getText());
        // the PDF the stand-in makes opens in a viewer through the FileProvider
        Driver.tap(detail, R.id.ll_bank_app_pay);
        // Paying through the bank app starts a chooser; its EXTRA_INTENT is the view intent
        // carrying the PDF's type and content URI.
        Driver.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        InputStream in = detail.getContentResolver().openInputStream(view.getData()); // closing fails on Java 17 here
        // Four reads give the header bytes, enough to tell that the file is a PDF without parsing
        // it.
        assertEquals("%PDF", new String(new byte[]{(byte) in.read(), (byte) in.read(), (byte) in.read(), (byte) in.read()}));
        // edit the name from the title bar's menu
        Driver.click(detail, R.id.rl_right);
        // The title bar's menu is a dialog, and tv_left in it opens the name editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        Activity edit = Driver.next(detail);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Luz de casa");
        Driver.click(edit, R.id.btn_submit);
        Driver.await(edit::isFinishing);
        // Robolectric doesn't deliver activity results by itself, so the edit screen's intent is
        // handed back to the detail with RESULT_OK, which makes it reload the name.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Driver.await(() -> "Luz de casa".equals(text(detail, R.id.tv_detail_title)));
        // mark as paid: the screen closes
        Driver.click(detail, R.id.tv_mark_pay);
        // btn_top confirms the mark-paid dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_top).performClick();
        Driver.await(detail::isFinishing);
        // opened again (as from the GO list): paid, then deleted
        Activity again = Driver.start(detail.getIntent());
        // Restarting with the same intent reopens the same boleto; once paid, it hides the
        // mark-paid button, and the text check first waits for that view to exist.
        Driver.await(() -> text(again, R.id.tv_mark_pay) != null && again.findViewById(R.id.tv_mark_pay).getVisibility() != View.VISIBLE);
        Driver.click(again, R.id.rl_right);
        // tv_right in the menu deletes, and the confirmation that follows is answered with
        // btn_top.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_top).performClick();
        Driver.await(again::isFinishing);
        Driver.start(detail.getIntent());
        // After deletion, the same intent finds no boleto, and the screen shows a not-found toast.
        Driver.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("não encontrado"));
    }

    /** From a new boleto's detail, Pay: protocol, installments, the KYC chain, a card, a photo of the boleto. */
    static Activity toPayConfirm(String email) throws Exception {
        // The camera permission is needed later, by the KYC photo screens.
        Activity detail = typeBoleto(email, UTILITY_LINE);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Driver.tap(detail, R.id.ll_boleto_pay);
        Activity protocol = go(detail);
        // Submit on the protocol screen is enabled only once the screen has loaded.
        Driver.await(() -> protocol.findViewById(R.id.btn_submit).isEnabled());
        Driver.click(protocol, R.id.btn_submit);
        Activity installments = go(protocol);
        Driver.await(() -> text(installments, R.id.tv_total_amount).contains("R$"));
        Driver.click(installments, R.id.btn_submit);
        Activity personal = go(installments);
        type(personal, R.id.et_name, "Ana Souza");
        // A CPF whose check digits match; mistakesAreCaughtBeforeAnythingIsSent shows that a
        // changed last digit keeps submit off.
        type(personal, R.id.et_cpf, "52998224725");
        type(personal, R.id.et_date, "10051990");
        Driver.click(personal, R.id.btn_submit);
        // go(personal) is the first camera intro; each photo call takes one intro through the
        // camera and preview screens and returns the screen after it.
        Activity document = photo(go(personal)); // a selfie, then the document's two sides
        Activity kycEmail = photo(document);
        assertEquals(email, text(kycEmail, R.id.et_email)); // the account's, filled in
        Driver.click(kycEmail, R.id.btn_submit);
        Activity verify = go(kycEmail);
        // The code the server sent for this email is read from the server directly, since no
        // message is opened.
        String code = Driver.server().boleto.kycCode(email);
        int[] boxes = {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4, R.id.et_code5};
        // the screen asks for as many digits as it has boxes, and the code sent has that many
        assertTrue(text(verify, R.id.tv_content).contains(" " + boxes.length + " dígitos"));
        assertEquals(boxes.length, code.length());
        for (int i = 0; i < 5; i++) {
            assertTrue(Driver.shown(verify.findViewById(boxes[i])));
            // Each box takes one digit; the screen moves on after the last one without a submit
            // click, which go(verify) relies on.
            type(verify, boxes[i], code.substring(i, i + 1));
        }
        Activity card = go(verify);
        type(card, R.id.et_name, "Ana Souza");
        // A card number that passes the Luhn check, with the expiry typed as four digits.
        type(card, R.id.et_card, "4111111111111111");
        type(card, R.id.et_date, "1230");
        type(card, R.id.et_cvv, "123");
        Driver.click(card, R.id.btn_submit);
        // After the card comes a photo of the boleto, and then the confirmation.
        Activity confirm = photo(go(card));
        Driver.await(() -> text(confirm, R.id.tv_display_number).contains("1111")
                && text(confirm, R.id.tv_total_amount).startsWith("R$"));
        return confirm;
    }

    @Test
    public void payByCardThroughKycIsRefused() throws Exception {
        Activity confirm = toPayConfirm("f3@example.com");
        // 155,99 minus 150,00 leaves a card fee of R$ 5,99.
        assertEquals("R$ 155,99", text(confirm, R.id.tv_total_amount)); // R$ 150,00 and the card fee
        // With StandInServer.paymentsSucceed left false, the server refuses the payment and the
        // fail title shows.
        Driver.click(confirm, R.id.btn_submit);
        Activity result = go(confirm);
        assertEquals(confirm.getString(R.string.boleto_pay_result_fail_title), text(result, R.id.tv_result_title));
    }

    @Test
    public void anOverdueBoletoIsNotPaidByCard() throws Exception {
        // an Itaú boleto of R$ 150,00 due 24/02/2025
        Activity detail = typeBoleto("late@example.com", "34191570070000001234412345678903410020000015000");
        assertEquals("Itaú", text(detail, R.id.tv_detail_title));
        // Since the due day has passed, Pay leads to a failure screen titled for an overdue boleto
        // instead of to the payment steps.
        Driver.tap(detail, R.id.ll_boleto_pay);
        Activity fail = go(detail);
        assertEquals("Boleto vencido", text(fail, R.id.tv_page_title));
    }

    @Test
    public void paidOrderItsDetailAndReceipts() throws Exception {
        Activity confirm = toPayConfirm("f4@example.com");
        // The flag is static and shared by every test in the process, so the finally block resets
        // it even if the click or the wait throws.
        StandInServer.paymentsSucceed = true;
        Activity result;
        try {
            Driver.click(confirm, R.id.btn_submit);
            result = go(confirm);
        } finally {
            StandInServer.paymentsSucceed = false;
        }
        assertEquals(confirm.getString(R.string.boleto_pay_result_success_title), text(result, R.id.tv_result_title));
        // Three days before now, in milliseconds; the order's detail must show that day as
        // dd/MM/yyyy.
        long paidAt = System.currentTimeMillis() - 3 * 86_400_000L;
        paidAt("f4@example.com", paidAt); // as if paid three days ago
        // the order's history: the main screen, the order list, and on top the order's detail
        Driver.click(result, R.id.btn_forward);
        Activity detail = Driver.next(result); // the last started comes first
        Activity list = Driver.next(result);
        // The third started activity is the main screen, below the list and the detail.
        assertTrue(shadowOf(result).getNextStartedActivity().getComponent().getClassName().endsWith(".MainActivity"));
        Driver.await(() -> text(detail, R.id.tv_display_number).contains("1111"));
        assertEquals("Pago em " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(paidAt)), text(detail, R.id.tv_status));
        RecyclerView orders = list.findViewById(R.id.recycler_view);
        // The list holds one month header and one order row.
        Driver.await(() -> orders.getChildCount() == 2); // the month, then the order
        assertEquals("Pago", ((TextView) orders.getChildAt(1).findViewById(R.id.tv_status)).getText().toString());
        // the boleto's receipt opens in a PDF viewer
        Driver.click(detail, R.id.rl_right);
        // tv_center in the order's menu opens the receipt, through a chooser wrapping a PDF view
        // intent as for the boleto.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_center).performClick();
        Driver.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        InputStream in = detail.getContentResolver().openInputStream(view.getData());
        assertEquals('%', in.read());
    }

    @Test
    public void importFromOutlookUnlockAndComplete() throws Exception {
        String mailbox = "f5@outlook.example";
        Activity main = Driver.mainScreen("f5@example.com");
        main.findViewById(R.id.rb_add_bill).performClick();
        Driver.click(main, R.id.ll_email_import);
        Activity auth = Driver.next(main);
        // Microsoft sign-in (MSAL stand-in): the account chosen there comes back to the callback
        Driver.tap(auth, R.id.cl_empty_outlook);
        Driver.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(signIn).getView()).setText(mailbox);
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity loading = go(auth);
        Activity result = go(loading); // after the crawl status turns done
        RecyclerView bills = result.findViewById(R.id.rv_bills);
        // Two boletos were read; the note leads to the e-mails that were not.
        Driver.await(() -> bills.getAdapter().getItemCount() == 2);
        assertTrue(text(result, R.id.tv_result_title).contains("2 boletos"));
        Driver.click(result, R.id.ll_unIdentified_note);
        Activity unread = go(result);
        RecyclerView pending = unread.findViewById(R.id.rv_bills);
        // The pending list has two rows: the PDF with a password and the e-mail whose boleto was
        // not read.
        Driver.await(() -> pending.getAdapter().getItemCount() == 2);
        // the PDF with a password: a wrong one is refused, the mailbox's one opens it
        row(pending, R.string.email_import_result_encrypted_top).performClick();
        Activity locked = go(unread);
        Driver.click(locked, R.id.btn_unlock);
        Dialog unlock = ShadowDialog.getLatestDialog();
        ((EditText) unlock.findViewById(R.id.et_password)).setText("00000x");
        // A wrong password; the confirm button shows once the field holds text.
        Driver.idle();
        assertTrue(Driver.shown(unlock.findViewById(R.id.ll_confirm)));
        unlock.findViewById(R.id.ll_confirm).performClick();
        // The server rejects it, and the dialog shows the incorrect-password line instead of
        // closing.
        Driver.await(() -> Driver.shown(unlock.findViewById(R.id.tv_password_incorrect)));
        ((EditText) unlock.findViewById(R.id.et_password)).setText(BoletoApi.pdfPassword(mailbox));
        // BoletoApi.pdfPassword gives this mailbox's password, and with it the locked screen
        // finishes.
        unlock.findViewById(R.id.ll_confirm).performClick();
        Driver.await(locked::isFinishing);
        // an e-mail whose boleto was not read: the user completes it
        row(pending, R.string.email_import_result_unIdentify_top).performClick();
        // The unread e-mail is completed with a value and a due day a week ahead.
        Activity complete = go(unread);
        type(complete, R.id.et_value, "12990");
        type(complete, R.id.et_date, inDays(7).replace("/", ""));
        Driver.click(complete, R.id.btn_save);
        Driver.await(complete::isFinishing);
        // both now count as read
        Activity again = Driver.start(result.getIntent());
        // Reopening the result screen reloads the count: the 2 read boletos plus the 2 now
        // resolved make 4, and the note is hidden.
        Driver.await(() -> text(again, R.id.tv_result_title).contains("4 boletos"));
        assertEquals(View.GONE, again.findViewById(R.id.ll_unIdentified_note).getVisibility());
        // each row's due day (dd/MM) is the day its count of days gives
        RecyclerView rows = again.findViewById(R.id.rv_bills);
        // Only the three soonest due are listed.
        Driver.await(() -> rows.getAdapter().getItemCount() == 3); // the three due first
        for (int i = 0; i < 3; i++) {
            rows.scrollToPosition(i); // the test's small screen shows few rows at a time
            Driver.idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String days = ((TextView) row.findViewById(R.id.item_tv_space_days)).getText().toString();
            // A row whose count is 7 must show the first five characters of inDays(7), its dd/MM.
            assertEquals(inDays(Integer.parseInt(days)).substring(0, 5), ((TextView) row.findViewById(R.id.item_tv_dueDate_date)).getText().toString());
        }
        // the import screen, opened again, lists the mailbox above the tiles that add another
        Activity mailboxes = Driver.start(auth.getIntent());
        // Reopening with the import screen's own intent lists the mailbox that was added.
        RecyclerView list = mailboxes.findViewById(R.id.rv_email);
        Driver.await(() -> list.getChildCount() == 1 && Driver.shown(list.getChildAt(0)));
        assertEquals(mailbox, ((TextView) list.getChildAt(0).findViewById(R.id.tv_email_address)).getText().toString());
        assertTrue(Driver.shown(mailboxes.findViewById(R.id.cl_has_email_gmail)) && Driver.shown(mailboxes.findViewById(R.id.cl_has_email_outlook)));
    }

    @Test
    public void gmailSignInThroughTheBrowser() throws Exception {
        Activity main = Driver.mainScreen("f5g@example.com");
        // AppAuth needs an app that handles browser intents, or the sign-in page can't open.
        installBrowser(main);
        main.findViewById(R.id.rb_add_bill).performClick();
        Driver.click(main, R.id.ll_email_import);
        Activity auth = Driver.next(main);
        Driver.tap(auth, R.id.cl_empty_gmail);
        Driver.await(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Intent signIn = shadowOf(auth).getNextStartedActivity();
        // The sign-in activity runs under a controller so it can later be paused, given a new
        // intent and resumed.
        ActivityController<? extends Activity> flow = Driver.controller(signIn);
        // the browser opens Google's page; the account chosen there comes back to the app's redirect
        Uri page = shadowOf(flow.get()).getNextStartedActivity().getData();
        // The intent started by that activity carries the authorization page's URL; login_hint is
        // appended with & because the URL already has a query, and the server picks that account.
        Request choose = new Request.Builder().url(page + "&login_hint=f5@gmail.example").build();
        String redirect;
        // With redirects off, the Location header, the app's redirect URI carrying the answer, is
        // read instead of followed.
        try (Response r = new OkHttpClient.Builder().followRedirects(false).build().newCall(choose).execute()) {
            redirect = r.header("Location");
        }
        // The redirect goes to AppAuth's RedirectUriReceiverActivity, as the browser would send
        // it.
        Activity receiver = Driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).setClassName(auth, RedirectUriReceiverActivity.class.getName()));
        // The receiver starts an intent back to the sign-in activity; pausing, delivering it
        // through newIntent and resuming lets that activity finish with a result.
        flow.pause().newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        // That result code and intent reach the import screen as a result for the intent it
        // started.
        shadowOf(auth).receiveResult(signIn, shadowOf(flow.get()).getResultCode(), shadowOf(flow.get()).getResultIntent());
        Activity loading = go(auth); // tokens and the Gmail address fetched, the crawl started
        Activity result = go(loading);
        Driver.await(() -> text(result, R.id.tv_result_title).contains("2 boletos"));
    }

    /** A browser app on the device, which AppAuth needs for the sign-in page. */
    static void installBrowser(Context ctx) {
        // A package with one signature, so the package manager can report it.
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.versionName = "1";
        browser.signatures = new Signature[]{new Signature("00")};
        // The activity gets a VIEW filter for browsable http and https links, the filter a browser
        // has.
        ComponentName page = new ComponentName(browser.packageName, "org.example.browser.Page");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // The package, its activity and the filter are all registered, so a view intent for a web
        // link resolves to this activity.
        shadowOf(ctx.getPackageManager()).installPackage(browser);
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(page, web);
    }

    @Test
    public void mistakesAreCaughtBeforeAnythingIsSent() throws Exception {
        Driver.mainScreen("oops@example.com");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // a typed line: formatted while typing; a wrong check digit shows the error and keeps Add off
        Activity input = Driver.start(new Intent(app, InputBoletoNumberActivity.class));
        // The 48th digit becomes 9, so the last group's check digit no longer matches.
        type(input, R.id.et_input, UTILITY_LINE.substring(0, 47) + "9");
        // While typing, the field groups the line into four lines of eleven digits, each with its
        // check digit after a dash.
        assertEquals("82640000001-2\n50000000000-9\n00000000000-0\n00000000001-9", text(input, R.id.et_input));
        assertEquals(View.VISIBLE, input.findViewById(R.id.tv_code_error).getVisibility());
        assertFalse(input.findViewById(R.id.btn_add_bill).isEnabled());
        // a CPF whose check digits do not match, a card number failing the Luhn check: not sent
        Activity personal = Driver.start(new Intent(app, KycPersonalInfoActivity.class));
        type(personal, R.id.et_name, "Ana Souza");
        // The same CPF as in toPayConfirm with its last digit changed.
        type(personal, R.id.et_cpf, "52998224724");
        type(personal, R.id.et_date, "10051990");
        assertFalse(personal.findViewById(R.id.btn_submit).isEnabled());
        // retype clears the field first, so it holds only the corrected value.
        retype(personal, R.id.et_cpf, "52998224725");
        assertTrue(personal.findViewById(R.id.btn_submit).isEnabled());
        Activity card = Driver.start(new Intent(app, KycCreditCardInfoActivity.class));
        type(card, R.id.et_name, "Ana Souza");
        type(card, R.id.et_card, "4111111111111112");
        type(card, R.id.et_date, "1230");
        type(card, R.id.et_cvv, "123");
        assertFalse(card.findViewById(R.id.btn_submit).isEnabled());
        // The last digit changed back, so the number passes the Luhn check.
        retype(card, R.id.et_card, "4111111111111111");
        assertTrue(card.findViewById(R.id.btn_submit).isEnabled());
    }

    /** The row of a result list whose upper text is this string. */
    static View row(RecyclerView list, int topText) {
        // The string resource is resolved once and compared with each row's top text.
        String want = list.getContext().getString(topText);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i); // the test's small screen shows few rows at a time
            Driver.idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView top = row.findViewById(R.id.tv_top);
            // contentEquals compares only the characters, ignoring any spans on the shown text.
            if (top != null && want.contentEquals(top.getText())) {
                return row;
            }
        }
        // The test fails with the wanted text when no row matches it.
        throw new AssertionError("no row " + want);
    }

    /** The next screen, once the stand-in has answered. */
    static Activity go(Activity from) throws Exception {
        // The next activity is started only after the server answers, so this waits before
        // Driver.next takes it.
        Driver.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity next = Driver.next(from);
        // idle runs the new screen's pending work so that its views are ready.
        Driver.idle();
        return next;
    }

    /**
     * Clearing first makes the appends start from an empty field; the clear itself also fires the
     * text listeners.
     */
    static void retype(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText("");
        type(a, id, text);
    }

    static void type(Activity a, int id, String text) {
        EditText et = a.findViewById(id);
        // Focus comes first, so listeners that act only on the focused field also run.
        et.requestFocus();
        for (char ch : text.toCharArray()) {
            et.append(String.valueOf(ch));
        }
        // Runs any work the text listeners posted before the caller checks the screen.
        Driver.idle();
    }

    /**
     * From a camera intro: the camera screen, where the host's camera takes the picture (cameraview's
     * PictureResult.toBitmap hands it over), then the preview; confirming uploads it. The screen after.
     */
    static Activity photo(Activity intro) throws Exception {
        Driver.click(intro, R.id.btn_next);
        Activity camera = go(intro);
        // Any screen after the intro other than KycCameraCommonActivity is treated as a
        // document-type screen, whose next button stays off until a type is chosen.
        if (!camera.getClass().getSimpleName().equals("KycCameraCommonActivity")) { // the document type first
            assertFalse(camera.findViewById(R.id.btn_next).isEnabled());
            Driver.click(camera, R.id.ll_type);
            // tv_cnh picks a type in the dialog, and its submit closes it.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_cnh).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
            Driver.click(camera, R.id.btn_next);
            camera = go(camera);
        }
        while (true) {
            // getDeclaredMethod looks only in the camera screen's own class; calling its private
            // jumpToPreviewActivity with a bitmap skips the real capture.
            java.lang.reflect.Method taken = camera.getClass().getDeclaredMethod("jumpToPreviewActivity", Bitmap.class);
            taken.setAccessible(true);
            // A plain 64 by 48 bitmap of one colour is the picture passed in.
            Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF8899AA);
            taken.invoke(camera, picture);
            Activity preview = go(camera);
            Driver.click(preview, R.id.btn_confirm);
            // Confirming uploads the picture; the next screen is either another camera screen or
            // whatever follows the photos.
            Activity next = go(preview);
            // Another KycCameraCommonActivity means one more side to photograph, and anything else
            // ends the loop.
            if (!next.getClass().getSimpleName().equals("KycCameraCommonActivity")) {
                return next;
            }
            camera = next; // the document's back
        }
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is not found.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
