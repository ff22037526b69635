/*
 * Shows the result screen after a bank suggestion has been saved, and logs a page event when it is
 * created. Its two follow-up options are posted as events on the RxBus rather than opened
 * directly. Both the title-bar back button and the hardware back key go to MainActivity with an
 * empty bundle instead of returning to the previous screen.
 */
package com.jaldevex.android.client.activity.bank.suggest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;

public class BankSuggestEndActivity extends MutualBaseActivity {

    private Unbinder bind;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Puts the bundle under the "bundle" extra; both suggestion screens call this with an empty
     * bundle right before finishing themselves after a successful save.
     */
    public static void openActivity(Context from, Bundle bundle) {
        Intent intent = new Intent(from, BankSuggestEndActivity.class);
        intent.putExtra("bundle", bundle);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_suggest_end);
        bind = ButterKnife.bind(this);
        // Back from the title bar opens the main screen, because the suggestion screen that led
        // here has already called finish().
        titleBar.setBackClickListener(() -> MainActivity.openActivity(BankSuggestEndActivity.this, new Bundle()));
        BuriedPointManager.getInstance(this).buriedPoint("p_banksuggestresult");
    }

    /**
     * Each option logs its own event and then posts a request code on the default RxBus. Whichever
     * subscriber handles JUMP_TO_CPF or JUMP_TO_ADD_BILL does the navigation, so this screen
     * starts no activity here.
     */
    @OnClick({R.id.ll_cpf, R.id.ll_add_bill})
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cpf) {
            BuriedPointManager.getInstance(this).buriedPoint("suggest_CPF");
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_CPF));
        } else if (v.getId() == R.id.ll_add_bill) {
            BuriedPointManager.getInstance(this).buriedPoint("suggest_add");
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.JUMP_TO_ADD_BILL));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on ACTION_DOWN and returns true, so the default back handling does
        // not run and this matches the title-bar back behaviour; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MainActivity.openActivity(BankSuggestEndActivity.this, new Bundle());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreate, which clears the bound view fields.
        bind.unbind();
    }
}
