/*
 * Collects a support request and submits it through a chain of presenter callbacks; the request is
 * a category, a message of at least six trimmed characters and up to three picked images. On start
 * it loads the user profile to learn the email. If no cached category list exists, it fetches the
 * categories and caches them as JSON. Submitting runs an optional email prompt and save, a search
 * for the help-desk user, a create or update of that user, one upload per image and finally
 * request creation, which opens the message detail screen and finishes. A layout listener and a
 * delayed handler message decide when to show the message error after the keyboard closes.
 */
package com.jaldevex.android.client.activity.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveEmailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveEmailResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.SearchResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.FullyGridLayoutManager;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.GridImageAdapter;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.SaveEmailListener;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.presenter.GetUserInfoPresenter;
import com.jaldevex.android.client.presenter.SaveEmailPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.PhotoManager;
import com.jaldevex.android.client.ui.FeedbackInputEmailDialog;
import com.jaldevex.android.client.ui.WheelSelectDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.TextInputVerifyUtil;
import com.jaldevex.android.client.zendesk.listener.CreateOrUpdateListener;
import com.jaldevex.android.client.zendesk.listener.CreateRequestListener;
import com.jaldevex.android.client.zendesk.listener.SearchListener;
import com.jaldevex.android.client.zendesk.listener.UploadListener;
import com.jaldevex.android.client.zendesk.presenter.CreateOrUpdatePresenter;
import com.jaldevex.android.client.zendesk.presenter.CreateRequestPresenter;
import com.jaldevex.android.client.zendesk.presenter.SearchPresenter;
import com.jaldevex.android.client.zendesk.presenter.UploadPresenter;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

/**
 * Each presenter reports back through one of these listener interfaces, and the success callbacks
 * start the next step of submission, so the order of steps lives in those callbacks rather than in
 * one method.
 */
