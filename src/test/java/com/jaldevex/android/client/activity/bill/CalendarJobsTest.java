package com.jaldevex.android.client.activity.bill;

import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.held;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.mainScreenWithBank;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.tapInDialog;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.tapRow;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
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

    /** Driver.await, printing the screens on time-out. */
    static void see(java.util.function.BooleanSupplier cond) throws Exception {
        try {
            Driver.await(cond);
        } catch (AssertionError e) {
            for (Activity a : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                    .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
                Driver.show(a, new java.io.File("target/dbg-" + a.getLocalClassName() + ".png"));
            }
            throw e;
        }
    }

    @Test
    public void calendarListsTheMonthsBillsAndOpensOne() throws Exception {
        Activity main = mainScreenWithBank("e9@example.com");
        Driver.click(main, R.id.rl_right);
        Activity calendar = Driver.next(main);
        View bills = calendar.findViewById(R.id.vp_month_bill);
        see(() -> withText(bills, "Itaú") != null);
        Driver.click(calendar, R.id.tv_paid);
        see(() -> withText(bills, "Itaú") == null);
        Driver.click(calendar, R.id.tv_not_pay);
        see(() -> withText(bills, "Itaú") != null);
        View v = withText(bills, "Itaú");
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        Driver.idle();
        assertTrue(Driver.next(calendar) instanceof BankBillDetailActivity);
    }
}
