/*
 * Walks one virtual account through its whole life on Robolectric-driven screens. The Add tab
 * opens the create form, and saving it lands on the account's detail screen. That same detail
 * screen stays open for the rest of the test: its rl_right menu opens in turn a transaction form,
 * an edit form and a delete confirmation. Each step waits for the form to finish or for text to
 * appear on the detail screen before going on, and the stored transaction is checked through
 * Driver.server().
 */
package com.jaldevex.android.client.activity.virtual;

import static com.jaldevex.android.client.activity.expenseanalysis.TransactionJobsTest.pickCategory;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.find;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.tab;
import static com.jaldevex.android.client.activity.manual.ManualBillJobsTest.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A virtual checking account from the Add tab: create, add a transaction, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class VirtualAccountJobsTest {

    @Test
    public void virtualAccountLifecycle() throws Exception {
        Activity main = Driver.mainScreen("g3@example.com");
        tab(main, R.id.rb_add_bill);
        Driver.click(main, R.id.ll_add_virtual_bill);
        Activity add = Driver.next(main);
        type(add, R.id.et_account_name, "Carteira");
        type(add, R.id.et_value, "10000");
        Driver.click(add, R.id.btn_save);
        Driver.await(add::isFinishing);
        Activity detail = Driver.next(add);
        // The typed 10000 is read as cents, so the balance shows as 100,00.
        Driver.await(() -> shows(detail, "Carteira") && shows(detail, "100,00"));

        Driver.click(detail, R.id.rl_right);
        // The left item of the menu dialog opens the new-transaction form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        Activity tx = Driver.next(detail);
        type(tx, R.id.et_name, "Padaria");
        type(tx, R.id.et_value, "2500");
        pickCategory(tx, "Restaurantes");
        Driver.click(tx, R.id.btn_save);
        Driver.await(tx::isFinishing);
        // 100,00 less the 25,00 typed as 2500 leaves 75,00 on the detail screen.
        Driver.await(() -> shows(detail, "Padaria") && shows(detail, "75,00"));
        // The expense is recorded as a negative amount in cents; the part after @ is compared as
        // it stands.
        assertEquals(Collections.singletonList("-2500.0@101"), Driver.server().finance.txs("g3@example.com", "Padaria"));

        Driver.click(detail, R.id.rl_right);
        // The centre item of the menu opens the edit form for the same account.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_center).performClick();
        Activity edit = Driver.next(detail);
        type(edit, R.id.et_account_name, "Carteira da casa");
        Driver.click(edit, R.id.btn_save);
        Driver.await(edit::isFinishing);
        Driver.await(() -> shows(detail, "Carteira da casa"));

        Driver.click(detail, R.id.rl_right);
        // The right item asks for deletion, and tv_bottom of the newer dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bottom).performClick();
        // The detail screen finishing shows that the account is gone.
        Driver.await(detail::isFinishing);
        // Deleting the account also removes its transaction on the server.
        assertEquals(Collections.emptyList(), Driver.server().finance.txs("g3@example.com", "Padaria"));
    }

    private static boolean shows(Activity a, String text) {
        // Searches the whole view tree of the window, so text in any visible part of the screen
        // counts.
        return find(a.getWindow().getDecorView(), text) != null;
    }
}
