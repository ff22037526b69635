package com.jaldevex.android.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;

import com.google.firebase.messaging.RemoteMessage;
import com.jaldevex.android.client.Driver;
import com.jaldevex.android.client.HomeJobsTest;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.BankAccountsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StandInServer;

/** Push token and messages; the jump keys shared with web pages. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    static Notification push(MyFirebaseMessagingService service, String linkType, String value, String title, String body) {
        Bundle data = new Bundle();
        data.putString("linkType", linkType);
        data.putString("linkValue", value);
        data.putString("title", title);
        data.putString("body", body);
        service.onMessageReceived(new RemoteMessage(data));
        List<Notification> shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0);
    }

    /** What a tap on the notification opens last (the screen shown). */
    static Intent target(Notification n) {
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @org.junit.After
    public void close() throws Exception {
        new HomeJobsTest().close();
    }

    @Test
    public void newTokenIsSentAndAMessageOpensItsScreen() throws Exception {
        StandInServer server = Driver.server();
        HomeJobsTest.main("b10@example.com");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("device-token-b10");
        Driver.await(() -> "device-token-b10".equals(server.main.findUser("b10@example.com").deviceToken));
        Notification n = push(service, "12", "", "Contas atualizadas", "Veja suas contas");
        assertEquals("Contas atualizadas", n.extras.getString(Notification.EXTRA_TITLE));
        Activity opened = Driver.start(target(n));
        assertTrue(opened instanceof BankAccountsActivity);
    }

    @Test
    public void messageRules() throws Exception {
        HomeJobsTest.main("b10rules@example.com");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // no body: nothing shown
        assertNull(push(service, "12", "", "Só título", ""));
        // an unknown type opens the GO tab
        Intent home = target(push(service, "99", "", "Oi", "Novidades"));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("JUMP_TO_GO", home.getBundleExtra("bundle").getString("HOME_TAB_INTENT"));
        // type 5 gives the bank screen the bank of its link, as the jump path does
        Intent bank = target(push(service, "5", "https://h5.lender.example/connect?bankId=7&x=1", "Conecte", "Seu banco"));
        GetBankPageResponse.DataBean.ListBean info = (GetBankPageResponse.DataBean.ListBean) bank.getBundleExtra("bundle").getSerializable("BANK_INFO");
        assertEquals(7, info.getId());
    }

    @Test
    public void pushOpensTheHomeTabOnceAndTheLatestItem() throws Exception {
        HomeJobsTest.main("b10latest@example.com");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // type 42 opens the home screen on its Category tab, with no second home screen beneath
        Intent[] category = shadowOf(push(service, "42", "", "Categorias", "Veja seus gastos").contentIntent).getSavedIntents();
        assertEquals(1, category.length);
        assertEquals("JUMP_TO_CATEGORY", category[0].getBundleExtra("bundle").getString("HOME_TAB_INTENT"));
        // a second push of the same type opens its own bill, not the first one's
        push(service, "3", "bill-1", "Fatura", "Sua fatura 1");
        Intent bill = target(push(service, "3", "bill-2", "Fatura", "Sua fatura 2"));
        assertEquals("bill-2", bill.getBundleExtra("bundle").getString("BANK_BILL_ID"));
    }

    @Test
    public void jumpKeysDispatch() throws Exception {
        Activity main = HomeJobsTest.main("jump@example.com");
        JumpActionActivityManager jump = JumpActionActivityManager.getInstance(main);
        jump.jumpToPointActivity("12", null);
        assertTrue(Driver.next(main) instanceof BankAccountsActivity);
        // a key that needs a value does nothing without it; a key that is not a number opens home
        jump.jumpToPointActivity("1", "");
        assertNull(shadowOf(main).getNextStartedActivity());
        jump.jumpToPointActivity("abc", null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // key 42 switches the home screen to its Category tab
        jump.jumpToPointActivity("42", null);
        Driver.idle();
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_category)).isChecked());
    }
}
