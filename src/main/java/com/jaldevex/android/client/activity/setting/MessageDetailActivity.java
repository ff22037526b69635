/*
 * Shows the comments of one support request as a time-ordered message list, and lets the user
 * reply with text or pictures. At start it fills the list from the local database; loadData then
 * runs a user search, whose success triggers the request-status and comment-list calls. Each
 * comment listing appends only the comments beyond those already held, saves them to the database,
 * and rebuilds the display list. Text and attachment entries share one list with the adapter, are
 * sorted by time, and are flagged for date and time labels. A closed or solved request hides the
 * input row and shows a link to new feedback.
 */
package com.jaldevex.android.client.activity.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.SetRedpointRequest;
import cn.com.zenvifen.httpclient.network.model.SetRedpointResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.CreateCommentResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListCommentResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListRequestResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.MessageBaseBean;
import cn.com.zenvifen.httpclient.network.zendesk.model.MessageImageBean;
import cn.com.zenvifen.httpclient.network.zendesk.model.MessageTextBean;
import cn.com.zenvifen.httpclient.network.zendesk.model.SearchResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.MessageDetailAdapter;
import com.jaldevex.android.client.listener.SetRedpointListener;
import com.jaldevex.android.client.presenter.SetRedpointPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.service.PhotoManager;
import com.jaldevex.android.client.ui.BottomSheetChoosePicDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.zendesk.listener.CreateCommentListener;
import com.jaldevex.android.client.zendesk.listener.ListCommentListener;
import com.jaldevex.android.client.zendesk.listener.SearchListener;
import com.jaldevex.android.client.zendesk.listener.ShowRequestListener;
import com.jaldevex.android.client.zendesk.listener.UploadListener;
import com.jaldevex.android.client.zendesk.presenter.CreateCommentPresenter;
import com.jaldevex.android.client.zendesk.presenter.ListCommentPresenter;
import com.jaldevex.android.client.zendesk.presenter.SearchPresenter;
import com.jaldevex.android.client.zendesk.presenter.ShowRequestPresenter;
import com.jaldevex.android.client.zendesk.presenter.UploadPresenter;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the callback target for every presenter it creates, so all network results arrive in the
 * listener methods below and update the views directly.
 */
