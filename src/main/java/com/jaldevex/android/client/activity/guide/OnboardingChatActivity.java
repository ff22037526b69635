/*
 * Runs a scripted onboarding conversation whose questions come from a server config fetched once
 * in onCreate through GetAppCategoryCfgPresenter. The success callback parses the config's JSON
 * into chatOptionList, and addChatView draws the root question. Each question is drawn into a pair
 * of layouts: one holds its title and answers, and the other starts empty and later receives
 * whatever follows. Tapping an answer either opens another screen, chosen by its pageId, or clears
 * that follow-up layout and draws the linked question inside it, so the conversation grows as
 * nested layouts. The Back key is swallowed, so it does not close the screen.
 */
package com.jaldevex.android.client.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetAppCategoryCfgResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.ScreenUtils;
import cn.com.zenvifen.ui.view.TitleBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.expenseanalysis.AddOrEditTransactionActivity;
import com.jaldevex.android.client.listener.GetAppCategoryCfgListener;
import com.jaldevex.android.client.presenter.GetAppCategoryCfgPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.JumpActionActivityManager;

import java.util.ArrayList;
import java.util.List;

public class OnboardingChatActivity extends MutualBaseActivity implements GetAppCategoryCfgListener {

    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Scroll container of the whole conversation; smoothScrollToBottom scrolls it after each new
     * question is drawn.
     */
    @BindView(R.id.nsv_parent)
    NestedScrollView nestedScrollView;

    /**
     * Holds every question from the config, parsed in getAppCategoryCfgSuccess; it starts empty so
     * addChatView finds nothing before the config arrives, and addChatView also tolerates null.
     */
    private List<ChatOptionData> chatOptionList;
    private GetAppCategoryCfgPresenter getAppCategoryCfgPresenter;
    private Unbinder bind;
    /**
     * Posts the delayed scroll; its pending callbacks are removed in onDestroy.
     */
    private Handler mHandler;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OnboardingChatActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    /**
     * Builds the list, handler and presenter; onCreate calls the presenter straight away, so this
     * must have run before it.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        chatOptionList = new ArrayList<>();
        mHandler = new Handler();
        getAppCategoryCfgPresenter = new GetAppCategoryCfgPresenter(OnboardingChatActivity.this, Injection.provideUserRepository(OnboardingChatActivity.this), this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_chat);
        bind = ButterKnife.bind(this);

        BuriedPointManager.getInstance(this).buriedPoint("p_conversation");
        String name = UserLocalData.getInstance(this).getName();
        titleBar.setTitle("Olá " + name + ", tudo bem?");

        // The loading indicator stays up until one of the presenter callbacks hides it.
        showLoadingProgress();
        // The result arrives in getAppCategoryCfgSuccess, basicFailure or tokenUnUsed.
        getAppCategoryCfgPresenter.getAppCategoryCfg("30");

    }

    /**
     * Only the first data entry is read, and only its cfgValue0, which must hold a JSON array of
     * questions; an empty response just hides the loading indicator and leaves the screen blank.
     */
    @Override
    public void getAppCategoryCfgSuccess(String strategyId, GetAppCategoryCfgResponse getAppCategoryCfgResponse) {
        hideLoadingProgress();
        if(getAppCategoryCfgResponse != null && getAppCategoryCfgResponse.getData() != null && getAppCategoryCfgResponse.getData().size() > 0) {
            GetAppCategoryCfgResponse.DataBean cfgDataBean = getAppCategoryCfgResponse.getData().get(0);
            if(!TextUtils.isEmpty(cfgDataBean.getCfgValue0())) {
                Gson gson = new Gson();
                chatOptionList = gson.fromJson(cfgDataBean.getCfgValue0(), new TypeToken<ArrayList<ChatOptionData>>(){}.getType());

                // Root questions carry superQuestionId 0, so this draws the opening question
                // straight into the page layout.
                addChatView(llParent, 0);

            }
        }
    }

    /**
     * Adds the question whose superQuestionId equals the given id to linearLayout as two children:
     * a layout with the question and its answers, then an empty layout that later holds the
     * follow-up question. Nothing is added when no question matches, which is how a branch of the
     * conversation ends.
     */
    private void addChatView(LinearLayout linearLayout, int superQuestionId) {
        if(chatOptionList != null) {
            // only the first question under the given parent is shown
            for (ChatOptionData optionData : chatOptionList) {
                if(optionData.getSuperQuestionId() == superQuestionId) {

                    LinearLayout itemOptionLayout = new LinearLayout(this);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    itemOptionLayout.setLayoutParams(layoutParams);
                    itemOptionLayout.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout extraLayout = new LinearLayout(this);
                    extraLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    extraLayout.setOrientation(LinearLayout.VERTICAL);

                    addChatItemView(optionData, itemOptionLayout, extraLayout);

                    // Order matters: the answers come first and the follow-up area sits below
                    // them, so a chosen branch appears under the question that led to it.
                    linearLayout.addView(itemOptionLayout);
                    linearLayout.addView(extraLayout);

                    break;
                }
            }
        }
    }

