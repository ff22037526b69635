/*
 * Drives the upcoming-posting detail screen end to end under Robolectric, borrowing the
 * ConnectBankJobsTest helpers to sign up a user with a connected Itaú account, tap list rows and
 * dialog entries, and read what the test server holds. One test renames a posting, feeds the edit
 * screen's result back to the detail screen by hand, and then deletes it. The other stops the
 * server so that the rename fails, and checks that a second tap fails again instead of closing the
 * screen.
 */
package com.jaldevex.android.client.activity.bank.future;

import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.held;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.mainScreenWithBank;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.tapInDialog;
import static com.jaldevex.android.client.activity.bank.importbank.ConnectBankJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FutureBillJobsTest {

    @Test
    public void renameThenDeleteAnUpcomingPosting() throws Exception {
        Activity main = mainScreenWithBank("e8@example.com");
        // Tapping the posting's row opens its detail screen, which Driver.next returns.
        tapRow(main, "Itaú 7351");
        Activity detail = Driver.next(main);
        TextView title = detail.findViewById(R.id.tv_detail_title);
        assertEquals("Débito automático", title.getText().toString());
        Driver.click(detail, R.id.rl_right);
        tapInDialog(detail, detail.getString(R.string.Edit));
        // Peeking leaves the intent queued for Driver.next, and keeps it so the edit screen's
        // result can be handed back to the detail screen later.
        Intent edit = shadowOf(detail).peekNextStartedActivity();
        Activity modify = Driver.next(detail);
        EditText name = modify.findViewById(R.id.et_name);
        name.setText("");
        Driver.idle();
        Driver.click(modify, R.id.btn_next);
        assertFalse(modify.isFinishing()); // an empty title is not sent
        name.setText("Seguro do carro");
        Driver.idle();
        Driver.click(modify, R.id.btn_next);
        Driver.await(modify::isFinishing);
        ShadowActivity m = shadowOf(modify);
        // Robolectric does not deliver activity results by itself, so the result is passed to the
        // detail screen here, and the title check below depends on that.
        shadowOf(detail).receiveResult(edit, m.getResultCode(), m.getResultIntent());
        assertEquals("Seguro do carro", title.getText().toString());
        assertTrue(held("e8@example.com").contains("Seguro do carro"));
        Driver.click(detail, R.id.rl_right);
        tapInDialog(detail, detail.getString(R.string.Delete));
        // The second tap hits the confirmation dialog, because tapInDialog picks the newest open
        // dialog over the activity that shows the word.
        tapInDialog(detail, detail.getString(R.string.Delete));
        Driver.await(detail::isFinishing);
        assertFalse(held("e8@example.com").contains("Seguro do carro"));
    }

    @Test
    public void aRenameThatFailedIsNotReportedSavedOnTheNextTap() throws Exception {
        Activity main = mainScreenWithBank("e8b@example.com");
        tapRow(main, "Itaú 7351");
        Activity detail = Driver.next(main);
        Driver.click(detail, R.id.rl_right);
        tapInDialog(detail, detail.getString(R.string.Edit));
        Activity modify = Driver.next(detail);
        ((EditText) modify.findViewById(R.id.et_name)).setText("Seguro do carro");
        Driver.idle();
        Driver.server().stop(); // the update request fails
        // Toasts are counted from this baseline, so each failed tap is seen as exactly one more
        // toast.
        int toasts = ShadowToast.shownToastCount();
        Driver.click(modify, R.id.btn_next);
        Driver.await(() -> ShadowToast.shownToastCount() == toasts + 1);
        // A retry after a failure must show a new error toast and keep the screen open, not finish
        // as if the first attempt had been saved.
        Driver.click(modify, R.id.btn_next);
        Driver.await(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertFalse(modify.isFinishing());
        assertFalse(held("e8b@example.com").contains("Seguro do carro"));
    }
}