@EnableDragToClose()
public class MessageDetailActivity extends MutualBaseActivity implements SearchListener, ListCommentListener, ShowRequestListener, UploadListener,
        CreateCommentListener, SetRedpointListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_closed)
    TextView tvClosed;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.iv_annex)
    ImageView ivAnnex;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.ll_input)
    LinearLayout llInput;

    private SearchPresenter searchPresenter;
    private ShowRequestPresenter showRequestPresenter;
    private UploadPresenter uploadPresenter;
    private BottomSheetChoosePicDialog bottomSheetChoosePicDialog;
    private CreateCommentPresenter createCommentPresenter;
    private ListCommentPresenter listCommentPresenter;
    /**
     * Orders entries oldest first; Long.compare avoids the overflow that subtracting two
     * millisecond values could cause.
     */
    private Comparator<MessageBaseBean> comparator;
    private Calendar calendar;
    /**
     * Parses comment creation times; the trailing Z is a quoted literal, so the explicit UTC zone
     * is what makes the parsed millis correct.
     */
    private SimpleDateFormat sdfUtc;
    private SetRedpointPresenter setRedpointPresenter;

    private RxPermissions rxPermission;

    /**
     * Holds the raw comments in the order they were received; its size tells listCommentSuccess
     * how many server comments are already shown.
     */
    private List<ListCommentResponse.CommentsBean> commentList;
    /**
     * The same list instance is handed to the adapter, so changes show up after
     * notifyDataSetChanged without being passed again.
     */
    private List<MessageBaseBean> messageDetailList;
    private MessageDetailAdapter messageDetailAdapter;
    private MyDBHelper myDBHelper;
    private Unbinder unbinder;

    private String requestId;
    /**
     * Stays null until searchSuccess sets it, yet every create, upload and list call passes it.
     */
    private String email;

    /**
     * Ensures the mock service message is added at most once, across both initLocalData and later
     * comment listings.
     */
    private boolean hasMockComment = false;

    /**
     * The caller's bundle is nested under the key "bundle"; it should carry
     * MESSAGE_DETAIL_REQUEST_ID, and MESSAGE_DETAIL_FROM_PUSH when opened from a push.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        // The database opened here is closed in onDestroy.
        myDBHelper = MyDBHelper.getInstance(this).openDB();

        comparator = (o1, o2) -> Long.compare(o1.getMessageTime(), o2.getMessageTime());

        rxPermission = new RxPermissions(this);
        calendar = Calendar.getInstance(TimeZone.getDefault());

        sdfUtc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale("pt", "BR"));
        sdfUtc.setTimeZone(TimeZone.getTimeZone("UTC"));

        commentList = new ArrayList<>();
        messageDetailList = new ArrayList<>();
        searchPresenter = new SearchPresenter(this, this);
        showRequestPresenter = new ShowRequestPresenter(this, this);
        uploadPresenter = new UploadPresenter(this, this);
        createCommentPresenter = new CreateCommentPresenter(this, this);
        listCommentPresenter = new ListCommentPresenter(this, this);
        setRedpointPresenter = new SetRedpointPresenter(this, Injection.provideUserRepository(this), this);

        // Without a bundle, requestId stays null for every database and network call.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            requestId = getIntent().getBundleExtra("bundle").getString("MESSAGE_DETAIL_REQUEST_ID");

            // The push flag counts only when the extra's value equals its own key string.
            if (TextUtils.equals("MESSAGE_DETAIL_FROM_PUSH", getIntent().getBundleExtra("bundle").getString("MESSAGE_DETAIL_FROM_PUSH"))) {
                BuriedPointManager.getInstance(this).buriedPoint("Feedbackreply_push");
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // Binding must happen before any view field is used; the unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);

        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        // initRecyclerView has to run before initLocalData, because initLocalData notifies the
        // adapter that initRecyclerView creates.
        initTvClosed();
        initRecyclerView();
        initLocalData();
        initInputView();

        BuriedPointManager.getInstance(this).buriedPoint("p_dialogue");
    }

    private void initTvClosed() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getString(R.string.feedback_message_closed_left)).append(" ");

        // The clickable span covers only the center text; if the left text has 10 characters, the
        // span runs from 11 to 11 plus the center text's length, skipping the separating spaces.
        int positionStart = stringBuilder.length();
        int positionEnd =  positionStart + getString(R.string.feedback_message_closed_center).length();

        stringBuilder.append(getString(R.string.feedback_message_closed_center)).append(" ").append(getString(R.string.feedback_message_closed_right));

        SpannableString spannableString = new SpannableString(stringBuilder);

        // Tapping the span opens FeedBackActivity with an empty bundle; updateDrawState paints the
        // link in the theme color with no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BuriedPointManager.getInstance(MessageDetailActivity.this).buriedPoint("dialogue_newfeedback");
                FeedBackActivity.openActivity(MessageDetailActivity.this, new Bundle());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.theme3));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, positionStart, positionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvClosed.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tvClosed.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initInputView() {
        // Send starts disabled and is enabled only while the box is non-empty; whitespace-only
        // text still counts as non-empty.
        ivSend.setEnabled(false);
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(edtMessage);
                if (!TextUtils.isEmpty(edtMessage.getText().toString())) {
                    ivSend.setEnabled(true);
                } else {
                    ivSend.setEnabled(false);
                }
            }
        });
    }

    private void initLocalData() {
        // Relies on myDBHelper and requestId having been set in initVariables.
        ListRequestResponse.RequestsBean requestsBean = myDBHelper.getLocalRequest(requestId);

        if (!TextUtils.isEmpty(requestsBean.getSubject())) {
            titleBar.setTitle(requestsBean.getSubject());
        }

        // Shows the same closed or open state as showRequestSuccess, but from the cached request.
        if (TextUtils.equals("closed", requestsBean.getStatus()) || TextUtils.equals("solved", requestsBean.getStatus())) {
            tvClosed.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.GONE);
        } else {
            tvClosed.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
        }

        List<ListCommentResponse.CommentsBean> localComments = myDBHelper.getLocalCommentList(requestId);

        for (ListCommentResponse.CommentsBean bean : localComments) {
            commentList.add(bean);
            // If the timestamp cannot be parsed, the entry falls back to the current time, so it
            // sorts to the end.
            long messageTime = System.currentTimeMillis();
            try {
                messageTime = sdfUtc.parse(bean.getCreated_at()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Comments whose body equals the ignore text, such as those made by uploadSuccess, add
            // no text bubble; their attachments are still shown.
            if (!TextUtils.equals(getString(R.string.feedback_ignore_message), bean.getBody())) {
                messageDetailList.add(new MessageTextBean(bean.getBody(), bean.getHtml_body(), messageTime, bean.getAuthor_id()));
            }

            List<ListCommentResponse.CommentsBean.AttachmentsBean> attachmentsBeans = myDBHelper.getLocalAttachmentList(bean.getId());

            for (ListCommentResponse.CommentsBean.AttachmentsBean attachmentsBean : attachmentsBeans) {
                messageDetailList.add(new MessageImageBean(attachmentsBean.getContent_url(), messageTime, bean.getAuthor_id(), attachmentsBean.getWidth(), attachmentsBean.getHeight()));
            }
        }

        // The mock entry copies the time of whichever entry was added first and has author id
        // "-1"; the sort is stable, so it lands after the entries that share that time.
        if (!hasMockComment && messageDetailList.size() > 0) {
            hasMockComment = true;
            messageDetailList.add(new MessageTextBean(getMockMessage(messageDetailList.get(0).getMessageTime()),
                    getMockMessage(messageDetailList.get(0).getMessageTime()),
                    messageDetailList.get(0).getMessageTime(),
                    "-1"));
        }

        // The sort must happen before calculateDateAndMoment, which depends on neighbouring
        // entries being in time order.
        Collections.sort(messageDetailList, comparator);

        calculateDateAndMoment(messageDetailList);

        messageDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 返回提示用户开始与人工客服聊天的模拟消息，周末及非工作时间使用另一条文案
     */
    private String getMockMessage(long messageTime) {
        // Uses the calendar in the device's default time zone, so the weekday and hour are local.
        calendar.setTimeInMillis(messageTime);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Calendar numbers Sunday as 1 and Saturday as 7. The weekend text is used for Saturday,
        // Sunday, Monday before 08:00, and Friday from 18:00; Friday at 17:30 gets the normal
        // text, because its hour, 17, is not above 17.
        if (dayOfWeek == 7 || dayOfWeek == 1 || (dayOfWeek == 2 && calendar.get(Calendar.HOUR_OF_DAY) < 8) || (dayOfWeek == 6 && calendar.get(Calendar.HOUR_OF_DAY) > 17)) {
            return getString(R.string.feedback_mock_comment_weekend);
        }

        return getString(R.string.feedback_mock_comment);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list pinned to the bottom, as in a chat view.
        linearLayoutManager.setStackFromEnd(true);
        rvMessage.setLayoutManager(linearLayoutManager);
        messageDetailAdapter = new MessageDetailAdapter(this, messageDetailList);
        // The cached author id lets the adapter tell the user's own messages apart before the
        // search completes; searchSuccess replaces it if the search returns a different id.
        messageDetailAdapter.setAuthorId(UserLocalData.getInstance(this).getZendeskAuthorId());
        rvMessage.setAdapter(messageDetailAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Starts the chain: search, then showRequest and listComment with the email found.
        searchPresenter.search();
    }

    /**
     * 存入数据库/list，刷新
     */
    @Override
    public void listCommentSuccess(String requestId, ListCommentResponse listCommentResponse) {
        hideLoadingProgress();

        // The red-point update is sent on every successful listing, before the null checks below.
        SetRedpointRequest setRedpointRequest = new SetRedpointRequest();
        setRedpointRequest.pageId = "24";
        setRedpointRequest.display = "0";
        setRedpointRequest.bizId = requestId;
        setRedpointPresenter.setRedpoint(setRedpointRequest);

        // rvMessage is null once the views are unbound, so a late response is dropped here.
        if (rvMessage == null || listCommentResponse == null || listCommentResponse.getComments() == null) return;

        // The response is assumed to keep earlier comments first: with 3 comments held and 5
        // returned, only indices 3 and 4 are saved and added.
        int count = commentList.size();

        if (count < listCommentResponse.getComments().size()) {
            for (int i = count; i < listCommentResponse.getComments().size(); i++) {
                ListCommentResponse.CommentsBean bean = listCommentResponse.getComments().get(i);
                myDBHelper.insertComment(bean);
                commentList.add(bean);

                long messageTime = System.currentTimeMillis();
                try {
                    messageTime = sdfUtc.parse(bean.getCreated_at()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.equals(getString(R.string.feedback_ignore_message), bean.getBody())) {
                    messageDetailList.add(new MessageTextBean(bean.getBody(), bean.getHtml_body(), messageTime, bean.getAuthor_id()));
                }

                if (bean.getAttachments() != null) {
                    for (ListCommentResponse.CommentsBean.AttachmentsBean attachmentsBean : bean.getAttachments()) {
                        messageDetailList.add(new MessageImageBean(attachmentsBean.getContent_url(), messageTime, bean.getAuthor_id(), attachmentsBean.getWidth(), attachmentsBean.getHeight()));
                    }
                }
            }

            if (!hasMockComment && messageDetailList.size() > 0) {
                hasMockComment = true;
                messageDetailList.add(new MessageTextBean(getMockMessage(messageDetailList.get(0).getMessageTime()),
                        getMockMessage(messageDetailList.get(0).getMessageTime()),
                        messageDetailList.get(0).getMessageTime(),
                        "-1"));
            }

            Collections.sort(messageDetailList, comparator);
            calculateDateAndMoment(messageDetailList);
            messageDetailAdapter.notifyDataSetChanged();

            // Scrolls to the newest entry; with an empty adapter it scrolls to position 0.
            rvMessage.scrollToPosition(messageDetailAdapter.getItemCount() > 0 ? messageDetailAdapter.getItemCount()-1 : 0);
        }
    }

    /**
     * Sets two display flags on a time-sorted list: a date header per calendar day, and a time
     * label per group of nearby messages from the same author.
     */
    private void calculateDateAndMoment(List<MessageBaseBean> list) {
        Date lastDate = null;

        for (MessageBaseBean bean : list) {
            // The first entry always gets a date header, and each later entry gets one only when
            // its day differs from the last header's day.
            if (lastDate == null) {
                bean.setNeedShowDate(true);
                lastDate = new Date(bean.getMessageTime());
            } else {
                if (!TimeUtil.isSameDay(lastDate, new Date(bean.getMessageTime()))) {
                    bean.setNeedShowDate(true);
                    lastDate = new Date(bean.getMessageTime());
                } else {
                    bean.setNeedShowDate(false);
                }
            }
        }

        String oldAuthorId = "";
        // A value of zero means no anchor has been chosen yet.
        long oldTimeMillis = 0;

        // Walks from newest to oldest, and moves the anchor to each entry that gets a label. For
        // one author at 10:00, 10:03 and 10:07, the 10:07 entry is labelled; 10:03 is 4 minutes
        // away and hidden; 10:00 is 7 minutes away and labelled.
        for (int i = list.size() - 1; i >= 0; i-- ) {
            MessageBaseBean bean = list.get(i);

            if (oldTimeMillis == 0) {
                oldTimeMillis = bean.getMessageTime();
                oldAuthorId = bean.getAuthorId();
                bean.setNeedShowMoment(true);
            } else {
                if (!TimeUtil.isSameDay(new Date(oldTimeMillis), new Date(bean.getMessageTime()))) {
                    oldTimeMillis = bean.getMessageTime();
                    oldAuthorId = bean.getAuthorId();
                    bean.setNeedShowMoment(true);
                } else {
                    // A change of author forces a new label even within the five-minute window.
                    if (!TextUtils.equals(oldAuthorId, bean.getAuthorId())) {
                        oldTimeMillis = bean.getMessageTime();
                        oldAuthorId = bean.getAuthorId();
                        bean.setNeedShowMoment(true);
                    } else {
                        // messages more than five minutes apart get their own time label
                        if (Math.abs(bean.getMessageTime() - oldTimeMillis) > 300000L) {
                            oldTimeMillis = bean.getMessageTime();
                            oldAuthorId = bean.getAuthorId();
                            bean.setNeedShowMoment(true);
                        } else {
                            bean.setNeedShowMoment(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void searchSuccess(SearchResponse searchResponse) {
        // Only the first matching user is used; with no users the progress is hidden and no
        // further calls are made.
        if (searchResponse.getUsers() != null && searchResponse.getUsers().size() > 0) {
            UserLocalData.getInstance(this).setZendeskAuthorId(searchResponse.getUsers().get(0).getId());

            email = searchResponse.getUsers().get(0).getEmail();
            showRequestPresenter.showRequest(email, requestId);

            // The adapter is refreshed only when the author id changes, so bubbles are re-sided
            // just once.
            if (!TextUtils.equals(searchResponse.getUsers().get(0).getId(), messageDetailAdapter.getAuthorId())) {
                messageDetailAdapter.setAuthorId(searchResponse.getUsers().get(0).getId());
                messageDetailAdapter.notifyDataSetChanged();
            }
            listCommentPresenter.listComment(email, requestId);

        } else {
            hideLoadingProgress();
        }
    }

    @Override
    public void showRequestSuccess(String subject, String status) {
        // Applies the live subject and status, overriding the cached ones set in initLocalData.
        if (!TextUtils.isEmpty(subject)) {
            titleBar.setTitle(subject);
        }

        if (TextUtils.equals("closed", status) || TextUtils.equals("solved", status)) {
            tvClosed.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.GONE);
        } else {
            tvClosed.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void uploadSuccess(String email, String token) {
        // Uploaded pictures are posted as a comment whose body is the ignore text, so only the
        // images appear in the list.
        createCommentPresenter.createComment(email, requestId, getString(R.string.feedback_ignore_message), token);
    }

    @Override
    public void createCommentSuccess(CreateCommentResponse createCommentResponse) {
        // The list call that follows hides the loading progress and shows the new comment.
        if (!TextUtils.isEmpty(edtMessage.getText().toString())) {
            edtMessage.setText("");
        }

        listCommentPresenter.listComment(email, requestId);
    }

    @OnClick({R.id.iv_annex, R.id.iv_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_annex:
                showChoosePhotoDialog();
                break;
            case R.id.iv_send:
                // A send with empty text does nothing; progress shown here is hidden by
                // listCommentSuccess or basicFailure.
                if (!TextUtils.isEmpty(edtMessage.getText().toString())) {
                    showLoadingProgress();
                    createCommentPresenter.createComment(email, requestId, edtMessage.getText().toString(), "");
                }
                break;
        }
    }

    private void showChoosePhotoDialog() {
        if (null == bottomSheetChoosePicDialog) {
            // The dialog is built once and reused; its third callback does nothing.
            bottomSheetChoosePicDialog = new BottomSheetChoosePicDialog(this, R.style.myDialog, this::requestCamera, this::requestPhoto,
                    () -> {
                    });
        }

        bottomSheetChoosePicDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 188 with RESULT_OK is handled; other results are ignored.
                case 188:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

                    // The selected media go to the upload presenter; success continues in
                    // uploadSuccess.
                    uploadPresenter.upload(email, list);
                    showLoadingProgress();
                    break;
            }
        }
    }

    private void requestPhoto() {
        // RxPermissions emits true only when every requested permission is granted; otherwise a
        // rationale message is shown.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                PhotoManager.openWithPhotoLib(this, 3, new ArrayList<>(), false, false);
            } else {
                DTLog.showMessageShort(this, getResources().getString(R.string.permission_read_storage_rationale));
            }
        });
    }

    private void requestCamera() {
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).subscribe(aBoolean -> {
            if (aBoolean) {
                PhotoManager.openWithCamera(this, false);
            } else {
                DTLog.showMessageShort(this, getResources().getString(R.string.permission_camera_and_storage_rationale));
            }
        });
    }

    @Override
    public void basicFailure(String msg) {
        // Shared failure callback for all presenters; it always clears the loading state.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
    }

    @Override
    public void tokenUnUsed(String msg) {
        // After an invalid token, stored user data is cleared and the guide screen is opened.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }

    @Override
    public void setRedpointSuccess(String id, SetRedpointResponse setRedpointResponse) {

    }

    @Override
    protected void onDestroy() {
        // Unsubscribes every presenter so that no callback reaches the unbound views, then closes
        // the database and unbinds the views.
        super.onDestroy();
        searchPresenter.unSubscribe();
        showRequestPresenter.unSubscribe();
        uploadPresenter.unSubscribe();
        createCommentPresenter.unSubscribe();
        listCommentPresenter.unSubscribe();
        setRedpointPresenter.unSubscribe();
        myDBHelper.closeDB();
        unbinder.unbind();
    }
}
