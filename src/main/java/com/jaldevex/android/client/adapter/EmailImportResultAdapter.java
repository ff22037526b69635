/*
 * Binds boleto rows from an email import to one of two row layouts. Rows flagged encrypted or not
 * identified get a fixed icon and fixed texts. Other rows show a bank logo, amount and due-date
 * countdown. Logos come from a prefix-to-URL map parsed from JSON cached in UserLocalData. The map
 * is filled in the constructor and refreshed whenever updateLocalBoletoIcon is called again.
 * onCreateViewHolder and onBindViewHolder both branch on getItemViewType, so the inflated layout
 * and the views looked up during binding always match.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBoletoIconBean;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmailImportResultAdapter extends BaseRecyclerAdapter<ListUnfinishBoletoResponse.DataBean> {

    private Context mContext;
    private AdapterView.OnItemClickListener mListener;

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_UNIDENTIFY_OR_ENCRYPTED = 1;

    /**
     * Maps an item's prefix to its icon URL; if several cached entries share a prefix, the last
     * one parsed wins.
     */
    private HashMap<String, String> localBoletoIconMap = new HashMap<>();

    public EmailImportResultAdapter(Context context, AdapterView.OnItemClickListener listener) {
        super(R.layout.item_rv_go2);
        mContext = context;
        mListener = listener;
        // Filled here so the first binding pass already has logos to look up.
        updateLocalBoletoIcon();
    }

    public void updateLocalBoletoIcon() {
        String localBoletoIconJson = UserLocalData.getInstance(mContext).getLocalBoletoIcon();
        // An empty or missing cache keeps the current map as it is. The map is cleared only once
        // there is JSON to parse. If parsing throws, the map stays empty until the next successful
        // call.
        if (!TextUtils.isEmpty(localBoletoIconJson)) {
            localBoletoIconMap.clear();
            try {
                Gson gson = new Gson();
                ArrayList<LocalBoletoIconBean> list = gson.fromJson(localBoletoIconJson, new TypeToken<ArrayList<LocalBoletoIconBean>>() {
                }.getType());
                for (LocalBoletoIconBean localBoletoIconBean : list) {
                    localBoletoIconMap.put(localBoletoIconBean.getIfPrefix(), localBoletoIconBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so special rows get the fixed-message layout and
        // all others the non-swipe boleto layout.
        if(viewType == TYPE_UNIDENTIFY_OR_ENCRYPTED) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email_import_result_unidentify_or_encrypted, parent, false);
            return new SmartViewHolder(view, mListener);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_go2_not_swipe, parent, false);
            return new SmartViewHolder(view, mListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ListUnfinishBoletoResponse.DataBean model = getItem(position);
        // TextUtils.equals accepts nulls, so a missing isIdentify flag counts as not identified.
        // For example, isEncrypted "0" with isIdentify null gives TYPE_UNIDENTIFY_OR_ENCRYPTED.
        if(TextUtils.equals("1",model.getIsEncrypted()) || !TextUtils.equals("1",model.getIsIdentify())) {
            return TYPE_UNIDENTIFY_OR_ENCRYPTED;
        }else{
            return TYPE_NORMAL;
        }
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, ListUnfinishBoletoResponse.DataBean model, final int position) {
        if(getItemViewType(position) == TYPE_UNIDENTIFY_OR_ENCRYPTED) {
            SimpleDraweeView sdvLeft = holder.itemView.findViewById(R.id.sdv_left);
            TextView tvTop = holder.itemView.findViewById(R.id.tv_top);
            TextView tvBottom = holder.itemView.findViewById(R.id.tv_bottom);
            // A non-encrypted row in this branch got here only by being unidentified. An item that
            // is both encrypted and unidentified shows the encrypted texts.
            if(!TextUtils.equals("1",model.getIsEncrypted())){
                FrescoHelper.loadResPic(mContext, sdvLeft, R.drawable.ic_email_import_result_list_unidentify);
                tvTop.setText(mContext.getString(R.string.email_import_result_unIdentify_top));
                tvBottom.setText(mContext.getString(R.string.email_import_result_unIdentify_bottom));
            }else{
                FrescoHelper.loadResPic(mContext, sdvLeft, R.drawable.ic_email_import_result_list_encrypted);
                tvTop.setText(mContext.getString(R.string.email_import_result_encrypted_top));
                tvBottom.setText(mContext.getString(R.string.email_import_result_encrypted_bottom));
            }
        }else {
            SimpleDraweeView item_sdv_bankLogo = holder.itemView.findViewById(R.id.item_sdv_bankLogo);
            LinearLayout item_ll_card = holder.itemView.findViewById(R.id.item_ll_card);
            RelativeLayout item_rl_space_zero = holder.itemView.findViewById(R.id.item_rl_space_zero);
            TextView item_tv_dueDate_date_zero = holder.itemView.findViewById(R.id.item_tv_dueDate_date_zero);
            LinearLayout item_ll_des = holder.itemView.findViewById(R.id.item_ll_des);
            TextView item_tv_dueDate = holder.itemView.findViewById(R.id.item_tv_dueDate);
            TextView item_tv_dueDate_date = holder.itemView.findViewById(R.id.item_tv_dueDate_date);
            TextView item_tv_space_days = holder.itemView.findViewById(R.id.item_tv_space_days);
            TextView item_tv_disa_dos = holder.itemView.findViewById(R.id.item_tv_disa_dos);
            TextView item_tv_fatura = holder.itemView.findViewById(R.id.item_tv_fatura);
            TextView tv_action_button = holder.itemView.findViewById(R.id.tv_action_button);
            LinearLayout ll_updating = holder.itemView.findViewById(R.id.ll_updating);
            LinearLayout ll_update_success = holder.itemView.findViewById(R.id.ll_update_success);
            TextView tv_bank_repairing = holder.itemView.findViewById(R.id.tv_bank_repairing);
            // The card section is hidden on every normal row; the placeholder below shows while a
            // logo URL loads.
            item_ll_card.setVisibility(View.GONE);
            item_sdv_bankLogo.getHierarchy().setPlaceholderImage(R.drawable.ic_boleto_detail_icon);
            // Logo lookup order: the item's prefix first, then the lowercased Boleto string as a
            // generic key. If neither has a URL, the image URI is set to null so a recycled row
            // drops its old logo.
            if (!TextUtils.isEmpty(localBoletoIconMap.get(model.getIfPrefix()))) {
                FrescoHelper.loadUrl(item_sdv_bankLogo, localBoletoIconMap.get(model.getIfPrefix()));
            } else {
                if (!TextUtils.isEmpty(localBoletoIconMap.get(mContext.getString(R.string.Boleto).toLowerCase()))) {
                    FrescoHelper.loadUrl(item_sdv_bankLogo, localBoletoIconMap.get(mContext.getString(R.string.Boleto).toLowerCase()));
                } else {
                    item_sdv_bankLogo.setImageURI((String) null);
                }
            }
            holder.text(R.id.item_tv_bankName, model.getBoletoRemark());
            // The amount is in cents: 12345 is divided by 100 to 123.45 before formatting, and 0
            // is shown as "R$ --".
            if (model.getCurrencyAmount() == 0) {
                holder.text(R.id.item_tv_totalPayment, "R$ --");
            } else {
                holder.text(R.id.item_tv_totalPayment, "R$ " + TelNumMatch.formatDoublePrice(model.getCurrencyAmount() / (double) 100));
            }
            item_tv_fatura.setText(mContext.getString(R.string.Boleto));
            // The expiration date is a millisecond timestamp. A date at or after the current time
            // gets the "pay" wording, and an earlier date gets the overdue wording.
            long diffTime = model.getExpirationDate();
            int days = TimeUtil.differentDaysByMillisecondTwo(diffTime);
            if (diffTime >= System.currentTimeMillis()) {
                item_tv_dueDate.setText(mContext.getString(R.string.pay).toLowerCase());
                item_tv_disa_dos.setText("dias para");
                setTextColor(item_tv_disa_dos, item_tv_dueDate, item_tv_space_days, false, days);
            } else {
                item_tv_dueDate.setText("atraso");
                item_tv_disa_dos.setText("dias em");
                setTextColor(item_tv_disa_dos, item_tv_dueDate, item_tv_space_days, true, days);

            }
            // Same call and input as days above, so both hold the same count.
            int days2 = TimeUtil.differentDaysByMillisecondTwo(diffTime);
            // These status views are hidden on each bind because holders are reused for other
            // items.
            tv_action_button.setVisibility(View.GONE);
            ll_update_success.setVisibility(View.GONE);
            ll_updating.setVisibility(View.GONE);
            tv_bank_repairing.setVisibility(View.GONE);
            // A zero expiration date means there is no due date, so dashes replace the day count
            // and both date labels are emptied.
            if (diffTime == 0) {
                item_tv_space_days.setText("--");
                item_tv_dueDate_date.setText("");
                item_tv_dueDate_date_zero.setText("");
            } else {
                // The timestamp is converted from milliseconds to seconds before formatting.
                String date = TimeUtil.convertTimeStampToString(diffTime / 1000, TimeUtil.mMMDddFormat2);
                String finalDays = String.valueOf(days2);
                // Counts longer than three characters are cut to two characters plus an ellipsis,
                // e.g. 1234 becomes "12...".
                if (finalDays.length() > 3) {
                    item_tv_space_days.setText(finalDays.substring(0, 2) + "...");
                } else {
                    item_tv_space_days.setText(finalDays);
                }
                item_tv_dueDate_date.setText(date);
                item_tv_dueDate_date_zero.setText(date);
            }
            // With a real date and a zero-day difference, the compact layout shows only the date
            // and hides the count and its wording. All other cases restore the count layout, since
            // a recycled row may have had it hidden.
            if (diffTime != 0 && days2 == 0) {
                item_rl_space_zero.setVisibility(View.VISIBLE);
                item_tv_space_days.setVisibility(View.GONE);
                item_ll_des.setVisibility(View.GONE);
            } else {
                item_rl_space_zero.setVisibility(View.GONE);
                item_tv_space_days.setVisibility(View.VISIBLE);
                item_ll_des.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Overdue rows use background_tip. Upcoming rows more than seven days out use tv_color_26, and
     * those at 0 to 7 days use pager4. For example, 8 days gives tv_color_26 and 7 gives pager4.
     */
    private void setTextColor(TextView item_tv_disa_dos, TextView item_tv_dueDate, TextView item_tv_space_days, boolean isHistory, int days2) {
        int color;
        if (isHistory) {
            color = mContext.getResources().getColor(R.color.background_tip);
        } else if (days2 > 7) {
            color = mContext.getResources().getColor(R.color.tv_color_26);
        } else {
            color = mContext.getResources().getColor(R.color.pager4);
        }
        setTextColor(item_tv_disa_dos, item_tv_dueDate, item_tv_space_days, color);
    }

    /**
     * Applies one color to the wording, the due label and the day count so the three stay
     * consistent.
     */
    private void setTextColor(TextView item_tv_disa_dos, TextView item_tv_dueDate, TextView item_tv_space_days, int color) {
        item_tv_disa_dos.setTextColor(color);
        item_tv_dueDate.setTextColor(color);
        item_tv_space_days.setTextColor(color);
    }
}