    /**
     * Draws a question and its answers into llOption; llExtra is passed on so that answer taps
     * know where to draw the next question.
     */
    private void addChatItemView(ChatOptionData chatOptionData, LinearLayout llOption, LinearLayout llExtra) {
        // The question's own title is shown only when it is non-empty and its type is 0.
        if(!TextUtils.isEmpty(chatOptionData.getTitle()) && chatOptionData.getType() == 0) {
            TextView tvTitle = (TextView) getLayoutInflater().inflate(R.layout.item_onboarding_chat_title, llOption, false);
            tvTitle.setText(chatOptionData.getTitle());
            llOption.addView(tvTitle);
        }

        List<ChatOptionData.OptionListBean> optionList = chatOptionData.getOptionList();
        // Answers with an empty title are skipped entirely, and any type other than 0, 1 or 2 is
        // ignored. Type 0 is plain text, type 1 a rounded option bubble and type 2 a button; only
        // types 1 and 2 react to taps.
        for(ChatOptionData.OptionListBean optionListBean : optionList) {
            if(!TextUtils.isEmpty(optionListBean.getTitle())) {
                if(optionListBean.getType() == 0) {
                    TextView tvTitle = (TextView) getLayoutInflater().inflate(R.layout.item_onboarding_chat_title, llOption, false);
                    tvTitle.setText(optionListBean.getTitle());
                    llOption.addView(tvTitle);
                }else if (optionListBean.getType() == 1) {
                    TextView tvOption = (TextView) getLayoutInflater().inflate(R.layout.item_onboarding_chat_option, llOption, false);
                    tvOption.setText(optionListBean.getTitle());
                    initOptionView(tvOption);
                    llOption.addView(tvOption);

                    setOptionItemListener(optionListBean, tvOption, llOption, llExtra);
                } else if(optionListBean.getType() == 2) {
                    TextView tvButton = (TextView) getLayoutInflater().inflate(R.layout.item_onboarding_chat_button, llOption, false);
                    tvButton.setText(optionListBean.getTitle());
                    llOption.addView(tvButton);

                    setOptionItemListener(optionListBean, tvButton, llOption, llExtra);
                }
            }
        }

    }

    /**
     * Wires the tap behaviour of one answer: llOption holds it and its siblings, and llExtra is
     * the follow-up area that belongs to the same question.
     */
    public void setOptionItemListener(ChatOptionData.OptionListBean optionListBean, TextView tvOption, LinearLayout llOption, LinearLayout llExtra) {
        tvOption.setOnClickListener(v -> {
            // The answer's own tracking event is sent first, on every tap, before any navigation.
            if (!TextUtils.isEmpty(optionListBean.getEvent())) {
                BuriedPointManager.getInstance(this).buriedPoint(optionListBean.getEvent());
            }
            // getPageId turns 0 into -1, so -1 here means the answer continues the conversation
            // instead of opening another screen.
            if(optionListBean.getPageId() != -1) {
                // These page ids all open MainActivity. Ids 8, 9, 10, 27 and 42 also tell it what
                // to open through HOME_TAB_INTENT, while 2 sends an empty bundle; for example,
                // pageId 27 puts JUMP_TO_ADD_BILL.
                if(optionListBean.getPageId() == 2 || optionListBean.getPageId() == 8 || optionListBean.getPageId() == 9 || optionListBean.getPageId() == 10 || optionListBean.getPageId() == 27 || optionListBean.getPageId() == 42) {
                    Bundle bundle = new Bundle();
                    if(optionListBean.getPageId() == 8) {
                        bundle.putString("HOME_TAB_INTENT", "JUMP_TO_CPF");
                    } else if(optionListBean.getPageId() == 42) {
                        bundle.putString("HOME_TAB_INTENT", "JUMP_TO_CATEGORY");
                    } else if(optionListBean.getPageId() == 9) {
                        bundle.putString("HOME_TAB_INTENT", "JUMP_TO_MAKE_CARD");
                    }else if(optionListBean.getPageId() == 27) {
                        bundle.putString("HOME_TAB_INTENT", "JUMP_TO_ADD_BILL");
                    }else if(optionListBean.getPageId() == 10) {
                        bundle.putString("HOME_TAB_INTENT", "JUMP_TO_EU");
                    }
                    MainActivity.openActivity(this, bundle);
                } else if(optionListBean.getPageId() == 43) {
                    AddOrEditTransactionActivity.openActivityFromOnboarding(this, new Bundle());
                }
                else {
                    // Any other id, such as 5, is passed as the string "5" to
                    // JumpActionActivityManager with an empty second argument.
                    JumpActionActivityManager.getInstance(this).jumpToPointActivity(String.valueOf(optionListBean.getPageId()), "");
                }
            } else {
                // Tapping an answer that is already selected leaves its follow-up as it is.
                if(!tvOption.isSelected()) {
                    BuriedPointManager.getInstance(this).buriedPoint("conversation_homepage");
                    tvOption.setSelected(true);
                    // Clearing llExtra drops the whole previous branch, because every deeper
                    // question was nested inside this layout. Example: an answer with optionId 5
                    // draws the question with superQuestionId 5 here; tapping a sibling with
                    // optionId 6 removes that question and everything under it, then draws the
                    // question with superQuestionId 6.
                    llExtra.removeAllViews();
                    addChatView(llExtra, optionListBean.getOptionId());
                    smoothScrollToBottom();
                }
                // Runs on every tap and deselects every other child of llOption, titles included,
                // so one answer per question stays selected.
                for(int i = 0; i < llOption.getChildCount(); i++) {
                    View siblingView = llOption.getChildAt(i);
                    if(siblingView != tvOption) {
                        siblingView.setSelected(false);
                    }
                }
            }

        });
    }

