/*
 * Robolectric UI tests that drive the bank screens through Driver and the helpers shared with
 * ConnectBankJobsTest. Each test opens the main screen for its own account, moves to a screen and
 * taps views. It then checks on-screen text or the stored state that held(email) returns as a
 * JSON-like string. The helpers cents and text turn displayed amounts into numbers that can be
 * compared, and because each test uses a different email, no state is shared between tests.
 */
package com.jaldevex.android.client.activity.bank;

import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.held;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.mainScreenWithBank;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.tapInDialog;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.tapRow;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.ui.util.DisplayUtils;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BankBillJobsTest {

    /**
     * Drops every non-digit, so "R$ 1.234,56" becomes 123456 and a minus sign is lost. Text with
     * no digits leaves an empty string, and Long.parseLong then throws NumberFormatException.
     */
    public static long cents(String money) {
        return Long.parseLong(money.replaceAll("[^0-9]", ""));
    }

    /**
     * Works for any view that extends TextView, buttons included; a view of another type throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardBillMonthsPaidToggleAndDelete() throws Exception {
        Activity main = mainScreenWithBank("e3@example.com");
        tapRow(main, "Itaú");
        Activity bill = Driver.next(main);
        // The due-date tip ends with this phrase only once the bill has loaded, so the checks
        // below do not read placeholder values.
        Driver.await(() -> text(bill, R.id.tv_date_tip).endsWith("dias para pagar"));
        // the limit bar: the used share of the limit
        long used = cents(text(bill, R.id.tv_used_amount)), available = cents(text(bill, R.id.tv_available_limit));
        // The bar shows used over used plus available, truncated by the int cast: for example,
        // 30000 used and 70000 available gives 30, and a one-third share gives 33.
        assertEquals((int) ((double) used / (used + available) * 100), ((ProgressBar) bill.findViewById(R.id.pb_used_ratio)).getProgress());
        // the pay sheet: copy the bill's bar code, open the bank's PDF, mark as paid
        Driver.click(bill, R.id.btn_mark);
        tapInDialog(bill, bill.getString(R.string.copy_code));
        ClipboardManager clip = (ClipboardManager) bill.getSystemService(Context.CLIPBOARD_SERVICE);
        // Checks only the leading digits of the copied bar code, read from the first clip item.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("34191"));
        Driver.click(bill, R.id.btn_mark);
        tapInDialog(bill, bill.getString(R.string.pay_with_bank));
        // Starting the activity happens asynchronously, so the test waits until one has been
        // recorded.
        Driver.await(() -> shadowOf(bill).peekNextStartedActivity() != null);
        // The recorded intent wraps the real view intent in EXTRA_INTENT, as a chooser does.
        Intent pdf = shadowOf(bill).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", pdf.getType());
        // The PDF must have been saved in the cache directory under the URI's last path segment,
        // or the read throws.
        byte[] saved = java.nio.file.Files.readAllBytes(new java.io.File(bill.getCacheDir(), pdf.getData().getLastPathSegment()).toPath());
        assertTrue(new String(saved, java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF")); // the bank's PDF, not an error page
        Driver.click(bill, R.id.btn_mark);
        tapInDialog(bill, bill.getString(R.string.MarkAsPaid_newline));
        // The button's label switching to MarkAsUnPaid is the sign that the paid state has been
        // applied.
        Driver.await(() -> text(bill, R.id.btn_mark).equals(bill.getString(R.string.MarkAsUnPaid)));
        assertEquals(bill.getString(R.string.Pago), text(bill, R.id.tv_date_tip));
        // the transaction tabs, side by side: installments
        Driver.tap(bill, R.id.tv_installment_bill);
        // Index 2 is the third page of the pager, so the installments tab must stay third.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) bill.findViewById(R.id.vp_transaction)).getCurrentItem());
        // the month before on the strip: a closed bill, no button
        RecyclerView months = bill.findViewById(R.id.rv_month);
        // performClick returns true only when the row has a click listener, so this also checks
        // that position 2 can be tapped.
        assertTrue(months.findViewHolderForAdapterPosition(2).itemView.performClick());
        Driver.await(() -> bill.findViewById(R.id.btn_mark).getVisibility() == View.GONE);
        // delete the card's bills from the menu
        bill.findViewById(R.id.rl_right).performClick();
        Driver.idle();
        tapInDialog(bill, bill.getString(R.string.Delete));
        tapInDialog(bill, bill.getString(R.string.Delete));
        Driver.await(bill::isFinishing);
        // After deletion the stored state no longer holds any entry with "type":0.
        assertFalse(held("e3@example.com").contains("\"type\":0"));
    }

    @Test
    public void homeFilterModes() throws Exception {
        Activity main = mainScreenWithBank("e6@example.com");
        Driver.click(main, R.id.cl_money_to_be_paid);
        Activity filter = Driver.next(main);
        Driver.click(filter, R.id.tv_one_day_of_month);
        EditText day = filter.findViewById(R.id.edt_one_day);
        // A day past 31 must show the error and disable the confirm icon, so the bad value never
        // reaches the stored config.
        day.setText("32");
        Driver.idle();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.tv_date_error).getVisibility());
        assertFalse(filter.findViewById(R.id.iv_one_day_confirm).isEnabled());
        day.setText("5");
        Driver.click(filter, R.id.iv_one_day_confirm);
        Driver.click(filter, R.id.btn_confirm);
        Driver.await(filter::isFinishing);
        // The one-day mode is stored as [2, day], here day 5.
        assertTrue(held("e6@example.com").contains("\"statementCfg\":[2,5]"));
        // period of 15 days
        Driver.click(main, R.id.cl_money_to_be_paid);
        Activity again = Driver.next(main);
        Driver.click(again, R.id.tv_date_range);
        Driver.click(again, R.id.tv_date_range15);
        Driver.click(again, R.id.btn_confirm);
        Driver.await(again::isFinishing);
        // The 15-day range mode is stored as [3, 15].
        assertTrue(held("e6@example.com").contains("\"statementCfg\":[3,15]"));
        // month by month
        Driver.click(main, R.id.cl_money_to_be_paid);
        Activity third = Driver.next(main);
        Driver.click(third, R.id.tv_month_to_month);
        Driver.click(third, R.id.btn_confirm);
        Driver.await(third::isFinishing);
        // The month-to-month mode is stored as [1, 0], with no day count.
        assertTrue(held("e6@example.com").contains("\"statementCfg\":[1,0]"));
    }

    @Test
    public void categoryTabPeriod() throws Exception {
        Activity main = mainScreenWithBank("e6b@example.com");
        main.findViewById(R.id.rb_category).performClick();
        // The period label holds " até " only once the category tab has filled in its dates.
        Driver.await(() -> text(main, R.id.tv_select_date).contains(" até "));
        Driver.click(main, R.id.ll_select_date); // the periods, and "edit"
        // The periods dialog opened by the click above is the latest dialog, and its edit row
        // opens the filter screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_edit).performClick();
        Activity filter = Driver.next(main);
        Driver.click(filter, R.id.tv_month_to_month);
        // After reset, the guide listing the modes must still be shown.
        Driver.click(filter, R.id.tv_reset); // reset: the modes stay on offer
        assertTrue(filter.findViewById(R.id.ll_guide).isShown());
        Driver.click(filter, R.id.tv_date_range);
        Driver.click(filter, R.id.tv_date_range7);
        Driver.click(filter, R.id.btn_confirm);
        Driver.await(filter::isFinishing);
        // The 7-day range chosen from this tab is stored under expenseCfg, not statementCfg.
        assertTrue(held("e6b@example.com").contains("\"expenseCfg\":[3,7]"));
        // back on the tab (it pauses under the filter screen, resumes after): the last 7 days up to today
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume", from(boolean.class, false), from(String.class, "back"));
        Calendar day = Calendar.getInstance();
        // The end date is today in the form day/short month name de year, with the day padded so
        // that 5 becomes "05".
        String end = String.format("%02d/%s de %d", day.get(Calendar.DATE), DisplayUtils.intMonthToStringPtShort(main, day.get(Calendar.MONTH) + 1), day.get(Calendar.YEAR));
        // Seven days counting today, so the start is six days back, and its month name is computed
        // separately in case it falls in the previous month.
        day.add(Calendar.DATE, -6);
        String start = String.format("%02d/%s", day.get(Calendar.DATE), DisplayUtils.intMonthToStringPtShort(main, day.get(Calendar.MONTH) + 1));
        Driver.await(() -> text(main, R.id.tv_select_date).equals(start + " até " + end));
    }

    @Test
    public void monthlySpendingSplitsInstalments() throws Exception {
        Activity main = mainScreenWithBank("e7@example.com");
        Driver.await(() -> main.findViewById(R.id.ll_activity_bar).isShown());
        // Tapping the welcome bar opens a screen; afterwards the bar shows the monthly-spending
        // prompt instead.
        Driver.click(main, R.id.ll_activity_bar); // the welcome bar: goes away once tapped
        Driver.next(main);
        Driver.await(() -> withText(main.findViewById(R.id.ll_activity_bar), "Veja seus gastos do mês no cartão.") != null);
        Driver.click(main, R.id.ll_activity_bar);
        Activity monthly = Driver.next(main);
        Driver.await(() -> text(monthly, R.id.tv_installment).startsWith("R$"));
        // the month's card spending: fixed purchases plus instalments
        assertEquals(cents(text(monthly, R.id.tv_total)), cents(text(monthly, R.id.tv_transaction)) + cents(text(monthly, R.id.tv_installment)));
        assertTrue(cents(text(monthly, R.id.tv_installment)) > 0);
        Driver.tap(monthly, R.id.cl_installment);
        assertTrue(monthly.findViewById(R.id.view_indicator_installment).getVisibility() == View.VISIBLE);
        // The instalment rows sit in the pager under the tabs, so the test waits for it to become
        // visible.
        Driver.await(() -> Driver.shown(monthly.findViewById(R.id.view_pager))); // the instalments' rows under the tabs
        assertNotNull(monthly.findViewById(R.id.wheel_chart_layout));
    }
}
