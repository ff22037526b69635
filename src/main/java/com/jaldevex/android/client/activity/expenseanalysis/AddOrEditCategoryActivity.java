/*
 * Creates a custom expense or income category, or renames or deletes an existing one. A category
 * bean passed in the launch bundle puts the screen in edit mode; without it the screen creates a
 * new category under the mExpenseOrIncome id. The name is checked on every edit, and again shortly
 * after the soft keyboard closes. Both checks require it to be non-empty and different from the
 * last name the server reported as a duplicate. Save and delete go through presenters whose
 * success callbacks post RxBus refresh events, set RESULT_OK and finish. The failure callbacks
 * hide the progress and show the prompt.
 */
package com.jaldevex.android.client.activity.expenseanalysis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteUserDefineCategoryResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateUserDefineCategoryRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateUserDefineCategoryResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.event.EditCategoryEvent;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.DeleteUserDefineCategoryListener;
import com.jaldevex.android.client.listener.SaveOrUpdateUserDefineCategoryListener;
import com.jaldevex.android.client.presenter.DeleteUserDefineCategoryPresenter;
import com.jaldevex.android.client.presenter.SaveOrUpdateUserDefineCategoryPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;

public class AddOrEditCategoryActivity extends MutualBaseActivity
        implements SaveOrUpdateUserDefineCategoryListener,
        DeleteUserDefineCategoryListener {

    /**
     * What the handler receives once the delay after the keyboard closes has passed.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private Unbinder bind;
    /**
     * Non-null only in edit mode; it supplies the id, parent category id and starting name.
     */
    private ListUserDefineSubcategorysResponse.DataBean mCustomCategoryBean;
    private String mExpenseOrIncome; // 定制分类是支出或者收入分类
    private OptionConfirmDialog deleteCategoryConfirmDialog;
    private SaveOrUpdateUserDefineCategoryPresenter saveOrUpdateUserDefineCategoryPresenter;
    private DeleteUserDefineCategoryPresenter deleteUserDefineCategoryPresenter;
    /**
     * The name the server last rejected as a duplicate; null until categoryNameRepeat runs, and
     * compared with the trimmed input.
     */
    private String mRepeatCategoryName;

    /**
     * Set when the keyboard reopens within 500 ms of closing, so the next pending check is skipped
     * once and the flag is reset.
     */
    private boolean softKeyboardInputSwitch = false;

    /**
     * Runs the delayed check posted after the keyboard closes; it only sets error text and never
     * hides it, which is left to the text watcher.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                if (!softKeyboardInputSwitch) {
                    if (etName.hasFocus()) {
                        // The empty-name message takes priority; the duplicate message shows only
                        // for a non-empty name.
                        if (!checkInputNotEmpty()) {
                            tvNameError.setText(getString(R.string.improve_boleto_information_name_error));
                            tvNameError.setVisibility(View.VISIBLE);
                        } else if (!checkInputNotRepeat()) {
                            tvNameError.setText(getString(R.string.category_name_repeat));
                            tvNameError.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    softKeyboardInputSwitch = false;
                }
            }
        }
    };

    public static void openActivityForResult(
            Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, AddOrEditCategoryActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // Without the bundle both values stay null and the screen opens in create mode.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mExpenseOrIncome = getIntent().getBundleExtra("bundle")
                    .getString("EXPENSE_OR_INCOME_CATEGORY");
            mCustomCategoryBean = (ListUserDefineSubcategorysResponse.DataBean) getIntent()
                    .getBundleExtra("bundle").getSerializable("CUSTOM_CATEGORY_BEAN");
        }

        // The save presenter is created here, while the delete presenter is created only on first
        // delete; onDestroy relies on this difference.
        saveOrUpdateUserDefineCategoryPresenter =
                new SaveOrUpdateUserDefineCategoryPresenter(
                        this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_category);
        bind = ButterKnife.bind(this);

        // Finishing without setResult gives the caller RESULT_CANCELED.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        // Registered before the existing name is set below, so setText triggers afterTextChanged
        // and the submit button starts out in the right state.
        setTextChangeListener();

        initSoftKeyboardListener();

        if (mCustomCategoryBean != null) {
            BuriedPointManager.getInstance(this).buriedPoint("p_editcategory");
            titleBar.setTitle(getString(R.string.edit_category));
            etName.setText(mCustomCategoryBean.getName());
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            BuriedPointManager.getInstance(this).buriedPoint("p_addcategory");
            titleBar.setTitle(getString(R.string.create_category));
        }
    }

    private void showDeleteCategoryConfirmDialog() {
        // Built once and reused on later delete taps.
        if (deleteCategoryConfirmDialog == null) {
            GradientDrawable drawable =
                    (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            deleteCategoryConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.are_you_sure))
                    .setContent(getResources().getString(R.string.delete_category_confirm_content))
                    .setTopButton(getResources().getString(R.string.Confirm))
                    .setTopButtonBgDrawable(drawable)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (deleteCategoryConfirmDialog != null) {
                            deleteCategoryConfirmDialog.dismiss();
                        }
                        // The dialog is dismissed first so it is gone before the loading progress
                        // shows.
                        deleteCategory();
                    })
                    .setBottomButton(getResources().getString(R.string.cancel))
                    .setBottomButtonListener(() -> {
                        if (deleteCategoryConfirmDialog != null) {
                            deleteCategoryConfirmDialog.dismiss();
                        }
                    })
                    .create();
        }
        deleteCategoryConfirmDialog.show();
    }

    private void deleteCategory() {
        // The delete link is shown only in edit mode, but this check also keeps a null bean from
        // being used.
        if (mCustomCategoryBean != null) {
            showLoadingProgress();
            if (deleteUserDefineCategoryPresenter == null) {
                deleteUserDefineCategoryPresenter =
                        new DeleteUserDefineCategoryPresenter(
                                this, Injection.provideUserRepository(this), this);
            }
            deleteUserDefineCategoryPresenter.deleteUserDefineCategory(mCustomCategoryBean.getId());
        }
    }

    @Override
    public void deleteUserDefineCategorySuccess(
            int deleteId, DeleteUserDefineCategoryResponse response) {
        hideLoadingProgress();

        // Listeners get the deleted id first, then the two general refresh events.
        EditCategoryEvent event = new EditCategoryEvent(CommonConstant.RequestCode.EXPENSE_CATEGORY_DELETE);
        event.setDeleteCategoryId(deleteId);
        RxBusUtil.getDefault().post(event);

        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_CATEGORY_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));

        setResult(RESULT_OK);
        finish();
    }

    private void addCategory() {
        showLoadingProgress();

        SaveOrUpdateUserDefineCategoryRequest request = new SaveOrUpdateUserDefineCategoryRequest();
        // Edit mode sends the existing id and its parent category; create mode sends no id and
        // uses the expense-or-income id as the parent.
        if (mCustomCategoryBean != null) {
            request.id = String.valueOf(mCustomCategoryBean.getId());
            request.appCategoryId = String.valueOf(mCustomCategoryBean.getAppCategoryId());
        } else {
            request.appCategoryId = mExpenseOrIncome;
        }
        // Sent untrimmed, though validation trims: " Food " passes as "Food" but reaches the
        // request with its spaces.
        request.name = etName.getText().toString();

        saveOrUpdateUserDefineCategoryPresenter.saveOrUpdateUserDefineCategory(request);
    }

    @Override
    public void saveOrUpdateUserDefineCategorySuccess(
            String modifyId, String modifyName, SaveOrUpdateUserDefineCategoryResponse response) {
        hideLoadingProgress();

        // A modify event is posted only for a non-empty id; Integer.parseInt throws
        // NumberFormatException if that id is not numeric.
        if (!TextUtils.isEmpty(modifyId)) {
            EditCategoryEvent event = new EditCategoryEvent(CommonConstant.RequestCode.EXPENSE_CATEGORY_MODIFY);
            event.setModifyCategoryId(Integer.parseInt(modifyId));
            event.setModifyCategoryName(modifyName);
            RxBusUtil.getDefault().post(event);
        }

        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_CATEGORY_DATA));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void categoryNameRepeat(String categoryName) {
        hideLoadingProgress();

        this.mRepeatCategoryName = categoryName;
        // The stored name keeps submit disabled until the text changes: after "Food" is rejected,
        // typing "Food2" re-enables it and going back to "Food" disables it again.
        btnSubmit.setEnabled(false);

        tvNameError.setText(getString(R.string.category_name_repeat));
        tvNameError.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_submit, R.id.tv_delete})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Create and edit both save through addCategory; only the analytics event name differs
            // by mode.
            BuriedPointManager.getInstance(this)
                    .buriedPoint(mCustomCategoryBean == null ? "addcategory_save" : "editcategory_save");
            addCategory();
        } else if (view.getId() == R.id.tv_delete) {
            showDeleteCategoryConfirmDialog();
        }
    }

    // 软键盘收起后延时校验输入框内容
    private void initSoftKeyboardListener() {
        // Treats a change of more than 200 px in the visible window height as the soft keyboard
        // opening or closing; smaller changes are ignored and do not move the baseline.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Kept inside the listener, so the baseline height and last close time are
                    // private to this observer.
                    private int rootViewVisibleHeight;
                    private long lastHiddenSoftKeyboardTime;
                    private Rect rect = new Rect();

                    @Override
                    public void onGlobalLayout() {
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        int rootViewVisibleHeightNew = rect.height();

                        // The first layout only records the baseline height, because there is
                        // nothing to compare it with yet.
                        if (rootViewVisibleHeight == 0) {
                            rootViewVisibleHeight = rootViewVisibleHeightNew;
                            return;
                        }

                        if (rootViewVisibleHeight == rootViewVisibleHeightNew) {
                            return;
                        }

                        // Height shrank, so the keyboard opened. If it closed less than 500 ms
                        // ago, its pending check is cancelled through the flag: a close at t=0
                        // schedules a check at t=600, a reopen at t=300 sets the flag, and the
                        // check at t=600 only resets it.
                        if (rootViewVisibleHeight - rootViewVisibleHeightNew > 200) {
                            rootViewVisibleHeight = rootViewVisibleHeightNew;
                            //如果输入过软键盘，不必再次显示错误信息
                            if ((System.currentTimeMillis()
                                    - lastHiddenSoftKeyboardTime) < 500) {
                                softKeyboardInputSwitch = true;
                            }
                            return;
                        }

                        // Height grew, so the keyboard closed; the close time is recorded for the
                        // reopen test above.
                        if (rootViewVisibleHeightNew - rootViewVisibleHeight > 200) {
                            rootViewVisibleHeight = rootViewVisibleHeightNew;
                            lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                            // The runnable sends the message after 600 ms, so the check runs once
                            // the layout has settled.
                            mHandler.postDelayed(
                                    () -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD),
                                    600);
                        }
                    }
                });
    }

    private void setTextChangeListener() {
        // The analytics event fires only when an existing category's name gets focus.
        etName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && mCustomCategoryBean != null) {
                BuriedPointManager.getInstance(this).buriedPoint("editcategory_name");
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On valid input the error is made invisible, keeping its layout space, while the
                // length hint is removed from the layout entirely.
                if (checkInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    tvNameLength.setVisibility(View.GONE);
                    btnSubmit.setEnabled(checkInputOk());
                } else {
                    // On invalid input any error text already shown is left as it is.
                    tvNameLength.setVisibility(View.VISIBLE);
                    btnSubmit.setEnabled(false);
                }
            }
        });
    }

    private boolean checkInputOk() {
        return checkInputNotEmpty() && checkInputNotRepeat();
    }

    private boolean checkInputNotEmpty() {
        return !TextUtils.isEmpty(etName.getText().toString().trim());
    }

    private boolean checkInputNotRepeat() {
        // TextUtils.equals accepts null, so while no duplicate has been reported every non-empty
        // name passes.
        return !TextUtils.equals(mRepeatCategoryName, etName.getText().toString().trim());
    }

    @Override
    public void basicFailure(String prompt) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, prompt);
    }

    @Override
    public void tokenUnUsed(String prompt) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, prompt);
        // Opens the guide screen before the stored user info is cleared.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null if the user never confirmed a delete, since that presenter is created lazily.
        if (deleteUserDefineCategoryPresenter != null) {
            deleteUserDefineCategoryPresenter.unSubscribe();
        }
        saveOrUpdateUserDefineCategoryPresenter.unSubscribe();

        // Drops the pending runnable and message so the handler does not touch views after they
        // are unbound.
        mHandler.removeCallbacksAndMessages(null);

        bind.unbind();
    }
}
