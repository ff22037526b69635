/*
 * Final step of account deletion: it collects an optional message and an email checkbox, asks
 * again in a dialog, and then sends a DeleteUserRequest through DeleteUserPresenter. The deletion
 * type arrives in the launch bundle, where the reason screen stores the chosen row index plus one.
 * Cancel posts CANCEL_ACCOUNT_DELETE on the RxBus so that the reason screen, which listens for it,
 * closes too. Success and an unusable token both clear the stored user info and open the guide
 * screen, while other failures only show their message. Each step logs an analytics event through
 * BuriedPointManager.
 */
package com.jaldevex.android.client.activity.setting.accountdelete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteUserRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteUserResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.DeleteUserListener;
import com.jaldevex.android.client.presenter.DeleteUserPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class AccountDeletingConfirmActivity extends MutualBaseActivity implements DeleteUserListener {
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.cb_keep_email)
    CheckBox cbKeepEmail;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private Unbinder unbinder;

    private DeleteUserPresenter deleteUserPresenter;

    private OptionConfirmDialog optionConfirmDialog;
    /**
     * Deletion type sent as a string: the "ACCOUNT_DELETE_CONFIRM" value, -1 when the bundle lacks
     * that key, and 0 when there is no bundle at all, because the field keeps its default.
     */
    private int delType;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountDeletingConfirmActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            delType = getIntent().getBundleExtra("bundle").getInt("ACCOUNT_DELETE_CONFIRM", -1);
        }
        // Results come back through the DeleteUserListener callbacks of this activity.
        deleteUserPresenter = new DeleteUserPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.activity_account_deleting_confirm);
        unbinder = ButterKnife.bind(this);
        // The title-bar back action logs back_button and closes only this screen; it does not post
        // the cancel event that tv_cancel sends.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_deleteconfirm");

        // The checkbox logs on each click, and the message field logs only when it gains focus,
        // not when it loses it.
        cbKeepEmail.setOnClickListener(v -> BuriedPointManager.getInstance(this).buriedPoint("delete_checkbox"));
        edtMessage.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                BuriedPointManager.getInstance(this).buriedPoint("delete_type");
            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.tv_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                BuriedPointManager.getInstance(this).buriedPoint("delete_cancel");
                // Posting before finish lets the reason screen close as well, so cancelling leaves
                // both steps at once.
                RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.CANCEL_ACCOUNT_DELETE));
                finish();
                break;
            case R.id.tv_continue:
                BuriedPointManager.getInstance(this).buriedPoint("delete_confirm");
                // Continue only opens a second confirmation; nothing is sent until the dialog's
                // top button is pressed.
                showOptionConfirmDialog();
                break;
            default:
        }
    }

    private void showOptionConfirmDialog() {
        // The dialog is built on the first tap and reused afterwards. Its listeners read
        // edtMessage, cbKeepEmail and delType when clicked, so edits made between showings are
        // still picked up.
        if (optionConfirmDialog == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The top image is a fixed 54dp square, converted to pixels for the screen density.
            layoutParams.width = ScreenUtils.dp2px(this, 54.0F);
            layoutParams.height = ScreenUtils.dp2px(this, 54.0F);
            optionConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                .setCanCancel(false)
                .setTopImageResource(R.drawable.ic_danger_background_tip)
                .setTopImageLinearLayoutParam(layoutParams)
                .setTitle(getString(R.string.delete_user_confirm_dialog_title))
                .setContent(getString(R.string.delete_user_confirm_dialog_content))
                .setTopButton(getString(R.string.delete_user_confirm_dialog_top_button))
                .setTopButtonBackground(R.drawable.bg_background_tip_2_radius_23)
                .setBottomButton(getString(R.string.Cancel))
                .setTopButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("delete_confirm");
                    // The null check guards the field the lambda reads, since the dialog is
                    // assigned only after the builder chain returns.
                    if (optionConfirmDialog != null) {
                        optionConfirmDialog.dismiss();
                    }
                    // Every request field is a string: userId comes from local storage, delType
                    // from the launch bundle, and leaveMsg is the raw text, possibly empty. isEdm
                    // is "1" when the box is checked and "0" otherwise.
                    DeleteUserRequest deleteUserRequest = new DeleteUserRequest();
                    deleteUserRequest.userId = String.valueOf(UserLocalData.getInstance(this).getId());
                    deleteUserRequest.delType = String.valueOf(delType);
                    deleteUserRequest.leaveMsg = edtMessage.getText().toString();
                    deleteUserRequest.isEdm = cbKeepEmail.isChecked() ? "1" : "0";
                    deleteUserPresenter.deleteUser(deleteUserRequest);
                    // The indicator appears after the request is issued; each callback below hides
                    // it.
                    showLoadingProgress();
            }).setBottomButtonListener(() -> {
                    BuriedPointManager.getInstance(this).buriedPoint("delete_cancel");
                    if (optionConfirmDialog != null) {
                        optionConfirmDialog.dismiss();
                    }
            }).create();
        }
        optionConfirmDialog.show();
        BuriedPointManager.getInstance(this).buriedPoint("p_deletepopup");
    }

    @Override
    public void deleteUserSuccess(DeleteUserResponse deleteUserResponse) {
        hideLoadingProgress();
        // The account is gone on the server, so local user data is wiped before the guide screen
        // opens.
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }

    @Override
    public void basicFailure(String errorMessage) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMessage)) {
            DTLog.showMessageShort(this, errorMessage);
        }
    }

    @Override
    public void tokenUnUsed(String errorMessage) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(errorMessage)) {
            DTLog.showMessageShort(this, errorMessage);
        }
        // Same ending as a successful deletion: the stored user info is cleared and the guide
        // screen opens, after any message has been shown.
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        deleteUserPresenter.unSubscribe();
    }
}
