package com.jaldevex.android.client.activity.bill;

import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.mainScreenWithBank;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.jaldevex.android.client.activity.bank.BankBillDetailActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the month strip (with a year under January), the calendar and the bills below it
public class CalendarJobsTest {

    @Test
    public void calendarListsTheMonthsBillsAndOpensOne() throws Exception {
        Activity main = mainScreenWithBank("e9@example.com");
        Driver.click(main, R.id.rl_right);
        Activity calendar = Driver.next(main);
        Driver.await(() -> Driver.shown(calendar.findViewById(R.id.rv_month))); // the strip of months
        androidx.viewpager.widget.ViewPager bills = calendar.findViewById(R.id.vp_month_bill);
        RecyclerView all = (RecyclerView) bills.getChildAt(0);
        Driver.await(() -> all.getAdapter().getItemCount() == 3 && all.findViewHolderForAdapterPosition(0) != null); // a title, then the card's bill due this month and the upcoming debit, merged
        assertTrue(((TextView) all.findViewHolderForAdapterPosition(0).itemView).getText().toString().endsWith("R$ 1.046,35"));
        Driver.tap(calendar, R.id.tv_not_pay);
        assertEquals(2, bills.getCurrentItem());
        assertEquals(2, ((RecyclerView) bills.getChildAt(2)).getAdapter().getItemCount()); // the bill due this month closed last month: paid
        // the bill's due day, the 10th, holds the bill; the day's total is the bill's
        androidx.viewpager.widget.ViewPager months = calendar.findViewById(R.id.vp_calendar);
        View day = withText(months.getChildAt(months.getCurrentItem()), "10");
        while (!day.hasOnClickListeners()) {
            day = (View) day.getParent();
        }
        assertTrue(day.performClick());
        Driver.idle();
        RecyclerView dayBills = calendar.findViewById(R.id.rv_day_bill);
        Driver.await(() -> dayBills.getAdapter().getItemCount() == 2 && dayBills.findViewHolderForAdapterPosition(1) != null);
        View bill = dayBills.findViewHolderForAdapterPosition(1).itemView;
        String total = ((TextView) bill.findViewById(R.id.item_tv_totalPayment)).getText().toString();
        assertTrue(((TextView) dayBills.findViewHolderForAdapterPosition(0).itemView).getText().toString().endsWith(": " + total));
        assertTrue(bill.findViewById(R.id.cl_item_view).performClick());
        Driver.idle();
        assertTrue(Driver.next(calendar) instanceof BankBillDetailActivity);
    }
}
