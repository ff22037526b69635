/*
 * Turns a numeric action code and an optional parameter, both given as strings, into navigation.
 * Most codes open a specific screen with the parameter placed under that screen's bundle key, and
 * some only post an event on the shared RxBus. getInstance must be called with a Context before
 * jumpToPointActivity, since every screen is opened with the static context stored on the first
 * call. Some codes need a non-empty parameter and quietly do nothing without one, and the bill,
 * website and bank-import cases fill their bundle through small helpers.
 */
package com.jaldevex.android.client.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.httpclient.network.model.GetBankPageResponse;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;

import com.jaldevex.android.client.MainActivity;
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
import com.jaldevex.android.client.util.UrlCutUtil;

public class JumpActionActivityManager {
    private static JumpActionActivityManager mJumpActionActivityManager;
    /**
     * Set only when the singleton is first created, so a later getInstance with another context
     * still opens screens from the first one.
     */
    private static Context mContext;

    /**
     * Returns the one shared instance, creating it and storing the context on the first call only.
     */
    public static JumpActionActivityManager getInstance(Context context) {
        if (mJumpActionActivityManager == null) {
            mJumpActionActivityManager = new JumpActionActivityManager();
            mContext = context;
        }
        return mJumpActionActivityManager;
    }

    public void jumpToPointActivity(String actionType, String actionParam) {
        // Default used when parsing fails: a null or non-numeric actionType such as "abc" lands on
        // case 2 and opens the home page, whereas a number with no case, such as "7", hits default
        // and does nothing.
        int actionTypeInt = 2;
        try {
            actionTypeInt = Integer.valueOf(actionType);
        } catch (NumberFormatException e) {
            // unparsable action types fall back to the home page
        }
        // Shared by most cases; each case adds its own keys before passing it on.
        Bundle bundle = new Bundle();
        switch (actionTypeInt) {
            case 1:
                // An empty or null link leaves nothing to open, so the method returns without any
                // effect.
                if (TextUtils.isEmpty(actionParam)) return;
                goToWebsiteActivity(actionParam, bundle);
                break;
            case 2:
                Bundle homeBundle = new Bundle();
                MainActivity.openActivityTwo(mContext, homeBundle);
                // Opens the home screen and also posts JUMP_TO_GO on the bus, so this code both
                // navigates and notifies.
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_GO));
                break;
            case 3:
                if (TextUtils.isEmpty(actionParam)) return;
                goToBillDetailActivity(actionParam, bundle);
                break;
            case 4:
                // Here the parameter is optional: without it the connect screen opens with an
                // empty bundle.
                if (!TextUtils.isEmpty(actionParam)) {
                    bundle.putString("CONNECT_ACCOUNT_FROM_H5", actionParam);
                }
                ConnectAccountActivity.openActivity(mContext, bundle);
                break;
            case 5:
                if (TextUtils.isEmpty(actionParam)) return;
                goToImportAccountsActivity(actionParam, bundle);
                break;
            // Cases 8, 9, 10, 27 and 42 open nothing themselves; they only post an event, so they
            // have an effect only if something subscribes to it. Case 8 attaches the parameter as
            // the page id even when it is null or empty.
            case 8:
                Event pageEvent = new Event(CommonConstant.RequestCode.JUMP_TO_CPF);
                pageEvent.setPageId(actionParam);
                RxBusUtil.getDefault().post(pageEvent);
                break;
            case 9:
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_SOLICITAR));
                break;
            case 10:
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_EU));
                break;
            case 12:
                BankAccountsActivity.openActivity(mContext, new Bundle());
                break;
            case 14:
                RemindSettingActivity.openActivity(mContext, new Bundle());
                break;
            case 15:
                AccountSettingActivity.openActivity(mContext, new Bundle());
                break;
            case 16:
                ReferSecondActivity.openActivity(mContext, new Bundle());
                break;
            case 17:
                FaqActivity.openActivity(mContext, new Bundle());
                break;
            case 18:
                ContactUsSecondActivity.openActivity(mContext, new Bundle());
                break;
            case 19:
                if (!TextUtils.isEmpty(actionParam)) {
                    bundle.putString("FEEDBACK_CATEGORY", actionParam);
                }
                FeedBackActivity.openActivity(mContext, bundle);
                break;
            case 21:
                // Unlike case 1 this does not return early, but an empty id still means no screen
                // opens.
                if (!TextUtils.isEmpty(actionParam)) {
                    bundle.putString("MANUAL_OR_RECEIVE_BILL_ID", actionParam);
                    ManualOrReceiveBillDetailActivity.openActivity(mContext, bundle);
                }
                break;
            case 22:
                ImportManualOrReceiveBillActivity.openActivity(mContext, bundle);
                break;
            case 23:
                MonthlyTransactionDetailActivity.openActivity(mContext, new Bundle());
                break;
            case 24:
                MessageActivity.openActivity(mContext, new Bundle());
                break;
            case 25:
                // Cases 25, 29, 31, 32 and 37 pass the parameter through unchecked, so a null or
                // empty id still opens the screen.
                bundle.putString("MESSAGE_DETAIL_REQUEST_ID", actionParam);
                MessageDetailActivity.openActivity(mContext, bundle);
                break;
            case 26:
                AccountOptionActivity.openActivity(mContext, new Bundle());
                break;
            case 27:
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_ADD_BILL));
                break;
            case 28:
                BoletoOrderListActivity.openActivity(mContext, new Bundle());
                break;
            case 29:
                bundle.putString("BOLETO_ORDER_ID", actionParam);
                BoletoOrderDetailActivity.openActivity(mContext, bundle);
                break;
            case 31:
                bundle.putString("BOLETO_ID", actionParam);
                BoletoDetailActivity.openActivity(mContext, bundle);
                break;
            case 32:
                bundle.putString("BOLETO_EMAIL_IMPORT_TRACE_ID", actionParam);
                EmailImportResultActivity.openActivity(mContext, bundle);
                break;
            case 33:
                EmailAuthActivity.openActivity(mContext, bundle);
                break;
            case 34:
                bundle.putBoolean("IMPORT_MANUAL_OR_RECEIVE_BILL", true);
                // Same screen as case 22, but with IMPORT_MANUAL_OR_RECEIVE_BILL set to true.
                ImportManualOrReceiveBillActivity.openActivity(mContext, bundle);
                break;
            case 35:
                SelectImportBoletoTypeActivity.openActivity(mContext, bundle);
                break;
            case 36:
                SavingAccountsActivity.openActivity(mContext, bundle);
                break;
            case 37:
                bundle.putSerializable("FUTURE_BILL_ID", actionParam);
                FutureBillDetailActivity.openActivity(mContext, bundle);
                break;
            case 38:
                CalendarBillPreviewActivity.openActivity(mContext, bundle);
                break;
            case 39:
                BankFeeActivity.openActivity(mContext, bundle);
                break;
            case 40:
                BankSuggestSelectActivity.openActivity(mContext, bundle);
                break;
            case 41:
                SelectImportBillTypeActivity.openActivity(mContext, bundle);
                break;
            case 42:
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_CATEGORY));
                break;
            case 43:
                AddOrEditTransactionActivity.openActivity(mContext, 0, bundle);
                break;
            // Codes without a case fall here and do nothing: 6, 7, 11, 13, 20 and 30, and anything
            // above 43 or below 1.
            default:
                break;
        }
    }

    /**
     * Opens a bank bill's detail screen with the parameter as its BANK_BILL_ID; only case 3 calls
     * it, after its empty check.
     */
    private void goToBillDetailActivity(String actionParam, Bundle bundle) {
        bundle.putString("BANK_BILL_ID", actionParam);
        BankBillDetailActivity.openActivity(mContext, bundle);
    }

    /**
     * Used by case 1: the parameter is the URL, and the WEB_ADD_TOKEN_AND_VERSION flag is always
     * set true for links opened this way.
     */
    private void goToWebsiteActivity(String actionParam, Bundle bundle) {
        bundle.putBoolean("WEB_ADD_TOKEN_AND_VERSION", true);
        bundle.putString("URL", actionParam);
        WebsiteActivity.openActivity(mContext, bundle);
    }

    /**
     * Used by case 5 with a URL as the parameter. It builds a bank entry that the import screen
     * receives as BANK_INFO, keeping the full URL as its param URL, setting flag 2, and taking the
     * id from the part of the URL that matches bankId followed by digits.
     */
    private void goToImportAccountsActivity(String actionParam, Bundle bundle) {
        GetBankPageResponse.DataBean.ListBean bankInfo = new GetBankPageResponse.DataBean.ListBean();
        bankInfo.setParamUrl(actionParam);
        bankInfo.setFlag(2);
        String bankIdStr = UrlCutUtil.obtainParam(actionParam, "bankId=[0-9]+");
        // An empty match leaves the id unset, and the screen still opens.
        if (!TextUtils.isEmpty(bankIdStr)) {
            try {
                // If the extracted text is not a valid int, the exception is caught and printed,
                // so the id stays unset and the screen still opens.
                bankInfo.setId(Integer.valueOf(bankIdStr));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        bundle.putSerializable("BANK_INFO", bankInfo);
        ImportAccountsNativeActivity.openActivity(mContext, bundle);
    }
}
