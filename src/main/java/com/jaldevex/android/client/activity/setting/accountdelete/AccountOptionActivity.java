/*
 * Account settings screen whose one action opens the deletion reason survey, logging a page event
 * on entry and an event when the survey is entered.
 */
package com.jaldevex.android.client.activity.setting.accountdelete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class AccountOptionActivity extends MutualBaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private Unbinder unbinder;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountOptionActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.activity_account_option);

        unbinder = ButterKnife.bind(this);
        // Back only finishes this screen and logs nothing, unlike the back handling on the
        // deletion screens.
        titleBar.setBackClickListener(this::finish);
        BuriedPointManager.getInstance(this).buriedPoint("p_accownship");
    }

    @OnClick(R.id.rl_delete_user)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_delete_user:
                // An empty bundle is passed, and the survey reads nothing from it.
                AccountDeletingReasonActivity.openActivity(AccountOptionActivity.this, new Bundle());
                BuriedPointManager.getInstance(this).buriedPoint("delete_enter");
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view bindings are the only thing to release, since this screen holds no presenter or
        // subscription.
        unbinder.unbind();
    }
}
