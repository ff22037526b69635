/*
 * Shows the user's support requests on two ViewPager pages, in progress and closed, each a
 * RecyclerView with an empty placeholder. Cached requests from MyDBHelper fill both lists at
 * creation. Each onResume then chains network calls: searchSuccess takes the first matching user's
 * email. listRequestSuccess keeps the requests whose first custom field is set, caches them,
 * splits and sorts them newest first, and asks for each one's comments. listCommentSuccess turns
 * those comment counts into unread badges. A separate red-point query passes business ids to both
 * adapters, and the tab labels switch pages through onClick.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.GetRedPointNewResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListCommentResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListRequestResponse;
import cn.com.zenvifen.httpclient.network.zendesk.model.SearchResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.MessageAdapter;
import com.jaldevex.android.client.listener.GetRedpointNewListener;
import com.jaldevex.android.client.presenter.GetRedpointNewPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.MyDBHelper;
import com.jaldevex.android.client.zendesk.listener.ListCommentListener;
import com.jaldevex.android.client.zendesk.listener.ListRequestListener;
import com.jaldevex.android.client.zendesk.listener.SearchListener;
import com.jaldevex.android.client.zendesk.presenter.ListCommentPresenter;
import com.jaldevex.android.client.zendesk.presenter.ListRequestPresenter;
import com.jaldevex.android.client.zendesk.presenter.SearchPresenter;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 消息中心
 */
