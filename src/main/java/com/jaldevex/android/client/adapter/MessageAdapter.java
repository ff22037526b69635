/*
 * Lists support requests as rows, each with a category logo, subject, created and updated times,
 * and an unread-count badge. refresh appends an empty request as a footer row, and getItemViewType
 * treats the last position as that footer. Clicking the footer records an event and opens the
 * feedback screen. Logos come from a category-to-URL map parsed once from locally stored JSON in
 * the constructor. setShowRedPointList limits which request ids may show the badge, and a row
 * click passes the adapter's closed flag and position to the listener.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.httpclient.network.model.LocalZendeskLogoBean;
import cn.com.zenvifen.httpclient.network.zendesk.model.ListRequestResponse;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.util.CommentUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MessageAdapter extends BaseRecyclerAdapter<ListRequestResponse.RequestsBean> {

    /**
     * TYPE_BOTTOM marks the footer row and TYPE_NORMAL marks every request row; onCreateViewHolder
     * picks a layout by these values.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_BOTTOM = 0;

    private Context mContext;
    /**
     * Fixed at construction and handed back unchanged with every row click.
     */
    private boolean closed = false;
    private MessageAdapter.MessageAdapterItemListener messageAdapterItemListener;
    /**
     * Parses created_at and updated_at as UTC, with the trailing Z matched as a literal character.
     */
    private SimpleDateFormat sdf1;
    private Map<String, String> categoryMap;
    /**
     * Request ids whose unread badge may appear; starts empty, so no badge shows until a list is
     * set.
     */
    private List<String> showRedPointList;
    private HashMap<String, String> localCategoryMap;

    public interface MessageAdapterItemListener {
        void onItemClick(boolean closed, int position);
    }

    /**
     * List.equals compares elements in order, so the same ids in the same order skip the full
     * rebind, while a reordered list counts as a change.
     */
    public void setShowRedPointList(List<String> showRedPointList) {
        if (!this.showRedPointList.equals(showRedPointList)) {
            this.showRedPointList = showRedPointList;
            notifyDataSetChanged();
        }
    }

    public MessageAdapter(Context context, boolean closed, Map<String, String> categoryMap, Collection<ListRequestResponse.RequestsBean> list, MessageAdapterItemListener messageAdapterItemListener) {
        super(list, R.layout.item_message);
        this.mContext = context;
        this.closed = closed;
        this.messageAdapterItemListener = messageAdapterItemListener;
        sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale("pt", "BR"));
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.categoryMap = categoryMap;
        showRedPointList = new ArrayList<>();
        // Runs once per adapter, so logos stored later are not picked up until a new adapter is
        // created.
        updateLocalCategoryIcon();
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ListRequestResponse.RequestsBean model, int position) {
        // The footer is the empty bean appended by refresh, so it has no request data to bind and
        // only gets a click action.
        if (getItemViewType(position) == TYPE_BOTTOM) {
            holder.itemView.setOnClickListener(view -> {
                BuriedPointManager.getInstance(mContext).buriedPoint("listcreate_feedback");
                FeedBackActivity.openActivity(mContext, new Bundle());
            });
        } else {
            SimpleDraweeView sdvLogo = holder.itemView.findViewById(R.id.sdv_logo);
            // Only the first custom field with this fixed id sets the logo. If its value is empty
            // or maps to no URL, the logo stored under the "other" key is used; if that is missing
            // too, or no field matches, sdvLogo is left unchanged.
            for (ListRequestResponse.RequestsBean.CustomFieldsBean field : model.getCustom_fields()) {
                if (TextUtils.equals("360020702691", field.getId())) {
                    if (!TextUtils.isEmpty(field.getValue())
                            && !TextUtils.isEmpty(localCategoryMap.get(
                            TextInputVerifyUtil.getZendeskCategoryLogo(mContext, field.getValue())))) {
                        FrescoHelper.loadUrl(sdvLogo, localCategoryMap.get(
                                TextInputVerifyUtil.getZendeskCategoryLogo(mContext, field.getValue())));
                    } else {
                        if (!TextUtils.isEmpty(localCategoryMap.get(
                                mContext.getString(R.string.feedback_category_logo_other)))) {
                            FrescoHelper.loadUrl(sdvLogo, localCategoryMap.get(
                                    mContext.getString(R.string.feedback_category_logo_other)));
                        }
                    }
                    break;
                }
            }

            holder.text(R.id.tv_subject, model.getSubject());

            // An empty created_at leaves tv_create_time as it was, while a value that fails to
            // parse shows "--".
            if (!TextUtils.isEmpty(model.getCreated_at())) {
                try {
                    String createTime = CommentUtil.getFeedbackTime(sdf1.parse(model.getCreated_at()), mContext);
                    holder.text(R.id.tv_create_time, createTime);
                } catch (ParseException e) {
                    holder.text(R.id.tv_create_time, "--");
                }
            }

            // updated_at has no emptiness check; a parse failure shows "--".
            try {
                holder.text(R.id.tv_update_time, CommentUtil.getFeedbackTime(sdf1.parse(model.getUpdated_at()), mContext));
            } catch (ParseException e) {
                holder.text(R.id.tv_update_time, "--");
            }

            TextView tvUnreadCount = holder.itemView.findViewById(R.id.tv_unread_count);

            // A badge needs both an id listed in showRedPointList and a positive unread count;
            // otherwise it is hidden, which also clears the badge on a recycled row.
            if (showRedPointList.contains(model.getId()) && model.getUnReadCount() > 0) {
                tvUnreadCount.setText(String.valueOf(model.getUnReadCount()));
                tvUnreadCount.setVisibility(View.VISIBLE);
            } else {
                tvUnreadCount.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(v -> {
                if (messageAdapterItemListener != null) {
                    // position is the one captured at bind time.
                    messageAdapterItemListener.onItemClick(closed, position);
                }
            });
        }
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Both view types use the same holder class and differ only in the inflated layout; no
        // holder-level listener is passed.
        if (viewType == TYPE_BOTTOM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_bottom, parent, false);
            return new SmartViewHolder(itemView, null);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
            return new SmartViewHolder(itemView, null);
        }
    }

    @Override
    public BaseRecyclerAdapter<ListRequestResponse.RequestsBean> refresh(Collection<ListRequestResponse.RequestsBean> collection) {
        List<ListRequestResponse.RequestsBean> list = new ArrayList<>(collection);
        if (list.size() > 0) {
            list.add(new ListRequestResponse.RequestsBean());
        }
        return super.refresh(list);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, matching the empty bean added by refresh.
        if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        }
        return TYPE_NORMAL;
    }

    /**
     * Parses the stored JSON array of logo beans into a category-to-URL map; a later bean with the
     * same category overwrites an earlier one, and malformed JSON leaves whatever entries were
     * added before the error.
     */
    private void updateLocalCategoryIcon() {
        localCategoryMap = new HashMap<>();
        if (!TextUtils.isEmpty(UserLocalData.getInstance(mContext).getZendeskCategoryLogo())) {
            localCategoryMap.clear();
            try {
                List<LocalZendeskLogoBean> localZendeskLogoBeans = new Gson().fromJson(UserLocalData.getInstance(mContext).getZendeskCategoryLogo(), new TypeToken<ArrayList<LocalZendeskLogoBean>>() {
                }.getType());
                for (LocalZendeskLogoBean bean : localZendeskLogoBeans) {
                    localCategoryMap.put(bean.getLogoCategory(), bean.getLogoUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

}
