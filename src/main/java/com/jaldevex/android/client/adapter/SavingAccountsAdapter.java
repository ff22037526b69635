/*
 * Shows one card per bank account: logo, bank name, holder or account, summed checking and savings
 * balances, and an update-status area. refresh replaces the whole backing list and redraws every
 * row. A bind with any payload only rewrites the progress text and bar of an update in progress. A
 * full bind rebuilds everything and must reset every view it touches, because rows are recycled.
 * Row and action-button clicks go to the listener given to setSavingAccountsListener; while it is
 * null, clicks do nothing.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.httpclient.network.model.GetBankAccountsResponse;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SavingAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GetBankAccountsResponse.DataBean> mList;
    private SavingAccountsListener savingAccountsListener;

    public SavingAccountsAdapter(Context context) {
        mContext = context;
        // A CopyOnWriteArrayList lets the list be iterated while it is replaced without a
        // ConcurrentModificationException; every write copies the array.
        mList = new CopyOnWriteArrayList<>();
    }

    /**
     * Returns the backing list itself, so a caller that changes it also changes what the adapter
     * shows, with no notify call.
     */
    public List<GetBankAccountsResponse.DataBean> getData() {
        return mList;
    }

    /**
     * Clears first and then adds, so the new contents fully replace the old. notifyDataSetChanged
     * rebinds all rows with no item animations.
     */
    public void refresh(List<GetBankAccountsResponse.DataBean> items) {
        mList.clear();
        mList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The payload content is never read: any non-empty payload just redraws progress.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Guards against a payload bind that arrives after the list has shrunk. Example:
            // progress 40 shows the updating string followed by " 40%", and the bar is set to 40.
            if (position >= 0 && position < mList.size()) {
                TextView progressTextView = holder.itemView.findViewById(R.id.tv_progress);
                ProgressBar progressBar = holder.itemView.findViewById(R.id.pb_progress);
                GetBankAccountsResponse.DataBean item = mList.get(position);
                progressTextView.setText(mContext.getString(R.string.updating) + " " + item.getProgress() + "%");
                progressBar.setProgress(item.getProgress());

            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unlike the payload path, this does not check bounds; position must be valid for mList.
        GetBankAccountsResponse.DataBean item = mList.get(position);
        SimpleDraweeView simpleDraweeView = holder.itemView.findViewById(R.id.sdv_logo);
        FrescoHelper.loadUrl(simpleDraweeView, item.getBankLogo());
        TextView bankNameTextView = holder.itemView.findViewById(R.id.tv_bank_name);
        bankNameTextView.setText(item.getBankName());
        TextView cardTextView = holder.itemView.findViewById(R.id.tv_card);
        TextView accountTextView = holder.itemView.findViewById(R.id.tv_account);

        TextView savingTopTextView = holder.itemView.findViewById(R.id.tv_savings_top);
        TextView checkingTopTextView = holder.itemView.findViewById(R.id.tv_checking_top);
        // Balances are summed as doubles, so a negative card balance lowers the total. A flag
        // records whether any card of that kind exists, which tells "--" apart from a zero
        // balance.
        double sumChecking = 0;
        double sumSaving = 0;
        boolean isContainChecking = false;
        boolean isContainSaving = false;

        // With null cards, both flags stay false and both columns show "--".
        if (item.getCards() != null) {
            for (GetBankAccountsResponse.DataBean.CardsBean cardsBean : item.getCards()) {
                // Only type 1 feeds checking and only types 2 or 4 feed savings; cards of any
                // other type count in neither.
                if (cardsBean.getType() == 1) {// 活期
                    sumChecking = sumChecking + cardsBean.getBalance();
                    isContainChecking = true;
                } else if (cardsBean.getType() == 2 || cardsBean.getType() == 4) {// 定期
                    sumSaving = sumSaving + cardsBean.getBalance();
                    isContainSaving = true;
                }
            }
        }

        TextView checkingTextView = holder.itemView.findViewById(R.id.tv_checking);
        TextView savingTextView = holder.itemView.findViewById(R.id.tv_savings);
        // Example: checking cards of 10000 and -2500 sum to 7500 and are shown as "R$ " plus the
        // formatted 75.0.
        setMoneyTextView(mContext, checkingTextView, sumChecking, isContainChecking);
        setMoneyTextView(mContext, savingTextView, sumSaving, isContainSaving);

        // Bank id 701 shows the account in the card field, hides the account line and relabels the
        // checking heading. INVISIBLE keeps the savings column's space in the layout.
        if (item.getBankId() == 701) {// 账单余额
            accountTextView.setVisibility(View.GONE);
            cardTextView.setText(item.getAccount());
            checkingTopTextView.setText(mContext.getString(R.string.BillBalance));
            savingTopTextView.setVisibility(View.INVISIBLE);
            savingTextView.setVisibility(View.INVISIBLE);
        } else {
            accountTextView.setVisibility(View.VISIBLE);
            accountTextView.setText(item.getAccount());
            cardTextView.setText(TextInputVerifyUtil.getFirstName(item.getCardHolder()));

            checkingTopTextView.setText(mContext.getString(R.string.Conta_corrente));
            savingTopTextView.setVisibility(View.VISIBLE);
            savingTextView.setVisibility(View.VISIBLE);
        }
        // Banks 3 and 8 get the combined savings label, otherwise bankType 2 gets the investment
        // label, and anything else gets the plain savings label.
        savingTopTextView.setText(mContext.getString((item.getBankId() == 3 || item.getBankId() == 8) ? R.string.Poupança_and_Investimento : item.getBankType() == 2 ? R.string.Conta_de_Investimento : R.string.Poupança));


        TextView buttonTextView = holder.itemView.findViewById(R.id.tv_action_button);
        LinearLayout updatingLayed = holder.itemView.findViewById(R.id.ll_updating);
        final TextView updatingTextView = holder.itemView.findViewById(R.id.tv_progress);
        ProgressBar progressBar = holder.itemView.findViewById(R.id.pb_progress);

        LinearLayout updateSuccessLayout = holder.itemView.findViewById(R.id.ll_update_success);
        TextView bankRepairingTextView = holder.itemView.findViewById(R.id.tv_bank_repairing);

        // Repair status 0 shows only the repair notice, hides all three status areas and sets no
        // button listener.
        if (item.getRepairStatus() == 0) {
            bankRepairingTextView.setVisibility(View.VISIBLE);
            updateSuccessLayout.setVisibility(View.GONE);
            buttonTextView.setVisibility(View.GONE);
            updatingLayed.setVisibility(View.GONE);
        } else {
            bankRepairingTextView.setVisibility(View.GONE);

            int bankStatus = item.getStatus();
            // isHideStatus overrides the status switch and hides every status area.
            if (item.isHideStatus()) {
                updateSuccessLayout.setVisibility(View.GONE);
                buttonTextView.setVisibility(View.GONE);
                updatingLayed.setVisibility(View.GONE);
            } else {
                switch (bankStatus) {
                    case 0:// success更新成功
                        updateSuccessLayout.setVisibility(View.VISIBLE);
                        buttonTextView.setVisibility(View.GONE);
                        updatingLayed.setVisibility(View.GONE);
                        break;
                    // Logs an event and shows the action button on an error-style background. Its
                    // text changes only when the config gives a non-empty label; otherwise the
                    // button keeps its current text.
                    case 1:// error更新失败
                        BuriedPointManager.getInstance(mContext).buriedPoint("check_update_error");
                        updateSuccessLayout.setVisibility(View.GONE);
                        buttonTextView.setBackgroundResource(R.drawable.shape_solid_background_tip2_radius_16);
                        buttonTextView.setVisibility(View.VISIBLE);
                        if (item.getCodeConfigDTO() != null && !TextUtils.isEmpty(item.getCodeConfigDTO().getActionButton())) {
                            buttonTextView.setText(item.getCodeConfigDTO().getActionButton());
                        }
                        updatingLayed.setVisibility(View.GONE);
                        break;
                    // Same as case 1 but with a different background and event name.
                    case 2:// code输入token
                        BuriedPointManager.getInstance(mContext).buriedPoint("check_update_code");
                        updateSuccessLayout.setVisibility(View.GONE);
                        buttonTextView.setBackgroundResource(R.drawable.shape_solid_pager_4_radius_16);
                        buttonTextView.setVisibility(View.VISIBLE);
                        if (item.getCodeConfigDTO() != null && !TextUtils.isEmpty(item.getCodeConfigDTO().getActionButton())) {
                            buttonTextView.setText(item.getCodeConfigDTO().getActionButton());
                        }
                        updatingLayed.setVisibility(View.GONE);
                        break;
                    // Drawn the same as case 0.
                    case 3:// success更新成功
                        updateSuccessLayout.setVisibility(View.VISIBLE);
                        buttonTextView.setVisibility(View.GONE);
                        updatingLayed.setVisibility(View.GONE);
                        break;
                    // Cases 4 and 5 show the progress area; these are the views the payload bind
                    // rewrites later.
                    case 4:// 查询中
                        updateSuccessLayout.setVisibility(View.GONE);
                        buttonTextView.setVisibility(View.GONE);
                        updatingLayed.setVisibility(View.VISIBLE);
                        updatingTextView.setText(mContext.getString(R.string.updating) + " " + item.getProgress() + "%");
                        progressBar.setProgress(item.getProgress());
                        break;
                    case 5:
                        updateSuccessLayout.setVisibility(View.GONE);
                        buttonTextView.setVisibility(View.GONE);
                        updatingLayed.setVisibility(View.VISIBLE);
                        updatingTextView.setText(mContext.getString(R.string.updating) + " " + item.getProgress() + "%");
                        progressBar.setProgress(item.getProgress());
                        break;
                    // Unknown statuses hide all three status areas.
                    default:
                        updateSuccessLayout.setVisibility(View.GONE);
                        buttonTextView.setVisibility(View.GONE);
                        updatingLayed.setVisibility(View.GONE);
                        break;
                }
            }
            // The status is read when the click happens, from the item captured at bind time;
            // position is also the bind-time value. The false argument is always passed from here.
            buttonTextView.setOnClickListener(v -> {
                if (savingAccountsListener != null) {
                    if (item.getStatus() == 1) {// error更新失败
                        BuriedPointManager.getInstance(mContext).buriedPoint("check_update_error_click");
                    } else if (item.getStatus() == 2) {// code输入token
                        BuriedPointManager.getInstance(mContext).buriedPoint("check_update_code_click");
                    }
                    savingAccountsListener.onActionButton(item, position, false);
                }
            });
        }

        // bankType 4 with at least one card reports the first card's id. Every other row,
        // including type 4 with no cards, reports the bank id, account and bankType.
        holder.itemView.setOnClickListener(v -> {
            if (savingAccountsListener != null) {
                if (item.getBankType() == 4 && item.getCards() != null && item.getCards().size() > 0) {// 虚拟卡
                    savingAccountsListener.onVirtualCheckingItemClick(String.valueOf(item.getCards().get(0).getId()));
                } else {
                    savingAccountsListener.onItemClick(String.valueOf(item.getBankId()), item.getAccount(), item.getBankType());
                }

            }
        });

    }

    /**
     * When no card of that kind exists, shows "--" in the muted color. Otherwise the amount is
     * divided by 100, and a negative total is shown as "- R$ " plus its absolute value in the tip
     * color. Example: -2550 gives "- R$ " plus the formatted 25.5, and 0 takes the non-negative
     * branch.
     */
    private void setMoneyTextView(Context context, TextView textView, double money, boolean isContain) {
        if (textView != null) {
            if (!isContain) {
                textView.setText("--");
                textView.setTextColor(ContextCompat.getColor(context, R.color.tv_color_30));
            } else {
                if (money >= 0) {
                    textView.setText("R$ " + TelNumMatch.formatDoublePrice(money / 100.0));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tv_color_14));
                } else {
                    textView.setText("- R$ " + TelNumMatch.formatDoublePrice(Math.abs(money / 100.0)));
                    textView.setTextColor(ContextCompat.getColor(context, R.color.background_tip));
                }
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saving_accounts, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the bind
        // methods look up every child with findViewById.
        return new RecyclerView.ViewHolder(rootView) {
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Passing null turns off all click handling.
     */
    public void setSavingAccountsListener(SavingAccountsListener savingAccountsListener) {
        this.savingAccountsListener = savingAccountsListener;
    }

    /**
     * isRow in onActionButton tells the caller where the action came from; this adapter always
     * passes false.
     */
    public interface SavingAccountsListener {
        void onItemClick(String bankId, String account, int type);

        void onActionButton(GetBankAccountsResponse.DataBean dataBean, int position, boolean isRow);

        void onVirtualCheckingItemClick(String cardId);
    }

}
