/*
 * Turns incoming Firebase Cloud Messaging data messages into notifications that open a chosen
 * screen when tapped, and keeps the device's push token in sync. onMessageReceived schedules a
 * background job for any data payload. It then pulls linkType, linkValue, title and body out of
 * the payload and passes them to sendNotification when title and body are both present.
 * sendNotification maps linkType to a target screen and its extras, and builds an activity stack
 * (MainActivity beneath the target unless the target is itself a MainActivity jump). It wraps that
 * stack in a PendingIntent and posts it under one fixed notification id. onNewToken forwards a
 * refreshed token to the backend when a user is logged in, stores it locally and hands it to
 * AppsFlyer.
 */
package com.jaldevex.android.client.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.com.zenvifen.httpclient.network.HttpClientHelper;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateLoginHistoryRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateLoginHistoryResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.appsflyer.AppsFlyerLib;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.bank.BankBillDetailActivity;
import com.jaldevex.android.client.activity.bank.MonthlyTransactionDetailActivity;
import com.jaldevex.android.client.activity.bank.future.FutureBillDetailActivity;
import com.jaldevex.android.client.activity.bank.importbank.ConnectAccountActivity;
import com.jaldevex.android.client.activity.bank.importbank.ImportAccountsNativeActivity;
import com.jaldevex.android.client.activity.bank.savingaccounts.SavingAccountsActivity;
import com.jaldevex.android.client.activity.bank.suggest.BankSuggestSelectActivity;
import com.jaldevex.android.client.activity.bill.CalendarBillPreviewActivity;
import com.jaldevex.android.client.activity.boleto.BoletoDetailActivity;
import com.jaldevex.android.client.activity.boleto.add.SelectImportBoletoTypeActivity;
import com.jaldevex.android.client.activity.boleto.emailimport.EmailAuthActivity;
import com.jaldevex.android.client.activity.boleto.emailimport.EmailImportResultActivity;
import com.jaldevex.android.client.activity.boleto.order.BoletoOrderDetailActivity;
import com.jaldevex.android.client.activity.boleto.order.BoletoOrderListActivity;
import com.jaldevex.android.client.activity.expenseanalysis.AddOrEditTransactionActivity;
import com.jaldevex.android.client.activity.guide.SelectImportBillTypeActivity;
import com.jaldevex.android.client.activity.manual.ImportManualOrReceiveBillActivity;
import com.jaldevex.android.client.activity.manual.ManualOrReceiveBillDetailActivity;
import com.jaldevex.android.client.activity.setting.AccountSettingActivity;
import com.jaldevex.android.client.activity.setting.BankAccountsActivity;
import com.jaldevex.android.client.activity.setting.BankFeeActivity;
import com.jaldevex.android.client.activity.setting.ContactUsSecondActivity;
import com.jaldevex.android.client.activity.setting.FaqActivity;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.activity.setting.MessageActivity;
import com.jaldevex.android.client.activity.setting.MessageDetailActivity;
import com.jaldevex.android.client.activity.setting.ReferSecondActivity;
import com.jaldevex.android.client.activity.setting.RemindSettingActivity;
import com.jaldevex.android.client.activity.setting.WebsiteActivity;
import com.jaldevex.android.client.activity.setting.accountdelete.AccountOptionActivity;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag for the message written by handleNow.
     */
    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Any non-empty data payload schedules MyJobService, whether or not a notification is
            // shown below.
            scheduleJob();
        }

        Map<String, String> data = remoteMessage.getData();
        int size = data.size();

        // All four start as empty strings. A missing linkType leaves type as "", which matches no
        // case and falls back to the home screen, while a missing title or body suppresses the
        // notification.
        String type = "";
        String title = "";
        String body = "";
        String value = "";
        if (size > 0) {
            // Copies the four known keys and ignores all others, which gives the same result as
            // looking each key up directly.
            for (String s : data.keySet()) {
                if (!TextUtils.isEmpty(s) && s.equals("linkType")) {
                    type = data.get("linkType");
                } else if (!TextUtils.isEmpty(s) && s.equals("linkValue")) {
                    value = data.get("linkValue");
                } else if (!TextUtils.isEmpty(s) && s.equals("title")) {
                    title = data.get("title");
                } else if (!TextUtils.isEmpty(s) && s.equals("body")) {
                    body = data.get("body");
                }
            }
        }

        // Both title and body must be non-empty; for example, a payload carrying only linkType and
        // linkValue schedules the job but posts nothing.
        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(title)) sendNotification(body, title, type, value);
    }

    /**
     * Called if the ID changes.
     */
    @Override
    public void onNewToken(String token) {
        // The server is told first; that call checks only whether an access token is stored, so a
        // refresh while logged out is just saved locally below.
        sendRegistrationToServer(token);

        //保存token
        UserLocalData.getInstance(getApplicationContext()).setDeviceToken(token);
        // Also gives the token to AppsFlyer for uninstall measurement.
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        // A new dispatcher backed by Google Play services is built on each call, and the job names
        // MyJobService as the service to run under a fixed tag.
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void handleNow() {
        Log.v(TAG, "Short lived task is done.");
    }

    /**
     * Sends the new token to the app server when the user is logged in.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Sends nothing unless both the new token and the stored access token are non-empty.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(UserLocalData.getInstance(getApplicationContext()).getAccessToken())) {
            UpdateLoginHistoryRequest request = new UpdateLoginHistoryRequest();
            request.deviceToken = token;
            // The request carries only the device token, and subscribeOn(Schedulers.io()) runs the
            // network call on an IO thread rather than the service's thread.
            HttpClientHelper.getInstance("https://api.example", getApplicationContext()).updateLoginHistory(request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<UpdateLoginHistoryResponse>() {
                        // All three callbacks are empty, so success and failure alike have no
                        // further effect here.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UpdateLoginHistoryResponse response) {

                        }
                    });
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String title,
                                  String type, String value) {


        // One bundle collects every extra for the chosen target. It is attached under the key
        // "bundle" to the target and, when stacked, to the MainActivity beneath it as well.
        Bundle bundle = new Bundle();

        // Stays null for any type with no case below, including the empty default, and that
        // selects the home fallback after the switch.
        Intent intent = null;
        // Created for every message, but only case "5" fills it and puts it in the bundle.
        GetBankPageResponse.DataBean.ListBean bank = new GetBankPageResponse.DataBean.ListBean();
        // linkType picks the screen, and linkValue, where used, becomes that screen's id or URL
        // extra; e.g. type "29" with value "A7" opens BoletoOrderDetailActivity with
        // BOLETO_ORDER_ID "A7" on top of MainActivity.
        switch (type) {
            case "1":
                // The website screen receives the URL together with a true
                // WEB_ADD_TOKEN_AND_VERSION flag.
                bundle.putBoolean("WEB_ADD_TOKEN_AND_VERSION", true);
                bundle.putString("URL", value);
                intent = new Intent(MyFirebaseMessagingService.this, WebsiteActivity.class);
                break;
            case "2":
                // MainActivity cases differ only in the HOME_TAB_INTENT string, plus CPF_PAGE_ID
                // for type "8".
                intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                bundle.putString("HOME_TAB_INTENT", "JUMP_TO_GO");
                break;
            case "3":
                intent = new Intent(MyFirebaseMessagingService.this, BankBillDetailActivity.class);
                bundle.putString("BANK_BILL_ID", value);
                break;
            case "4":
                intent = new Intent(MyFirebaseMessagingService.this, ConnectAccountActivity.class);
                break;
            case "5":
                intent = new Intent(MyFirebaseMessagingService.this, ImportAccountsNativeActivity.class);
                // For type "5", value becomes the bank's param URL (its bankId the bank's id), with
                // flag 1 set on a fresh bank object.
                bank.setFlag(1);
                bank.setParamUrl(value);
                // obtainParam is given value and a bankId-followed-by-digits pattern. A non-empty
                // result is parsed with Integer.valueOf, which throws NumberFormatException if it
                // is not a plain integer.
                String bankId = com.jaldevex.android.client.util.UrlCutUtil.obtainParam(value, "bankId=[0-9]+");
                if (!TextUtils.isEmpty(bankId)) bank.setId(Integer.valueOf(bankId));
                bundle.putSerializable("BANK_INFO", bank);
                break;
            case "8":
                intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                bundle.putString("HOME_TAB_INTENT", "JUMP_TO_CPF");
                bundle.putString("CPF_PAGE_ID", value);
                break;
            case "9":
                intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                bundle.putString("HOME_TAB_INTENT", "JUMP_TO_MAKE_CARD");
                break;
            case "10":
                intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                bundle.putString("HOME_TAB_INTENT", "JUMP_TO_EU");
                break;
            case "12":
                intent = new Intent(MyFirebaseMessagingService.this, BankAccountsActivity.class);
                break;
            case "14":
                intent = new Intent(MyFirebaseMessagingService.this, RemindSettingActivity.class);
                break;
            case "15":
                intent = new Intent(MyFirebaseMessagingService.this, AccountSettingActivity.class);
                break;
            case "16":
                intent = new Intent(MyFirebaseMessagingService.this, ReferSecondActivity.class);
                break;
            case "17":
                intent = new Intent(MyFirebaseMessagingService.this, FaqActivity.class);
                break;
            case "18":
                intent = new Intent(MyFirebaseMessagingService.this, ContactUsSecondActivity.class);
                break;
            case "19":
                intent = new Intent(MyFirebaseMessagingService.this, FeedBackActivity.class);
                break;
            case "21":
                intent = new Intent(MyFirebaseMessagingService.this, ManualOrReceiveBillDetailActivity.class);
                bundle.putString("MANUAL_OR_RECEIVE_BILL_ID", value);
                break;
            case "22":
                intent = new Intent(MyFirebaseMessagingService.this, ImportManualOrReceiveBillActivity.class);
                break;
            case "23":
                intent = new Intent(MyFirebaseMessagingService.this, MonthlyTransactionDetailActivity.class);
                break;
            case "24":
                intent = new Intent(MyFirebaseMessagingService.this, MessageActivity.class);
                break;
            case "25":
                intent = new Intent(MyFirebaseMessagingService.this, MessageDetailActivity.class);
                // A fixed marker extra is sent alongside the request id taken from value.
                bundle.putString("MESSAGE_DETAIL_FROM_PUSH", "MESSAGE_DETAIL_FROM_PUSH");
                bundle.putString("MESSAGE_DETAIL_REQUEST_ID", value);
                break;
            case "26":
                intent = new Intent(MyFirebaseMessagingService.this, AccountOptionActivity.class);
                break;
                // 加首页里的 add bill的弹窗
            case "27":
                intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                bundle.putString("HOME_TAB_INTENT", "JUMP_TO_ADD_BILL");
                break;
            case "28":
                intent = new Intent(MyFirebaseMessagingService.this, BoletoOrderListActivity.class);
                break;
            case "29":
                intent = new Intent(MyFirebaseMessagingService.this, BoletoOrderDetailActivity.class);
                bundle.putString("BOLETO_ORDER_ID", value);
                break;
            case "31":
                intent = new Intent(MyFirebaseMessagingService.this, BoletoDetailActivity.class);
                bundle.putString("BOLETO_ID", value);
                break;
            case "32":
                intent = new Intent(MyFirebaseMessagingService.this, EmailImportResultActivity.class);
                bundle.putString("BOLETO_EMAIL_IMPORT_TRACE_ID", value);
                break;
            case "33":
                intent = new Intent(MyFirebaseMessagingService.this, EmailAuthActivity.class);
                break;
            case "34":
                intent = new Intent(MyFirebaseMessagingService.this, ImportManualOrReceiveBillActivity.class);
                // Opens the same screen as type "22", but with IMPORT_MANUAL_OR_RECEIVE_BILL set
                // to true.
                bundle.putBoolean("IMPORT_MANUAL_OR_RECEIVE_BILL", true);
                break;
            case "35":
                intent = new Intent(MyFirebaseMessagingService.this, SelectImportBoletoTypeActivity.class);
                break;
            case "36":
                intent = new Intent(MyFirebaseMessagingService.this, SavingAccountsActivity.class);
                break;
            case "37":
                intent = new Intent(MyFirebaseMessagingService.this, FutureBillDetailActivity.class);
                bundle.putString("FUTURE_BILL_ID", value);
                break;
            case "38":
                intent = new Intent(MyFirebaseMessagingService.this, CalendarBillPreviewActivity.class);
                break;
            case "39":
                intent = new Intent(MyFirebaseMessagingService.this, BankFeeActivity.class);
                break;
            case "40":
                intent = new Intent(MyFirebaseMessagingService.this, BankSuggestSelectActivity.class);
                break;
            case "41":
                intent = new Intent(MyFirebaseMessagingService.this, SelectImportBillTypeActivity.class);
                break;
            case "42":
                intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                bundle.putString("HOME_TAB_INTENT", "JUMP_TO_CATEGORY");
                break;
            case "43":
                intent = new Intent(MyFirebaseMessagingService.this, AddOrEditTransactionActivity.class);
                break;
        }
        Intent intent2;

        Intent[] intentArr;
        // With no matching type, MainActivity opens alone on JUMP_TO_GO, the same result as type
        // "2".
        if (intent == null) {
            intent = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
            bundle.putString("HOME_TAB_INTENT", "JUMP_TO_GO");

            intentArr = new Intent[]{intent};
        } else {

            // Targets that are already MainActivity get a one-activity stack, so a second
            // MainActivity is not placed beneath them.
            if (TextUtils.equals("2", type) || TextUtils.equals("8", type)
                    || TextUtils.equals("9", type)
                    || TextUtils.equals("10", type)
                    || TextUtils.equals("20", type)
                    || TextUtils.equals("27", type)
                    || TextUtils.equals("42", type)) {
                intentArr = new Intent[]{intent};
            } else {
                // Start the target on top of a fresh home task
                intent2 = new Intent(MyFirebaseMessagingService.this, MainActivity.class);
                intent2.putExtra("bundle", bundle);
                // getActivities starts the stack with the first intent's flags, so any existing
                // app task is cleared and back from the target returns to this MainActivity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                intentArr = new Intent[]{intent2, intent};
            }
        }
        // Runs after the array is built but before getActivities reads it; the array holds this
        // same Intent object, so the extra still reaches the target.
        intent.putExtra("bundle", bundle);

        // With request code 0 and FLAG_UPDATE_CURRENT, a later notification whose intents match
        // the same components overwrites the stored extras, and FLAG_ONE_SHOT lets the
        // PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, intentArr,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Auto-cancel removes the notification when it is tapped, and BigTextStyle lets a long
        // body expand past one line.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_app_notification)
                        .setColor(ContextCompat.getColor(this, R.color.notification_icon_color))
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_app_login))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0, and there the channel must exist before notify;
        // creating it again with an existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Channel human readable title";
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        // A fixed id of 0 means each new notification replaces the one still showing, so only the
        // latest push stays visible.
        int notificationId = 0;
        manager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }
}
