/*
 * Drives the bank-suggestion flow on the Robolectric runner. suggestScreen walks from the main
 * screen's Add tab to the bank-connection list and follows the link in that list's last row. The
 * test then picks two chips and submits, checks that the end screen leads back to the main
 * screen's CPF tab and that the server stored the choice, and finally submits a bank name typed in
 * by hand.
 */
package com.jaldevex.android.client.activity.bank.suggest;

import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.held;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankSuggestJobsTest {

    /** Add tab -> bank -> the link under the bank list. */
    static Activity suggestScreen(Activity main) throws Exception {
        // The Add tab is a radio button, so performClick only checks it; idle lets the tab's
        // content lay out before its bank tile is clicked.
        main.findViewById(R.id.rb_add_bill).performClick();
        Driver.idle();
        Driver.click(main, R.id.ll_add_bank_bill);
        Activity connect = Driver.next(main);
        // The ViewPager's first child is taken as the page holding the bank list.
        RecyclerView banks = (RecyclerView) ((android.view.ViewGroup) connect.findViewById(R.id.vp_bank)).getChildAt(0);
        // With more than one item loaded, the last position is the footer rather than the only
        // row.
        Driver.await(() -> banks.getAdapter().getItemCount() > 1);
        banks.scrollToPosition(banks.getAdapter().getItemCount() - 1);
        Driver.idle();
        // Scrolling and idling make the last position's holder bound; its itemView is a TextView
        // whose first ClickableSpan is clicked directly, since a span is not a view of its own.
        TextView footer = (TextView) banks.findViewHolderForAdapterPosition(banks.getAdapter().getItemCount() - 1).itemView;
        ((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class)[0].onClick(footer);
        Driver.idle();
        return Driver.next(connect);
    }

    @Test
    public void suggestBanksByChipsOrByName() throws Exception {
        Activity main = Driver.mainScreen("e5@example.com");
        Activity select = suggestScreen(main);
        Driver.await(() -> withText(select.findViewById(R.id.fbl_bank), "Neon") != null);
        // Submit stays off until at least one chip is chosen.
        assertFalse(select.findViewById(R.id.btn_submit).isEnabled());
        withText(select.findViewById(R.id.fbl_bank), "Neon").performClick();
        withText(select.findViewById(R.id.fbl_bank), "PicPay").performClick();
        Driver.tap(select, R.id.btn_submit);
        Driver.await(select::isFinishing);
        Activity end = Driver.next(select);
        assertTrue(end instanceof BankSuggestEndActivity);
        // its options lead to the main screen's tabs
        Driver.tap(end, R.id.ll_cpf);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_cpf)).isChecked());
        // The two chips are stored as a JSON array, in the order they were clicked.
        assertTrue(held("e5@example.com").contains("[\"Neon\",\"PicPay\"]"));
        // a bank not in the chips, typed in
        Activity again = Driver.start(new android.content.Intent(select, BankSuggestSelectActivity.class));
        Driver.click(again, R.id.tv_input);
        Activity input = Driver.next(again);
        EditText name = input.findViewById(R.id.et_name);
        name.setText("   ");
        Driver.idle();
        // A name made only of spaces counts as empty and keeps submit off.
        assertFalse(input.findViewById(R.id.btn_submit).isEnabled());
        name.setText("Banco Azul");
        Driver.idle();
        Driver.tap(input, R.id.btn_submit);
        Driver.await(input::isFinishing);
        assertTrue(held("e5@example.com").contains("Banco Azul"));
    }
}