@EnableDragToClose()
public class FeedBackActivity extends MutualBaseActivity implements GetUserInfoListener, CreateRequestListener,
        CreateOrUpdateListener, UploadListener, SearchListener, SaveEmailListener, GetAppCategoryCfgListener {
    /**
     * The only msg.what value mHandler handles; it is sent 600 ms after the keyboard is seen to
     * hide.
     */
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    private Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.btn_login)
    Button btnSubmit;
    @BindView(R.id.tv_screen_shots)
    TextView tvScreenShots;
    @BindView(R.id.rv_feedback)
    RecyclerView rv;
    @BindView(R.id.tv_message_error)
    TextView tvMessageError;

    private WheelSelectDialog categorySelectDialog;
    /**
     * Names shown in the wheel dialog, first filled from cached JSON and later refilled from the
     * server reply; while empty the category dialog does not open.
     */
    private List<String> categoryList;
    /**
     * Chosen category; while null or empty, checkCategoryOk keeps the submit button disabled.
     */
    private String mSelectCategory;
    /**
     * Email used for the help-desk lookup; when empty, submit opens the email dialog first, and a
     * failed save resets it to "".
     */
    private String mUserEmail;

    private RxPermissions rxPermission;
    private FeedbackInputEmailDialog inputEmailDialog;
    /**
     * Picked images; the adapter is given this same list, its size sets how many more may be
     * picked, and uploadSuccess waits for this many uploads.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * Paths returned by uploads, cleared before each upload round and passed to createRequest once
     * they match selectList in count.
     */
    private List<String> uploads;
    /**
     * Set when the keyboard reappears within 500 ms of hiding; the pending hide message then
     * clears it instead of showing the error.
     */
    private boolean softKeyboardInputSwitch = false;

    private GetUserInfoPresenter getUserInfoPresenter;
    private SearchPresenter searchPresenter;
    private CreateOrUpdatePresenter createOrUpdatePresenter;
    private UploadPresenter uploadPresenter;
    private CreateRequestPresenter createRequestPresenter;
    private SaveEmailPresenter saveEmailPresenter;
    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;

    /**
     * The bundle travels under the key "bundle"; initVariables reads an optional FEEDBACK_CATEGORY
     * string from it.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        uploads = new ArrayList<>();

        // Must run before the loop below, since it creates categoryList.
        initCategoryList();
        // Preselects only on an exact match; with a list of [A, B] and an extra of "B",
        // mSelectCategory becomes "B", while an unknown value is ignored and the user must pick.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            String category = getIntent().getBundleExtra("bundle").getString("FEEDBACK_CATEGORY");
            if (!TextUtils.isEmpty(category)) {
                for (String cg : categoryList) {
                    if (TextUtils.equals(cg, category)) {
                        mSelectCategory = cg;
                        break;
                    }
                }
            }
        }

        // Each presenter gets this activity as its listener; onDestroy unsubscribes every one of
        // them.
        rxPermission = new RxPermissions(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this, Injection.provideUserRepository(this), this);
        searchPresenter = new SearchPresenter(this, this);
        createOrUpdatePresenter = new CreateOrUpdatePresenter(this, this);
        createRequestPresenter = new CreateRequestPresenter(this, this);
        uploadPresenter = new UploadPresenter(this, this);
        saveEmailPresenter = new SaveEmailPresenter(this, Injection.provideUserRepository(this), this);
        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(this, Injection.provideUserRepository(this), this);
    }

    /**
     * A malformed cached string is only logged, leaving the list empty, which makes
     * getUserInfoSuccess fetch categories from the server.
     */
    private void initCategoryList() {
        categoryList = new ArrayList<>();
        try {
            List<String> scopes = new Gson().fromJson(UserLocalData.getInstance(this).getZendeskCategory(),
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            if (scopes != null) {
                categoryList.addAll(scopes);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        // Binding must follow setContentView so the annotated views exist; the init calls below
        // all use them.
        unbinder = ButterKnife.bind(this);

        initTvScreenShots();

        initToolBar();

        initRv();

        initEditListener();

        BuriedPointManager.getInstance(this).buriedPoint("p_feedback");

        // This progress is hidden by getUserInfoSuccess when categories are already known,
        // otherwise by getAppCategoryCfgSuccess or basicFailure.
        showLoadingProgress();
        getUserInfoPresenter.getUser();
    }

    private void initTvScreenShots() {
        if (!TextUtils.isEmpty(mSelectCategory)) {
            tvCategory.setText(mSelectCategory);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(R.string.feedback_screenshots_normal));
        stringBuilder.append(" ");
        // Offset where the bold part begins; with a 10-character normal text plus the space, the
        // span covers index 11 up to 11 plus the focus text length.
        int mStart = stringBuilder.length();
        stringBuilder.append(getString(R.string.feedback_screenshots_focus));
        SpannableString builder = new SpannableString(stringBuilder);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(styleSpan, mStart, mStart + getString(R.string.feedback_screenshots_focus).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScreenShots.setText(builder);
        tvScreenShots.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initToolBar() {
        titleBar.setBackClickListener(this::finish);
    }

    private void initEditListener() {
        // Tracks the visible window height between layouts. The first call only records a
        // baseline. A drop of more than 200 px counts as the keyboard showing and a rise of more
        // than 200 px as it hiding. Smaller changes are ignored and leave the baseline unchanged.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect rect = new Rect();
            private int rootViewVisibleHeight = 0;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                if (0 == rootViewVisibleHeight) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    // Keyboard shown again within 500 ms of hiding, as when switching input
                    // methods; the flag tells the pending message to skip the error.
                    long deltaTime = System.currentTimeMillis() - lastHiddenSoftKeyboardTime;
                    if (deltaTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                } else if ((visibleHeight - rootViewVisibleHeight > 200)) {
                    rootViewVisibleHeight = visibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    // The 600 ms delay gives a quick reappearance time to set
                    // softKeyboardInputSwitch before the message is handled.
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });

        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Valid input hides the error at once, but invalid input only disables the button;
                // the error is shown later on focus loss or keyboard hide, not on every keystroke.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etMessage);
                if (checkMessageInputOk()) {
                    tvMessageError.setVisibility(View.INVISIBLE);
                    btnSubmit.setEnabled(checkInputOk());
                } else {
                    btnSubmit.setEnabled(false);
                }
            }
        });

        // Only shows the error, never hides it; hiding is left to afterTextChanged.
        etMessage.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkMessageInputOk()) {
                    tvMessageError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRv() {
        // Three-column grid; together with setSelectMax(3), requestCamera asks for the remaining
        // slots, e.g. one picked image leaves 2.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(3);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // Skips preview when there are no images to show.
            if (selectList.size() > 0) {
                clickItemPic(position);
            }
        });
    }

    /**
     * Initialized with the other fields, before initRv passes it to the adapter, so the adapter
     * never receives null.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = this::requestCamera;

    /**
     * 点击预览图片
     */
    private void clickItemPic(int position) {
        PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
                .openExternalPreview(position, selectList);
    }

    private void requestCamera() {
        // The subscriber gets a single result that is true only when all three permissions are
        // granted.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        PhotoManager.openCameraAndPhoto(this, adapter.getSelectMax() - selectList.size(), false, false);
                    } else {
                        DTLog.showMessageShort(this, getResources().getString(R.string.permission_read_storage_rationale));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are appended to the existing ones, so repeated picking accumulates up to the
        // adapter's maximum.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @OnClick({R.id.ll_category, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_category:
                showFrequencySelectDialog();
                break;
            case R.id.btn_login:
                // A request needs an email; without one, the dialog collects and saves it and
                // saveEmailSuccess continues to feedBackToUs.
                if (TextUtils.isEmpty(mUserEmail)) {
                    showInputUserEmailDialog();
                } else {
                    feedBackToUs();
                }
                break;
        }
    }

    private void showInputUserEmailDialog() {
        // Built once and reused. onSubmit stores the email before saving so the later lookup uses
        // it, and saveEmailFail clears it again.
        if (inputEmailDialog == null) {
            inputEmailDialog = new FeedbackInputEmailDialog(this, new FeedbackInputEmailDialog.SubmitEmailListener() {
                @Override
                public void onSubmit(String email) {
                    mUserEmail = email;
                    SaveEmailRequest request = new SaveEmailRequest();
                    request.email = email;
                    saveEmailPresenter.saveEmail(request);
                }

                @Override
                public void onCancel() {
                    if (inputEmailDialog != null) {
                        inputEmailDialog.dismiss();
                    }
                }
            });
        }
        inputEmailDialog.show();
    }

    @Override
    public void saveEmailSuccess(SaveEmailResponse result) {
        // The save succeeded, so submission continues straight into the search step with the email
        // kept from onSubmit.
        inputEmailDialog.stopRotate();
        showLoadingProgress();
        feedBackToUs();
    }

    @Override
    public void saveEmailFail() {
        inputEmailDialog.stopRotate();
        mUserEmail = "";
    }

    /**
     * Does nothing while categoryList is empty; the dialog is built once, so the current category
     * is preselected only on first creation.
     */
    private void showFrequencySelectDialog() {
        if (categoryList.size() > 0) {
            if (categorySelectDialog == null) {
                categorySelectDialog = new WheelSelectDialog(this, R.style.myDialog, getString(R.string.feedback_category_hint)
                        , categoryList, index -> {
                    if (categorySelectDialog != null) {
                        categorySelectDialog.dismiss();
                    }
                    // Guards against an index outside the list before reading it.
                    if (index < 0 || index >= categoryList.size()) {
                        return;
                    }
                    mSelectCategory = categoryList.get(index);
                    tvCategory.setText(categoryList.get(index));
                    btnSubmit.setEnabled(checkInputOk());
                });
                if (!TextUtils.isEmpty(mSelectCategory)) {
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (TextUtils.equals(mSelectCategory, categoryList.get(i))) {
                            categorySelectDialog.setSelectIndex(i);
                            break;
                        }
                    }
                }
            }
            categorySelectDialog.show();
        }
    }

    /**
     * First step of submission; searchSuccess continues the chain and the progress stays up until
     * a success or failure callback hides it.
     */
    private void feedBackToUs() {
        searchPresenter.search();
        showLoadingProgress();
    }

    @Override
    public void getUserInfoSuccess(GetUserInfoResponse response) {
        GetUserInfoResponse.DataBean bean = response.getData();
        // Keeps any email already known when the profile has none.
        if (!TextUtils.isEmpty(bean.getEmail())) {
            mUserEmail = bean.getEmail();
        }
        // Categories are fetched only when the cache gave none; the loading progress then stays
        // until that fetch returns.
        if (categoryList.size() == 0) {
            getAppCategoryCfgPresenter.getAppCategoryCfg("25");
        } else {
            hideLoadingProgress();
        }
    }

    @Override
    public void getAppCategoryCfgSuccess(String scriptId, GetAppCategoryCfgResponse response) {
        hideLoadingProgress();
        if (null == response || null == response.getData()) {
            return;
        }

        // Only the script id requested in getUserInfoSuccess is handled; the cache is rewritten
        // only when the new JSON differs from the stored string.
        if (TextUtils.equals("25", scriptId)) {
            categoryList.clear();
            for (GetAppCategoryCfgResponse.DataBean data : response.getData()) {
                categoryList.add(data.getCfgValue0());
            }
            String categoryListJson = new Gson().toJson(categoryList);
            if (!TextUtils.equals(categoryListJson, UserLocalData.getInstance(this).getZendeskCategory())) {
                UserLocalData.getInstance(this).setZendeskCategory(categoryListJson);
            }
        }
    }

    @Override
    public void searchSuccess(SearchResponse result) {
        // The first matching user's id is stored as the author id. If that user's email differs
        // from mUserEmail it is updated; otherwise the network step is skipped by calling
        // createOrUpdateSuccess directly. With no users, a new one is created.
        if (result.getUsers() != null && result.getUsers().size() > 0) {
            UserLocalData.getInstance(this).setZendeskAuthorId(result.getUsers().get(0).getId());
            if (!TextUtils.equals(result.getUsers().get(0).getEmail(), mUserEmail)) {
                createOrUpdatePresenter.update(result.getUsers().get(0).getId(), mUserEmail);
            } else {
                createOrUpdateSuccess(mUserEmail);
            }
        } else {
            createOrUpdatePresenter.createOrUpdate(mUserEmail);
        }
    }

    @Override
    public void createOrUpdateSuccess(String email) {
        // With images, each is uploaded and uploadSuccess finishes the request; without any, the
        // request is created at once with the empty uploads list.
        if (selectList.size() > 0) {
            uploads.clear();
            uploadPresenter.upload(email, selectList);
        } else {
            // Returns quietly if the views are gone, leaving the request uncreated.
            if (etMessage == null) {
                return;
            }
            if (etMessage.getText() == null) {
                return;
            }
            String category = mSelectCategory;
            String content = etMessage.getText().toString();
            String tag = TextInputVerifyUtil.getZendeskCategoryLogo(this, category);
            createRequestPresenter.createRequest(category, tag, email, content, uploads);
        }
    }

    @Override
    public void createRequestSuccess(String commentId) {
        // Opens the created request's detail screen by its returned id and closes this form.
        hideLoadingProgress();
        DTLog.showMessageShort(this, getString(R.string.feedback_save_success));
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_DETAIL_REQUEST_ID", commentId);
        MessageDetailActivity.openActivity(this, bundle);
        finish();
    }

    @Override
    public void uploadSuccess(String email, String filePath) {
        // The request is created only when the count of returned paths equals the picked images,
        // e.g. after the second success for 2 images.
        uploads.add(filePath);
        if (uploads.size() == selectList.size()) {
            if (etMessage == null) {
                return;
            }
            if (etMessage.getText() == null) {
                return;
            }
            String category = mSelectCategory;
            String content = etMessage.getText().toString();
            String tag = TextInputVerifyUtil.getZendeskCategoryLogo(this, category);
            createRequestPresenter.createRequest(category, tag, email, content, uploads);
        }
    }

    private boolean checkInputOk() {
        return checkCategoryOk() && checkMessageInputOk();
    }

    private boolean checkCategoryOk() {
        return !TextUtils.isEmpty(mSelectCategory);
    }

    private boolean checkMessageInputOk() {
        // The trimmed text must have at least 6 characters; "  hello " trims to 5 and fails.
        return !TextUtils.isEmpty(etMessage.getText().toString()) && etMessage.getText().toString().trim().length() >= 6;
    }

    /**
     * Shared failure path for all presenters: hides the progress and shows the message only when
     * it is non-empty.
     */
    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(this, message);
        }
    }

    /**
     * Clears the stored user and opens the guide screen, which per the existing comment is where
     * login happens.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(message)) {
            DTLog.showMessageShort(this, message);
        }
        //token失效，跳转登录界面
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the keyboard came back within 500 ms, the flag is cleared and nothing shown;
            // otherwise the error follows the current validity while the field has focus.
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                if (!softKeyboardInputSwitch) {
                    if (etMessage.hasFocus()) {
                        tvMessageError.setVisibility(checkMessageInputOk() ? View.INVISIBLE : View.VISIBLE);
                    }
                } else {
                    softKeyboardInputSwitch = false;
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending hide message so it cannot reach views after unbind; unsubscribing
        // stops presenter callbacks into the finished activity.
        mHandler.removeCallbacksAndMessages(null);
        getUserInfoPresenter.unSubscribe();
        searchPresenter.unSubscribe();
        createRequestPresenter.unSubscribe();
        createOrUpdatePresenter.unSubscribe();
        uploadPresenter.unSubscribe();
        saveEmailPresenter.unSubscribe();
        getAppCategoryCfgPresenter.unSubscribe();
        unbinder.unbind();
    }
}
