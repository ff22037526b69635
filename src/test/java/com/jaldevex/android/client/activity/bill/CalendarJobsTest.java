package com.jaldevex.android.client.activity.bill;

import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.mainScreenWithBank;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jaldevex.android.client.activity.bank.BankBillDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    @Test
    public void calendarListsTheMonthsBillsAndOpensOne() throws Exception {
        Activity main = mainScreenWithBank("e9@example.com");
        Driver.click(main, R.id.rl_right);
        Activity calendar = Driver.next(main);
        Driver.await(() -> Driver.shown(calendar.findViewById(R.id.rv_month))); // the strip of months
        androidx.viewpager.widget.ViewPager bills = calendar.findViewById(R.id.vp_month_bill);
        RecyclerView all = (RecyclerView) bills.getChildAt(0);
        Driver.await(() -> all.getAdapter().getItemCount() == 3 && all.findViewHolderForAdapterPosition(0) != null); // a title, then the upcoming debit and the card's bill, merged
        assertTrue(((TextView) all.findViewHolderForAdapterPosition(0).itemView).getText().toString().endsWith("R$ 1.120,22"));
        all.scrollToPosition(2);
        Driver.idle();
        assertTrue(all.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cl_item_view).performClick());
        Driver.idle();
        assertTrue(Driver.next(calendar) instanceof BankBillDetailActivity);
        Driver.tap(calendar, R.id.tv_not_pay);
        assertEquals(2, bills.getCurrentItem());
        assertEquals(3, ((RecyclerView) bills.getChildAt(2)).getAdapter().getItemCount()); // neither is paid
    }
}
