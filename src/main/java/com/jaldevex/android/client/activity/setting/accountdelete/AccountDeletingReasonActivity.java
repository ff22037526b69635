/*
 * First survey step of deletion: it shows five reason rows in llReason, allows one to be chosen,
 * and passes that choice to AccountDeletingConfirmActivity as "ACCOUNT_DELETE_CONFIRM". In each
 * row's description the middle phrase is made tappable by setHighLightText and opens help: the
 * FAQ, the feedback screen or a web page. selectReasonIndex is the only selection state; the row
 * click handlers read it to unmark the previous row and then update it. A bus subscription lets
 * the confirm screen's cancel close this screen, and it is released in onDestroy along with the
 * view bindings.
 */
package com.jaldevex.android.client.activity.setting.accountdelete;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.FaqActivity;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.activity.setting.WebsiteActivity;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@EnableDragToClose
public class AccountDeletingReasonActivity extends MutualBaseActivity {
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private Unbinder unbinder;

    /**
     * Created in initView and kept so onDestroy can stop the bus events.
     */
    private Subscription subscription;

    /**
     * -1 means no row is chosen; otherwise it holds 0 to 4, the row's child index in llReason.
     */
    private int selectReasonIndex = -1;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AccountDeletingReasonActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.activity_account_deleting_reason);
        unbinder = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        initReasonLinearLayout();

        // Bus events are handled on the main thread before finish is called.
        subscription = RxBusUtil.getDefault()
            .toObservable(Event.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> {
                //确认页取消时关闭自己
                if (event.flag == CommonConstant.RequestCode.CANCEL_ACCOUNT_DELETE) {
                    finish();
                }
        });
        BuriedPointManager.getInstance(this).buriedPoint("p_survey");
    }

    private void initReasonLinearLayout() {
        // Each row is inflated without being attached, so it can be filled in before addView at
        // the end. Adding rows in loop order makes child index i equal to reason index i.
        for (int i=0; i<5; i++) {
            View childView = LayoutInflater.from(this).inflate(R.layout.item_account_delete_reason, llReason, false);
            CheckBox checkBox = childView.findViewById(R.id.cb_select);
            TextView tvTitle = childView.findViewById(R.id.tv_title);
            TextView tvContent = childView.findViewById(R.id.tv_content);
            switch (i) {
                case 0:
                    tvTitle.setText(getString(R.string.delete_user_reason_1_title));
                    setHighLightText(
                        tvContent,
                        getString(R.string.delete_user_reason_1_content_left),
                        getString(R.string.delete_user_reason_1_content_center),
                        getString(R.string.delete_user_reason_1_content_right),
                        () -> {
                            BuriedPointManager.getInstance(this).buriedPoint("link_security");
                            Bundle bundle = new Bundle();
                            // The FAQ opens at inner path "/0".
                            bundle.putString("FAQ_INNER_PATH", "/0");
                            FaqActivity.openActivity(AccountDeletingReasonActivity.this, bundle);
                        }
                    );
                    break;
                case 1:
                    tvTitle.setText(getString(R.string.delete_user_reason_2_title));
                    setHighLightText(
                        tvContent,
                        getString(R.string.delete_user_reason_2_content_left),
                        getString(R.string.delete_user_reason_2_content_center),
                        getString(R.string.delete_user_reason_2_content_right),
                        () -> {
                            BuriedPointManager.getInstance(this).buriedPoint("link_bank");
                            FeedBackActivity.openActivity(AccountDeletingReasonActivity.this, new Bundle());
                        }
                    );
                    break;
                case 2:
                    tvTitle.setText(getString(R.string.delete_user_reason_3_title));
                    setHighLightText(
                        tvContent,
                        getString(R.string.delete_user_reason_3_content_left),
                        getString(R.string.delete_user_reason_3_content_center),
                        getString(R.string.delete_user_reason_3_content_right),
                        () -> {
                            BuriedPointManager.getInstance(this).buriedPoint("link_diff");
                            FeedBackActivity.openActivity(AccountDeletingReasonActivity.this, new Bundle());
                        }
                    );
                    break;
                case 3:
                    tvTitle.setText(getString(R.string.delete_user_reason_4_title));
                    setHighLightText(
                        tvContent,
                        getString(R.string.delete_user_reason_4_content_left),
                        getString(R.string.delete_user_reason_4_content_center),
                        getString(R.string.delete_user_reason_4_content_right),
                        () -> {
                            BuriedPointManager.getInstance(this).buriedPoint("link_anotherapp");
                            FeedBackActivity.openActivity(AccountDeletingReasonActivity.this, new Bundle());
                        }
                    );
                    break;
                case 4:
                    tvTitle.setText(getString(R.string.delete_user_reason_5_title));
                    setHighLightText(
                        tvContent,
                        getString(R.string.delete_user_reason_5_content_left),
                        getString(R.string.delete_user_reason_5_content_center),
                        getString(R.string.delete_user_reason_5_content_right),
                        () -> {
                            BuriedPointManager.getInstance(this).buriedPoint("link_other");
                            Bundle bundle = new Bundle();
                            // The web page opens with WEB_ADD_TOKEN_AND_VERSION set to true and a
                            // fixed URL.
                            bundle.putBoolean("WEB_ADD_TOKEN_AND_VERSION", true);
                            bundle.putString("URL", "https://blog.example/");
                            WebsiteActivity.openActivity(AccountDeletingReasonActivity.this, bundle);
                        }
                    );
                    break;
                default:
            }
            // A copy of the loop variable, because the lambda can only capture an effectively
            // final value.
            int index = i;
            childView.setOnClickListener(view -> {
                // Tapping the row that is already selected does nothing; a selection can move to
                // another row but cannot be cleared.
                if (index != selectReasonIndex) {
                    // Continue is enabled on the first selection and is never disabled again here.
                    tvContinue.setEnabled(true);
                    if (selectReasonIndex != -1) {
                        //把之前的选择消除
                        View selectReasonView = llReason.getChildAt(selectReasonIndex);
                        CheckBox selectCheckBox = selectReasonView.findViewById(R.id.cb_select);
                        TextView selectTvTitle = selectReasonView.findViewById(R.id.tv_title);
                        TextView selectTvContent = selectReasonView.findViewById(R.id.tv_content);

                        selectCheckBox.setChecked(false);
                        selectTvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        selectTvContent.setVisibility(View.GONE);
                    }
                    // Example: choosing row 2 and then row 4 unchecks row 2, sets its title to
                    // normal and hides its content, then checks row 4, makes its title bold and
                    // shows its content, leaving the index at 4.
                    selectReasonIndex = index;
                    checkBox.setChecked(true);
                    tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvContent.setVisibility(View.VISIBLE);
                }
            });
            llReason.addView(childView);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_continue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                BuriedPointManager.getInstance(this).buriedPoint("delete_cancel");
                finish();
                break;
            case R.id.tv_continue:
                Bundle bundle = new Bundle();
                // The index is shifted by one, so row 0 sends 1 and row 4 sends 5; with nothing
                // chosen it sends 0.
                bundle.putInt("ACCOUNT_DELETE_CONFIRM", selectReasonIndex+1);
                // This screen stays open beneath the confirm screen and closes only through the
                // bus event or its own cancel and back actions.
                AccountDeletingConfirmActivity.openActivity(this, bundle);
                BuriedPointManager.getInstance(this).buriedPoint("delete_continue");
                break;
            default:
        }
    }

    /**
     * Joins left, center and right with single spaces and makes only center clickable, colored
     * theme3 with no underline. Example: "ab", "cd", "ef" gives "ab cd ef", start 3, end 3+2=5,
     * and the span covers "cd".
     */
    private void setHighLightText(TextView tvContent, String left, String center, String right, DeleteReasonListener deleteReasonListener) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(left).append(" ");
        int startPosition = stringBuilder.length();
        stringBuilder.append(center).append(" ").append(right);
        int endPosition = startPosition + center.length();

        SpannableString spannableString = new SpannableString(stringBuilder);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                deleteReasonListener.onSelect();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.theme3));
                ds.setUnderlineText(false);
            }
        }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        subscription.unsubscribe();
    }

    /**
     * Action that each row gives setHighLightText, run when the row's highlighted phrase is
     * tapped.
     */
    private interface DeleteReasonListener {
        void onSelect();
    }
}
