package com.jaldevex.android.client.activity.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Manual bills and receivables, from the Add tab and the GO list. */
@RunWith(RobolectricTestRunner.class)
public class ManualBillJobsTest {

    /** A bill of R$ 1.500,00 that never ends is added and shows on the GO list as recurring. */
    @Test
    public void addManualBillShowsOnGoList() throws Exception {
        Activity home = addBill("g1@example.com", "Aluguel", true).get();
        assertTrue(home instanceof MainActivity);
        assertNotNull(find(home.getWindow().getDecorView(), "R$ 1.500,00"));
        assertNotNull(find(home.getWindow().getDecorView(), "Recorrente"));
    }

    /** From the GO list, mark the instalment paid, write a description, edit the amount, mark it unpaid, delete. */
    @Test
    public void workWithManualBill() throws Exception {
        ActivityController<?> back = addBill("g2@example.com", "Escola", false);
        Activity home = back.get();
        clickText(home, "Escola");
        Activity detail = Driver.next(home);
        Driver.await(() -> find(detail.getWindow().getDecorView(), "Parcela 1/3") != null);
        Driver.click(detail, R.id.ll_mark_pay);
        Driver.await(() -> find(detail.getWindow().getDecorView(), "Parcela 2/3") != null);

        detail.findViewById(R.id.tv_desc).performClick();
        Dialog desc = ShadowDialog.getLatestDialog();
        ((TextView) desc.findViewById(R.id.et_desc)).setText("Mensalidade");
        desc.findViewById(R.id.ll_confirm).performClick();
        Driver.await(() -> !desc.isShowing());
        assertNotNull(find(detail.getWindow().getDecorView(), "Mensalidade"));

        Driver.click(detail, R.id.rl_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        Activity edit = Driver.next(detail);
        assertEquals("3 Meses", ((TextView) edit.findViewById(R.id.tv_duration)).getText().toString());
        ((TextView) edit.findViewById(R.id.et_value)).setText("99000");
        Driver.click(edit, R.id.btn_next);
        Driver.await(edit::isFinishing);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Driver.await(() -> find(detail.getWindow().getDecorView(), "R$ 990,00") != null);
        clickNear(detail, "Parcela 1/3", R.id.ll_mark_pay);
        Driver.await(() -> find(detail.getWindow().getDecorView(), "Parcela 2/3") == null);
        assertNotNull(find(detail.getWindow().getDecorView(), "Parcela 1/3"));

        Driver.click(detail, R.id.rl_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_center).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_top).performClick();
        Driver.await(detail::isFinishing);
        back.pause().resume();
        Driver.await(() -> find(home.getWindow().getDecorView(), "Escola") == null);
    }

    /** Save stays off for an empty name, a zero amount, and a date before today or past the window. */
    @Test
    public void harmlessMistakesKeepSaveOff() throws Exception {
        Activity main = Driver.mainScreen("g1rules@example.com");
        tab(main, R.id.rb_add_bill);
        Driver.click(main, R.id.ll_add_receive_bill);
        Activity add = Driver.next(main);
        View save = add.findViewById(R.id.btn_next);
        type(add, R.id.et_value, "5000");
        type(add, R.id.et_date, day(3));
        assertFalse(save.isEnabled());
        type(add, R.id.et_name, "Freela");
        assertTrue(save.isEnabled());
        type(add, R.id.et_value, "000");
        assertFalse(save.isEnabled());
        type(add, R.id.et_value, "5000");
        type(add, R.id.et_date, day(-1));
        assertFalse(save.isEnabled());
        assertEquals(View.VISIBLE, add.findViewById(R.id.tv_date_error).getVisibility());
        type(add, R.id.et_date, day(365 * 3));
        assertFalse(save.isEnabled());
        Driver.click(add, R.id.btn_next);
        assertNull(shadowOf(add).peekNextStartedActivity());
    }

    /** A bill of R$ 25.000.000,00, past the int range in cents, is saved. */
    @Test
    public void largeAmountIsSaved() throws Exception {
        Activity main = Driver.mainScreen("g1large@example.com");
        tab(main, R.id.rb_add_bill);
        Driver.click(main, R.id.ll_add_manual_bill);
        Activity add = Driver.next(main);
        type(add, R.id.et_name, "Casa");
        type(add, R.id.et_value, "2500000000");
        type(add, R.id.et_date, day(10));
        Driver.click(add, R.id.btn_next);
        Driver.await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Activity home = resumable(add).get();
        Driver.await(() -> find(home.getWindow().getDecorView(), "Casa") != null);
    }

    /** Add tab, "bill to pay": R$ 1.500,00 due in ten days, for three months or never ending. */
    private static ActivityController<?> addBill(String email, String name, boolean neverEnds) throws Exception {
        Activity main = Driver.mainScreen(email);
        tab(main, R.id.rb_add_bill);
        Driver.click(main, R.id.ll_add_manual_bill);
        Activity add = Driver.next(main);
        type(add, R.id.et_name, name);
        type(add, R.id.et_value, "150000");
        type(add, R.id.et_date, day(10));
        Driver.click(add, R.id.tv_add);
        Driver.click(add, R.id.tv_add);
        if (neverEnds) {
            add.findViewById(R.id.switch_never_end).performClick();
        }
        Driver.click(add, R.id.btn_next);
        Driver.await(() -> shadowOf(add).peekNextStartedActivity() != null);
        ActivityController<?> home = resumable(add);
        Driver.await(() -> find(home.get().getWindow().getDecorView(), name) != null);
        return home;
    }

    /** A tab is a radio button: it answers a tap through its checked listener, not a click listener. */
    public static void tab(Activity a, int id) {
        a.findViewById(id).performClick();
        Driver.idle();
    }

    /** Like Driver.next, keeping the controller so that the screen can be returned to (resumed). */
    static ActivityController<?> resumable(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Driver.controller(intent);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText("");
        ((TextView) a.findViewById(id)).setText(text);
        Driver.idle();
    }

    /** The date n days from today as the user types it: ddMMyy. */
    public static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("ddMMyy", Locale.ROOT).format(c.getTime());
    }

    public static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the view {@code id} of the block (page, tile) that shows the text. */
    public static void clickNear(Activity a, String text, int id) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, v);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(id).performClick();
        Driver.idle();
    }

    /** Clicks the nearest clickable view around the text, as a tap on it would. */
    public static void clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Driver.idle();
    }
}
