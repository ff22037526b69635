/*
 * Shows a bank fee summary as a single list: position 0 is a header with the net total, the last
 * position is a footer with a promo image and a feedback link, and every position between is a
 * bank account row that expands to reveal its fee breakdown. refresh wraps fresh data in two empty
 * placeholder items so that these positions line up, and getItemViewType picks the row kind from
 * the position alone. The footer's image data and the bank icon URLs are read once, from JSON in
 * local user data, when the adapter is constructed.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.GetBankFeeDetailResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBankBillIconBean;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.util.ScreenUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.setting.FeedBackActivity;
import com.jaldevex.android.client.model.BankFeeBottomBean;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.service.JumpActionActivityManager;

import java.util.ArrayList;
import java.util.List;

public class BankFeeAdapter extends BaseRecyclerAdapter<GetBankFeeDetailResponse.DataBean> {

    // 显示类型
    private static final int TYPE_HEAD = -1;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BOTTOM = 1;

    private Context mContext;
    /**
     * Net total in cents; a positive value means earned, and zero or negative means paid.
     */
    private double mTotalMoney;
    /**
     * Stays null when nothing is stored or the stored JSON fails to parse, which hides the footer
     * image and disables its click.
     */
    private BankFeeBottomBean bankFeeBottomBean;
    /**
     * Maps bank id to icon URL and is filled only in the constructor, so icons saved later appear
     * only in a new adapter.
     */
    private SparseArray<String> localBankIconArray;

    public BankFeeAdapter(Context context) {
        // The layout given here is superseded by onCreateViewHolder, which chooses a layout per
        // row kind.
        super(R.layout.item_bank_fee);
        this.mContext = context;
        if (!TextUtils.isEmpty(UserLocalData.getInstance(context).getBankFeeBottom())) {
            try {
                bankFeeBottomBean = new Gson().fromJson(UserLocalData.getInstance(mContext).getBankFeeBottom(), BankFeeBottomBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        localBankIconArray = new SparseArray<String>();
        updateLocalBankIcon();
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, GetBankFeeDetailResponse.DataBean model, int position) {

        if (getItemViewType(position) == TYPE_HEAD) {
            // 头部总费用
            holder.text(R.id.tv_total_money_hint, mContext.getString(mTotalMoney > 0 ? R.string.bank_fee_total_money_earn_hint : R.string.bank_fee_total_money_pay_hint));
            // The amount is shown without sign: -2550 becomes "R$ " followed by the formatted
            // 25.5, and the color carries the direction.
            holder.text(R.id.tv_total_money, "R$ " + TelNumMatch.formatDoublePrice(Math.abs(mTotalMoney) / 100));
            holder.textColorId(R.id.tv_total_money, mTotalMoney > 0 ? R.color.theme3 : R.color.tv_color_30);
        } else if (getItemViewType(position) == TYPE_BOTTOM) {
            // 底部
            SimpleDraweeView sdvBottom = holder.itemView.findViewById(R.id.sdv_bottom);
            // The outline rounds the image corners with a 15dp radius at half alpha.
            sdvBottom.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            ScreenUtils.dp2px(mContext, 15));
                    // 设置背景半透明
                    outline.setAlpha(0.5f);
                }
            });
            // 设置图片尺寸
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sdvBottom.getLayoutParams();
            // The image spans the screen width minus 48dp and keeps a fixed height-to-width ratio.
            // With a 1080px screen and 48dp equal to 144px, the width is 936px and the height
            // about 171px.
            params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 48);
            params.height = (int)((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 48)) * 0.1826923f);
            sdvBottom.setLayoutParams(params);
            // 设置图片链接
            if (bankFeeBottomBean != null && !TextUtils.isEmpty(bankFeeBottomBean.getImgUrl())) {
                sdvBottom.setVisibility(View.VISIBLE);
                FrescoHelper.loadUrl(sdvBottom, bankFeeBottomBean.getImgUrl());
            } else {
                sdvBottom.setVisibility(View.GONE);
            }
            // The click does nothing without a page id, even while the image is shown.
            sdvBottom.setOnClickListener(v -> {
                if (bankFeeBottomBean != null && !TextUtils.isEmpty(bankFeeBottomBean.getPageId())) {
                    // 跳转对应页面
                    BuriedPointManager.getInstance(mContext).buriedPoint("bankfee_link");
                    JumpActionActivityManager.getInstance(mContext).jumpToPointActivity(bankFeeBottomBean.getPageId(), bankFeeBottomBean.getValue());
                }
            });
            // 设置底部连接
            TextView tvBankFeeBottom = holder.itemView.findViewById(R.id.tv_bank_fee_bottom);
            // The builder only computes the span offsets. The SpannableString is rebuilt from the
            // same two strings and the same space, so start and end cover exactly the clickable
            // part.
            StringBuilder builder = new StringBuilder(mContext.getString(R.string.bank_fee_bottom_normal) + " ");
            int start = builder.length();
            int end = builder.append(mContext.getString(R.string.bank_fee_bottom_click)).length();
            SpannableString bottom = new SpannableString(
                    mContext.getString(R.string.bank_fee_bottom_normal) + " " + mContext.getString(R.string.bank_fee_bottom_click));
            bottom.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 用户反馈
                    BuriedPointManager.getInstance(mContext).buriedPoint("bankfee_feedback");
                    FeedBackActivity.openActivity(mContext, new Bundle());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.theme3));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvBankFeeBottom.setText(bottom);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            tvBankFeeBottom.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            // 费用列表
            SimpleDraweeView sdvLogo = holder.itemView.findViewById(R.id.sdv_logo);
            // Without an icon URL the image is cleared explicitly, so a recycled row does not keep
            // another bank's logo.
            if (!TextUtils.isEmpty(localBankIconArray.get(model.getBankId()))) {
                FrescoHelper.loadUrl(sdvLogo, localBankIconArray.get(model.getBankId()));
            } else {
                sdvLogo.setImageURI((String) null);
            }
            ImageView ivArrow = holder.itemView.findViewById(R.id.iv_arrow);
            // The expanded state lives on the model, so it survives scrolling and recycling.
            ivArrow.setImageResource(model.isLocalDetailOpen() ? R.drawable.ic_arrow_top_tv_22 : R.drawable.ic_arrow_bottom_tv_22);

            RecyclerView rvFee = holder.itemView.findViewById(R.id.rv_fee);
            holder.text(R.id.tv_bank_name, model.getBankName());
            holder.text(R.id.tv_card_number, model.getAccount());
            holder.text(R.id.tv_total_amount, "R$ " + TelNumMatch.formatDoublePrice(Math.abs(model.getTotal()) / 100.0));
            holder.textColorId(R.id.tv_total_amount, model.getTotal() > 0 ? R.color.theme3 : R.color.tv_color_12);
            // Hidden first so a recycled row never shows a previous fee list; only rows with fees
            // get an adapter and a visible arrow.
            rvFee.setVisibility(View.GONE);
            if (model.getFees() != null && model.getFees().size() > 0) {
                rvFee.setLayoutManager(new LinearLayoutManager(mContext));
                rvFee.setAdapter(new BankFeeItemFeeAdapter(mContext, model.getFees()));
                rvFee.setItemAnimator(null);
                rvFee.setVisibility(model.isLocalDetailOpen() ? View.VISIBLE : View.GONE);
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the arrow's space, and it also turns off the row's toggle, which
                // checks the arrow's visibility.
                ivArrow.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(v -> {
                // Only rows with fees react. Expanding logs "bankfee_expand" and collapsing logs
                // "bankfee_collapse"; both update the model and the views directly, without a
                // rebind.
                if (ivArrow.getVisibility() == View.VISIBLE) {
                    if (!model.isLocalDetailOpen()) {
                        BuriedPointManager.getInstance(mContext).buriedPoint("bankfee_expand");
                        model.setLocalDetailOpen(true);
                        ivArrow.setImageResource(R.drawable.ic_arrow_top_tv_22);
                        if (rvFee.getAdapter() != null) {
                            rvFee.setVisibility(View.VISIBLE);
                        } else {
                            rvFee.setVisibility(View.GONE);
                        }
                    } else {
                        BuriedPointManager.getInstance(mContext).buriedPoint("bankfee_collapse");
                        model.setLocalDetailOpen(false);
                        ivArrow.setImageResource(R.drawable.ic_arrow_bottom_tv_22);
                        rvFee.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * With cacheData false and a non-empty list, two new DataBean placeholders are added to the
     * caller's own list, at index 0 and at the end. For example, 3 accounts become 5 items: the
     * head at 0, accounts at 1 to 3, and the footer at 4. With cacheData true the list is used as
     * given, so its first and last entries are rendered as head and footer.
     */
    public BaseRecyclerAdapter<GetBankFeeDetailResponse.DataBean> refresh(boolean cacheData, List<GetBankFeeDetailResponse.DataBean> collection, double mTotalMoney) {
        this.mTotalMoney = mTotalMoney;
        // 前后插入实例（头部与底部不能是同一个）
        if (!cacheData && collection != null && collection.size() > 0) {
            collection.add(0, new GetBankFeeDetailResponse.DataBean());
            collection.add(new GetBankFeeDetailResponse.DataBean());
        }
        return super.refresh(collection);
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_bank_fee_head, parent, false), null);
        } else if (viewType == TYPE_BOTTOM) {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_bank_fee_bottom, parent, false), null);
        } else {
            return new SmartViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_bank_fee, parent, false), null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The head is checked first, so a one-item list shows only the header.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == getData().size() - 1) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_NORMAL;
        }
    }

    private void updateLocalBankIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(mContext).getLocalBankBillIcon())) {
            localBankIconArray.clear();
            try {
                // Malformed JSON leaves the map empty because it was cleared before parsing; with
                // nothing stored, the map keeps its previous contents.
                ArrayList<LocalBankBillIconBean> list = new Gson().fromJson(UserLocalData.getInstance(mContext).getLocalBankBillIcon(), new TypeToken<ArrayList<LocalBankBillIconBean>>() {
                }.getType());
                for (LocalBankBillIconBean bean :list ) {
                    // If an id repeats, the URL that comes last wins.
                    localBankIconArray.put(bean.getId(), bean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
