/*
 * Robolectric tests for the savings-accounts screens, reached from the main screen of a user whose
 * connections mainScreenWithBank stored in advance. The first test checks that the balance on the
 * main screen matches the accounts screen, and that the savings total is the sum of the Itaú and
 * XP Investimentos savings. It then opens the bank, investment and Uber detail screens. The second
 * test makes the server fail updates and re-enters the password through a dialog. After each test,
 * the log tagged "test" is scanned for status answers that the poll dropped.
 */
package com.jaldevex.android.client.activity.bank.savingaccounts;

import static com.jaldevex.android.client.activity.bank.BankBillJobsTest.cents;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.held;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.mainScreenWithBank;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.row;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.tapRow;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SavingAccountsJobsTest {

    /** Each status answer reaches the screen whole: the poll logs the answers it drops (a screen that threw on one). */
    @After
    public void noStatusAnswerLost() {
        // Any log line starting with the poll's exception prefix fails the test, and the line
        // itself is the failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test")) {
            assertFalse(item.msg, item.msg.startsWith("pollingAccountStatus Exception"));
        }
    }

    @Test
    public void balancesThenAccountTransactionsByMonth() throws Exception {
        // The extra ids join Itaú (7), which mainScreenWithBank always adds, so the accounts list
        // has rows for Itaú, XP Investimentos and Uber.
        Activity main = mainScreenWithBank("e4@example.com", 500, 701);
        // The balance counts as loaded only once it is shown as an amount in reais.
        Driver.await(() -> ((TextView) main.findViewById(R.id.tv_savings_balance)).getText().toString().startsWith("R$"));
        String balance = ((TextView) main.findViewById(R.id.tv_savings_balance)).getText().toString();
        Driver.click(main, R.id.cl_view_pager1);
        Activity accounts = Driver.next(main);
        // The accounts screen loads on its own, so the test waits until the same amount text
        // appears there before comparing.
        Driver.await(() -> withText(accounts.getWindow().getDecorView(), balance) != null);
        assertEquals(balance, ((TextView) accounts.findViewById(R.id.tv_balance_of_checking)).getText().toString());
        // each login shows its account number; a bank's savings and an investment bank's investments make the savings total
        View itau = row(accounts, "Itaú");
        assertTrue(((TextView) itau.findViewById(R.id.tv_account)).getText().toString().matches("[0-9-]+"));
        // Amounts are compared after cents turns each shown string into a long, so the sum check
        // does not depend on how the amounts are formatted.
        long saved = cents(((TextView) itau.findViewById(R.id.tv_savings)).getText().toString());
        long invested = cents(((TextView) row(accounts, "XP Investimentos").findViewById(R.id.tv_savings)).getText().toString());
        assertTrue(saved > 0 && invested > 0);
        // The savings total must equal the bank's savings plus the investment bank's holdings.
        assertEquals(saved + invested, cents(((TextView) accounts.findViewById(R.id.tv_balance_of_savings)).getText().toString()));
        tapRow(accounts, "Itaú");
        Activity detail = Driver.next(accounts);
        Driver.await(() -> withText(detail.getWindow().getDecorView(), "Conta de luz") != null);
        RecyclerView months = detail.findViewById(R.id.rv_month);
        // findViewHolderForAdapterPosition returns a holder only for rows laid out, so the month
        // at position 2 must be on screen.
        assertTrue(months.findViewHolderForAdapterPosition(2).itemView.performClick()); // the month before
        Driver.await(() -> withText(detail.getWindow().getDecorView(), "Tarifa pacote de serviços") != null);
        // an investment account and a driver's earnings each have their own detail screen
        tapRow(accounts, "XP Investimentos");
        Activity investment = Driver.next(accounts);
        assertTrue(investment instanceof com.jaldevex.android.client.activity.bank.savingaccounts.detail.InvestmentAccountsDetailActivity);
        Driver.await(() -> withText(investment.getWindow().getDecorView(), "Rendimento") != null);
        tapRow(accounts, "Uber");
        Activity uber = Driver.next(accounts);
        assertTrue(uber instanceof com.jaldevex.android.client.activity.bank.savingaccounts.detail.UberAccountsDetailActivity);
        Driver.await(() -> withText(uber.getWindow().getDecorView(), "Conta de luz") != null);
    }

    @Test
    public void failedUpdateAsksForThePasswordAgain() throws Exception {
        Activity main = mainScreenWithBank("e2@example.com");
        Driver.server().finance.failUpdates("e2@example.com", 1, 2); // the bank refused the saved password
        Driver.click(main, R.id.cl_view_pager1);
        Activity accounts = Driver.next(main);
        // The action button appears only after the failed update shows on screen, so the test
        // waits until it exists and is shown.
        Driver.await(() -> accounts.findViewById(R.id.tv_action_button) != null && accounts.findViewById(R.id.tv_action_button).isShown());
        Driver.click(accounts, R.id.tv_action_button);
        // The newest dialog is the password prompt opened by the action button.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.tie_password)).setText("novaSenha1");
        assertTrue(ask.findViewById(R.id.ll_top_button).performClick());
        Driver.await(() -> !ask.isShowing()); // closed once the bank took the new password
        // The new password reached the server, which now holds a password field for the user.
        assertTrue(held("e2@example.com").contains("\"password\""));
        Driver.await(() -> accounts.findViewById(R.id.ll_update_success).isShown()); // the row is updated again
        // Once the update succeeds, the row no longer offers the action.
        assertFalse(accounts.findViewById(R.id.tv_action_button).isShown());
    }
}