    /**
     * Gives an answer bubble a 10dp rounded outline; outline alpha 0.5 halves the strength of its
     * elevation shadow. The size is read from the view each time the outline is requested, so it
     * follows later layout changes.
     */
    private void initOptionView(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ScreenUtils.dp2px(OnboardingChatActivity.this, 10));
                outline.setAlpha(0.5f);
            }
        });
    }

    /**
     * The 100 ms delay lets the views just added be measured and laid out, so fullScroll reaches
     * the new bottom rather than the old one.
     */
    private void smoothScrollToBottom() {
        mHandler.postDelayed(() -> {
            nestedScrollView.fullScroll(View.FOCUS_DOWN);
        }, 100);
    }

    /**
     * Consumes Back so the conversation cannot be dismissed with it; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No retry is offered: the message is shown and the screen stays without questions.
     */
    @Override
    public void basicFailure(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(OnboardingChatActivity.this, message);
    }

    /**
     * For an unusable token, opens GuideActivity and then clears the stored user data.
     */
    @Override
    public void tokenUnUsed(String message) {
        hideLoadingProgress();
        DTLog.showMessageShort(OnboardingChatActivity.this, message);
        GuideActivity.openActivityOut( OnboardingChatActivity.this, new Bundle());
        UserLocalData.getInstance(OnboardingChatActivity.this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getAppCategoryCfgPresenter.unSubscribe();
        // Removing handler callbacks keeps a pending scroll from reaching nestedScrollView after
        // the views are unbound.
        bind.unbind();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One question of the conversation as parsed from the config JSON; Gson maps fields by name,
     * so these names must match the JSON keys.
     */
    class ChatOptionData {

        private String title;
        private int questionId;
        /**
         * Links the tree: 0 marks a root question, and any other value is the optionId of the
         * answer that leads here.
         */
        private int superQuestionId;
        /**
         * Only 0 lets the question's title be drawn.
         */
        private int type;
        /**
         * addChatItemView iterates this directly, so every question in the config must carry an
         * option list.
         */
        private List<OptionListBean> optionList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getQuestionId() {
            return questionId;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public int getSuperQuestionId() {
            return superQuestionId;
        }

        public void setSuperQuestionId(int superQuestionId) {
            this.superQuestionId = superQuestionId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<OptionListBean> getOptionList() {
            return optionList;
        }

        public void setOptionList(List<OptionListBean> optionList) {
            this.optionList = optionList;
        }

        public class OptionListBean {

            private String title;
            /**
             * Matched against superQuestionId to find the question shown after this answer.
             */
            private int optionId;
            private int questionId;
            /**
             * 0 is plain text, 1 an option bubble and 2 a button.
             */
            private int type;
            /**
             * Tracking event sent when the answer is tapped; it is skipped when empty.
             */
            private String event;
            /**
             * -1 means no target page; a value from the JSON replaces it.
             */
            private int pageId = -1;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getOptionId() {
                return optionId;
            }

            public void setOptionId(int optionId) {
                this.optionId = optionId;
            }

            public int getQuestionId() {
                return questionId;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Whether pageId starts at -1 or is left at 0 when the JSON omits it, this returns -1,
             * so callers test only for -1; the getter also stores that -1 back into the field.
             */
            public int getPageId() {
                // 0 means no target page
                if(pageId == 0) {
                    pageId = -1;
                }
                return pageId;
            }

            public void setPageId(int pageId) {
                this.pageId = pageId;
            }

            public String getEvent() {
                return event;
            }

            public void setEvent(String event) {
                this.event = event;
            }
        }
    }
}