@EnableDragToClose
public class MessageActivity extends MutualBaseActivity implements SearchListener,
        ListRequestListener, MessageAdapter.MessageAdapterItemListener, ListCommentListener,
        GetRedpointNewListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_progressing)
    TextView tvProgressing;
    @BindView(R.id.tv_closed)
    TextView tvClosed;
    @BindView(R.id.tv_new_closed)
    TextView tvNewClosed;
    @BindView(R.id.vp_message)
    ViewPager vpMessage;

    private SearchPresenter searchPresenter;
    private ListRequestPresenter listRequestPresenter;
    private ListCommentPresenter listCommentPresenter;
    private GetRedpointNewPresenter getRedpointNewPresenter;
    /**
     * Opened in initVariables and closed in onDestroy. Holds cached requests keyed by userId and
     * cached comments keyed by request id.
     */
    private MyDBHelper myDBHelper;

    private RecyclerView rvProcessing;
    private RecyclerView rvClosed;
    private View viewEmptyProgressing;
    private View viewEmptyClosed;
    private MessageAdapter processingAdapter;
    private MessageAdapter closedAdapter;

    /**
     * Set by searchSuccess and reused for every comment request made in listRequestSuccess, so the
     * search reply has to arrive before the list reply.
     */
    private String email;
    /**
     * Local user id that keys the cached request rows.
     */
    private int userId;
    private SimpleDateFormat simpleDateFormat;
    private Comparator<ListRequestResponse.RequestsBean> comparator;
    /**
     * Backing lists handed to the adapters. They are cleared and refilled in place and never
     * reassigned.
     */
    private List<ListRequestResponse.RequestsBean> processingList;
    private List<ListRequestResponse.RequestsBean> closedList;
    private Map<String, String> categoryMap;

    private Unbinder unbinder;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // The helper returned by openDB stays open until onDestroy closes it.
        myDBHelper = MyDBHelper.getInstance(MessageActivity.this).openDB();
        userId = UserLocalData.getInstance(this).getId();
        // Parses updated_at values ending in a literal Z. The Z is matched as plain text rather
        // than as a zone, so the UTC time zone has to be set explicitly on the next line.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale("pt", "BR"));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Sorts newest first because o2 is compared before o1, so a request updated later gets a
        // negative result and moves ahead. If either time fails to parse, the pair counts as equal
        // and keeps its relative order, since Collections.sort is stable.
        comparator = (o1, o2) -> {
            try {
                return Long.compare(simpleDateFormat.parse(o2.getUpdated_at()).getTime(), simpleDateFormat.parse(o1.getUpdated_at()).getTime());
            } catch (ParseException e) {
                return 0;
            }
        };
        // Maps category strings to display labels and is handed to both adapters. The Boleto
        // entry's key is the lowercased form of its own label.
        categoryMap = new HashMap<>();
        categoryMap.put(getString(R.string.feedback_category_cpf), getString(R.string.info_cpf));
        categoryMap.put(getString(R.string.feedback_category_account), getString(R.string.Adicionar_contas));
        categoryMap.put(getString(R.string.feedback_category_security), getString(R.string.Segurança));
        categoryMap.put(getString(R.string.BoletoPago).toLowerCase(), getString(R.string.BoletoPago));
        categoryMap.put(getString(R.string.feedback_category_marketplace), getString(R.string.Marketplace));
        categoryMap.put(getString(R.string.feedback_category_others), getString(R.string.Outras));
        processingList = new ArrayList<>();
        closedList = new ArrayList<>();
        // Every presenter reports back to this activity through the listener interfaces it
        // implements.
        getRedpointNewPresenter = new GetRedpointNewPresenter(this, Injection.provideUserRepository(this), this);
        searchPresenter = new SearchPresenter(this, this);
        listRequestPresenter = new ListRequestPresenter(this, this);
        listCommentPresenter = new ListCommentPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstance) {
        super.initView(savedInstance);
        setContentView(R.layout.activity_message);
        unbinder = ButterKnife.bind(this);
        // Back in the title bar logs an analytics event before finishing.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        // The pager has to be built first because it inflates the pages that hold the
        // RecyclerViews and placeholders used by the next calls.
        initViewPager();
        // The in-progress tab starts selected, matching the pager's first page.
        tvProgressing.setSelected(true);
        initRecyclerView();
        initLocalRequestData();
        BuriedPointManager.getInstance(this).buriedPoint("p_feedbackhome");
    }

    private void initViewPager() {
        // Tapping either empty placeholder logs an event and opens FeedBackActivity with an empty
        // bundle.
        View.OnClickListener onClickListener = v -> {
            BuriedPointManager.getInstance(this).buriedPoint("blankcreate_feedback");
            FeedBackActivity.openActivity(this, new Bundle());
        };
        List<View> viewList = new ArrayList<>();
        // Both pages inflate the same layout and differ only in the placeholder image and title
        // set below. attachToRoot is false because the PagerAdapter adds them itself.
        View progressingView = getLayoutInflater().inflate(R.layout.view_message_list_and_empty, vpMessage, false);
        View closedView = getLayoutInflater().inflate(R.layout.view_message_list_and_empty, vpMessage, false);
        rvProcessing = progressingView.findViewById(R.id.rv_message);
        viewEmptyProgressing = progressingView.findViewById(R.id.cl_empty_list);
        ((ImageView) progressingView.findViewById(R.id.iv_empty_list)).setImageResource(R.drawable.btn_circle_normal);
        ((TextView) progressingView.findViewById(R.id.tv_empty_list_title)).setText(getString(R.string.message_list_empty_progressing));
        progressingView.findViewById(R.id.cl_empty_list).setOnClickListener(onClickListener);
        rvClosed = closedView.findViewById(R.id.rv_message);
        viewEmptyClosed = closedView.findViewById(R.id.cl_empty_list);
        ((ImageView) closedView.findViewById(R.id.iv_empty_list)).setImageResource(R.drawable.ic_message_list_closed);
        ((TextView) closedView.findViewById(R.id.tv_empty_list_title)).setText(getString(R.string.message_list_empty_closed));
        closedView.findViewById(R.id.cl_empty_list).setOnClickListener(onClickListener);
        viewList.add(progressingView);
        viewList.add(closedView);
        // The adapter works over the two prebuilt views: it adds them to and removes them from the
        // container and never recreates them. The view itself is the page key, hence the identity
        // check in isViewFromObject.
        vpMessage.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    private void initRecyclerView() {
        rvProcessing.setLayoutManager(new LinearLayoutManager(this));
        processingAdapter = new MessageAdapter(this, false, categoryMap, processingList, this);
        rvProcessing.setAdapter(processingAdapter);
        rvClosed.setLayoutManager(new LinearLayoutManager(this));
        closedAdapter = new MessageAdapter(this, true, categoryMap, closedList, this);
        rvClosed.setAdapter(closedAdapter);
        // Nested scrolling is enabled on both lists in the same way.
        rvProcessing.setNestedScrollingEnabled(true);
        rvClosed.setNestedScrollingEnabled(true);
    }

    /**
     * Fills both lists from the cache before any network reply, so the screen shows the last
     * stored requests at once.
     */
    private void initLocalRequestData() {
        processingList.clear();
        closedList.clear();
        List<ListRequestResponse.RequestsBean> localRequestList = myDBHelper.getLocalRequestList(userId);
        if (localRequestList.size() > 0) {
            for (ListRequestResponse.RequestsBean requestsBean : localRequestList) {
                // Status closed or solved goes to the closed tab. Any other status, including
                // null, counts as in progress, because TextUtils.equals accepts null.
                if (TextUtils.equals("closed", requestsBean.getStatus()) || TextUtils.equals("solved", requestsBean.getStatus())) {
                    closedList.add(requestsBean);
                } else {
                    processingList.add(requestsBean);
                }
            }
            Collections.sort(processingList, comparator);
            Collections.sort(closedList, comparator);
            // Each page shows its list when it has items, otherwise its placeholder.
            rvProcessing.setVisibility(processingList.size() > 0 ? View.VISIBLE : View.GONE);
            viewEmptyProgressing.setVisibility(processingList.size() > 0 ? View.GONE : View.VISIBLE);
            rvClosed.setVisibility(closedList.size() > 0 ? View.VISIBLE : View.GONE);
            viewEmptyClosed.setVisibility(closedList.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            viewEmptyProgressing.setVisibility(View.VISIBLE);
            viewEmptyClosed.setVisibility(View.VISIBLE);
            rvProcessing.setVisibility(View.GONE);
            rvClosed.setVisibility(View.GONE);
        }
        // The refresh runs even when the cache is empty, so both adapters always receive the
        // cleared lists.
        processingAdapter.refresh(processingList);
        closedAdapter.refresh(closedList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so server data replaces the cached view each
        // time the screen returns.
        searchPresenter.search();
        // The page id "24" must match the filter in getRedpointNewSuccess.
        getRedpointNewPresenter.getRedpointNew("24");
    }

    @Override
    public void searchSuccess(SearchResponse searchResponse) {
        // Only the first returned user is used. With no users, no list request is made and the
        // cached lists stay on screen.
        if (searchResponse.getUsers() != null && searchResponse.getUsers().size() > 0) {
            UserLocalData.getInstance(this).setZendeskAuthorId(searchResponse.getUsers().get(0).getId());
            email = searchResponse.getUsers().get(0).getEmail();
            listRequestPresenter.listRequest(searchResponse.getUsers().get(0).getEmail());
        }
    }

    @Override
    public void listRequestSuccess(ListRequestResponse listRequestResponse) {
        // Fresh lists are built and compared with the displayed ones, so an adapter is refreshed
        // only when its content changes.
        List<ListRequestResponse.RequestsBean> newProcessingList = new ArrayList<>();
        List<ListRequestResponse.RequestsBean> newClosedList = new ArrayList<>();
        if (listRequestResponse != null && listRequestResponse.getRequests() != null && listRequestResponse.getRequests().size() > 0) {
            for (ListRequestResponse.RequestsBean requestsBean : listRequestResponse.getRequests()) {
                // Requests whose first custom field is missing or empty are skipped entirely: they
                // are not cached, not shown and get no comment request.
                if (requestsBean.getCustom_fields() != null && requestsBean.getCustom_fields().size() > 0 && !TextUtils.isEmpty(requestsBean.getCustom_fields().get(0).getValue())) {
                    // One comment request goes out per kept request. Each reply reaches
                    // listCommentSuccess with that request's id.
                    listCommentPresenter.listComment(email, requestsBean.getId());
                    // Writing each kept request to the local cache lets the next creation show it
                    // through initLocalRequestData.
                    myDBHelper.insertRequest(userId, requestsBean);
                    if (TextUtils.equals("closed", requestsBean.getStatus()) || TextUtils.equals("solved", requestsBean.getStatus())) {
                        newClosedList.add(requestsBean);
                    } else {
                        newProcessingList.add(requestsBean);
                    }
                }
            }
            Collections.sort(newProcessingList, comparator);
            Collections.sort(newClosedList, comparator);
            rvProcessing.setVisibility(newProcessingList.size() > 0 ? View.VISIBLE : View.GONE);
            viewEmptyProgressing.setVisibility(newProcessingList.size() > 0 ? View.GONE : View.VISIBLE);
            rvClosed.setVisibility(newClosedList.size() > 0 ? View.VISIBLE : View.GONE);
            viewEmptyClosed.setVisibility(newClosedList.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            viewEmptyProgressing.setVisibility(View.VISIBLE);
            viewEmptyClosed.setVisibility(View.VISIBLE);
            rvProcessing.setVisibility(View.GONE);
            rvClosed.setVisibility(View.GONE);
        }
        // List.equals compares size, order and each element's equals, so a new order alone also
        // triggers a refresh.
        if (!newProcessingList.equals(processingList)) {
            processingList.clear();
            processingList.addAll(newProcessingList);
            processingAdapter.refresh(processingList);
        }
        if (!newClosedList.equals(closedList)) {
            // The badge counts only growth: with 2 closed shown and 5 received it shows 3. A
            // same-size or smaller change replaces the list without touching the badge, which the
            // closed tab hides when opened.
            if (newClosedList.size() > closedList.size()) {
                tvNewClosed.setVisibility(View.VISIBLE);
                tvNewClosed.setText(String.valueOf(newClosedList.size() - closedList.size()));
            }
            closedList.clear();
            closedList.addAll(newClosedList);
            closedAdapter.refresh(closedList);
        }
    }

    @Override
    public void getRedpointNewSuccess(GetRedPointNewResponse getRedPointNewResponse) {
        // Collects business ids from every page "24" entry. A null or empty response yields an
        // empty list, which both adapters still receive.
        List<String> bizIdList = new ArrayList<>();
        if (getRedPointNewResponse != null && getRedPointNewResponse.getData() != null && getRedPointNewResponse.getData().size() > 0) {
            for (GetRedPointNewResponse.DataBean dataBean : getRedPointNewResponse.getData()) {
                if (TextUtils.equals("24", dataBean.getPageId()) && dataBean.getBizIds() != null) {
                    bizIdList.addAll(dataBean.getBizIds());
                }
            }
        }
        processingAdapter.setShowRedPointList(bizIdList);
        closedAdapter.setShowRedPointList(bizIdList);
    }

    @Override
    public void listCommentSuccess(String requestId, ListCommentResponse listCommentResponse) {
        // Unread is the remote comment count minus the cached count for that request, floored at
        // 0. For example, 7 remote and 4 cached give 3, while 2 remote and 5 cached give 0.
        if (listCommentResponse != null && listCommentResponse.getComments() != null) {
            List<ListCommentResponse.CommentsBean> localCommentList = myDBHelper.getLocalCommentList(requestId);
            int unReadCount = listCommentResponse.getComments().size() - localCommentList.size();
            if (unReadCount < 0) {
                unReadCount = 0;
            }
            // Updates only the first matching item whose unread count differs, then returns. A
            // match whose count is already equal is passed over and the search continues into the
            // closed list.
            for (int i = 0; i < processingAdapter.getItemCount(); i++) {
                if (processingAdapter.getItem(i) instanceof ListRequestResponse.RequestsBean) {
                    if (TextUtils.equals(requestId, ((ListRequestResponse.RequestsBean) processingAdapter.getItem(i)).getId())) {
                        if (unReadCount != ((ListRequestResponse.RequestsBean) processingAdapter.getItem(i)).getUnReadCount()) {
                            ((ListRequestResponse.RequestsBean) processingAdapter.getItem(i)).setUnReadCount(unReadCount);
                            processingAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
            for (int i = 0; i < closedAdapter.getItemCount(); i++) {
                if (closedAdapter.getItem(i) instanceof ListRequestResponse.RequestsBean) {
                    if (TextUtils.equals(requestId, ((ListRequestResponse.RequestsBean) closedAdapter.getItem(i)).getId())) {
                        if (unReadCount != ((ListRequestResponse.RequestsBean) closedAdapter.getItem(i)).getUnReadCount()) {
                            ((ListRequestResponse.RequestsBean) closedAdapter.getItem(i)).setUnReadCount(unReadCount);
                            closedAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(boolean isClosed, int position) {
        // If the position lies outside the chosen list, the bundle carries no request id and
        // MessageDetailActivity still opens.
        Bundle bundle = new Bundle();
        if (isClosed) {
            if (position < closedList.size()) {
                bundle.putString("MESSAGE_DETAIL_REQUEST_ID", String.valueOf(closedList.get(position).getId()));
            }
        } else {
            if (position < processingList.size()) {
                bundle.putString("MESSAGE_DETAIL_REQUEST_ID", String.valueOf(processingList.get(position).getId()));
            }
        }
        MessageDetailActivity.openActivity(this, bundle);
        BuriedPointManager.getInstance(this).buriedPoint("dialogue_card");
    }

    /**
     * A tap on the tab that is already selected returns early, so no duplicate analytics event or
     * page change happens.
     */
    @OnClick({R.id.tv_progressing, R.id.tv_closed})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_progressing:
                if (this.tvProgressing.isSelected()) {
                    return;
                }
                BuriedPointManager.getInstance(this).buriedPoint("feedback_tab", "0");
                this.tvProgressing.setSelected(true);
                this.tvClosed.setSelected(false);
                this.vpMessage.setCurrentItem(0);
                break;
            case R.id.tv_closed:
                if (this.tvClosed.isSelected()) {
                    return;
                }
                BuriedPointManager.getInstance(this).buriedPoint("feedback_tab", "1");
                this.tvClosed.setSelected(true);
                this.tvProgressing.setSelected(false);
                this.vpMessage.setCurrentItem(1);
                // Opening the closed tab hides the new-closed badge set in listRequestSuccess.
                this.tvNewClosed.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void basicFailure(String basicFailureMessage) {
        // Failure callback: hides the loading indicator and passes a non-empty message to
        // DTLog.showMessageShort.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(basicFailureMessage)) {
            DTLog.showMessageShort(this, basicFailureMessage);
        }
    }

    @Override
    public void tokenUnUsed(String tokenUnUsedMessage) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(tokenUnUsedMessage)) {
            DTLog.showMessageShort(this, tokenUnUsedMessage);
        }
        // On an unusable token the stored user data is cleared and GuideActivity is opened through
        // openActivityOut.
        UserLocalData.getInstance(this).clearUserInfo();
        GuideActivity.openActivityOut(this, new Bundle());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the search, request and comment presenters, closes the database opened in
        // initVariables and releases the ButterKnife bindings.
        super.onDestroy();
        searchPresenter.unSubscribe();
        listRequestPresenter.unSubscribe();
        listCommentPresenter.unSubscribe();
        myDBHelper.closeDB();
        unbinder.unbind();
    }
}
