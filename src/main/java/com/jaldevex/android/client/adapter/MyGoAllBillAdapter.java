/*
 * Binds a mixed list of bill rows to a RecyclerView: current card statements, manual bills,
 * unfinished boletos and checking futures, plus UnCheckedExtraBean header rows. refresh replaces
 * the contents of a copy-on-write list, and getItemViewType sends header beans to the extra layout
 * and every other item to the normal layout. A full bind fills a row by checking the item's
 * concrete class. A bind with payloads redraws only the update-status widgets of statement rows.
 * Icons for non-statement rows come from three maps parsed from JSON held in UserLocalData, loaded
 * in the constructor and reloadable through the public update methods.
 */
package com.jaldevex.android.client.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.comm.util.FrescoHelper;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.comm.util.TimeUtil;
import cn.com.zenvifen.httpclient.network.model.GetCurrentStatementResponse;
import cn.com.zenvifen.httpclient.network.model.ListCheckingFuturesResponse;
import cn.com.zenvifen.httpclient.network.model.ListManualStatementsResponse;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.httpclient.network.model.LocalBoletoIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalFutureIconBean;
import cn.com.zenvifen.httpclient.network.model.LocalManualBillIconBean;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.ui.SwipeMenuLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.listener.OnCheckedChangeListener;
import com.jaldevex.android.client.listener.OnImportBillListener;
import com.jaldevex.android.client.listener.OnItemClickListener;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.TextInputVerifyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The list holds plain Objects, so every bind step picks its branch with instanceof and casts; an
 * item of any other class still gets the normal layout, the click listeners and the date block,
 * but none of the type-specific text.
 */
public class MyGoAllBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for every item that is not an UnCheckedExtraBean.
     */
    private static final int TYPE_NORMAL = 0;
    /**
     * View type used only for UnCheckedExtraBean items; it selects the extra layout in
     * onCreateViewHolder and the early-return branch in onBindViewHolder.
     */
    private static final int TYPE_EXTRA = 1;

    // Header row placed between bills due this month and bills due later
    public static class UnCheckedExtraBean {
        /**
         * When true, the extra row shows the empty block and noneText is printed in bold inside
         * it; monthText is always bolded in the following-months title.
         */
        private boolean noneToPayThisMonth;
        private String monthText;
        private String noneText;

        public String getNoneText() {
            return noneText;
        }

        public void setNoneText(String noneText) {
            this.noneText = noneText;
        }

        public boolean isNoneToPayThisMonth() {
            return noneToPayThisMonth;
        }

        public void setNoneToPayThisMonth(boolean noneToPayThisMonth) {
            this.noneToPayThisMonth = noneToPayThisMonth;
        }

        public String getMonthText() {
            return monthText;
        }

        public void setMonthText(String monthText) {
            this.monthText = monthText;
        }

        /**
         * All three values are set together here; the setters allow later changes, but a bound row
         * only shows them after it is bound again.
         */
        public UnCheckedExtraBean(boolean noneToPayThisMonth, String monthText, String noneText) {
            this.noneToPayThisMonth = noneToPayThisMonth;
            this.monthText = monthText;
            this.noneText = noneText;
        }

        /**
         * Two beans are equal when the flag and both texts match; TextUtils.equals treats two null
         * texts as equal, so beans built with null texts still compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UnCheckedExtraBean) {
                UnCheckedExtraBean unCheckedExtraBean = (UnCheckedExtraBean) obj;
                return noneToPayThisMonth == unCheckedExtraBean.isNoneToPayThisMonth() &&
                        TextUtils.equals(monthText, unCheckedExtraBean.getMonthText()) &&
                        TextUtils.equals(noneText, unCheckedExtraBean.getNoneText());
            }
            return false;
        }

        /**
         * Hashes the same three fields that equals compares, so equal beans give equal hash codes
         * in hashed collections.
         */
        @Override
        public int hashCode() {
            return Objects.hash(noneToPayThisMonth, monthText, noneText);
        }
    }

    /**
     * Used for string, color and resource lookups during binding and as the key for
     * BuriedPointManager and UserLocalData instances.
     */
    private Context mContext;
    /**
     * Copy-on-write list: each write copies the backing array, and reads during binding need no
     * locking. getData hands out this same list, so outside edits change what later binds see.
     */
    private List<Object> mList;

    /**
     * May be null; the row click handler checks before calling it.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * May be null; the status-area click handler checks before calling it.
     */
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * May be null; the action button handler returns early when it is.
     */
    private OnImportBillListener onImportBillListener;
    /**
     * Manual-bill icon URLs keyed by statementFlag written as a string, for example "0" or "1".
     */
    private HashMap<String, String> localIconMap = new HashMap<>();
    /**
     * Boleto icon URLs keyed by prefix; a key equal to the lowercased Boleto string acts as the
     * fallback when a prefix has no entry.
     */
    private HashMap<String, String> localBoletoIconMap = new HashMap<>();
    /**
     * Checking-future icon URLs keyed by future name, matched against getCheckingFutureName in the
     * bind.
     */
    private HashMap<String, String> localFutureIconMap = new HashMap<>();

    /**
     * The icon maps are filled here from stored JSON before any row is bound, so the first binds
     * can already use local icons.
     */
    public MyGoAllBillAdapter(Context context, OnItemClickListener listener, OnCheckedChangeListener onCheckedChangeListener, OnImportBillListener onImportBillListener) {
        mContext = context;
        onItemClickListener = listener;
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.onImportBillListener = onImportBillListener;
        mList = new CopyOnWriteArrayList<>();
        updateLocalManualIcon();
        updateLocalBoletoIcon();
        updateLocalFutureIcon();
    }

    /**
     * Returns the live backing list, not a copy, so a caller that edits it must notify the adapter
     * itself.
     */
    public List<Object> getData() {
        return mList;
    }

    /**
     * Clears and refills the same list object, so references from getData stay valid, then redraws
     * every row. billSheetList must not be null, because addAll throws on it.
     */
    public void refresh(List<Object> billSheetList) {
        mList.clear();
        mList.addAll(billSheetList);
        notifyDataSetChanged();
    }

    /**
     * Both view types use SmartViewHolder with a null second argument; all child views are found
     * by id during each bind rather than kept in the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EXTRA) {
            return new SmartViewHolder(
                    LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.item_rv_go2_extra, parent, false), null);
        }
        return new SmartViewHolder(
                LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_rv_go2, parent, false), null);
    }

    /**
     * Partial bind: when payloads are present, only the repair and update-status widgets of a
     * statement row are redrawn, leaving the logo, amounts and dates as they are.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Without payloads, the partial path would leave a recycled row showing an older item, so
        // it falls back to the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Skips positions outside the current list, for example when a payload refers to a row
            // that a later refresh removed, which would otherwise throw on get.
            if (position >= 0 && position < mList.size()) {
                // Header rows use the extra layout, which lacks these widgets, so findViewById
                // would return null for them.
                if (getItemViewType(position) == TYPE_NORMAL) {
                    TextView actionButton = holder.itemView.findViewById(R.id.tv_action_button);
                    LinearLayout updatingLayout = holder.itemView.findViewById(R.id.ll_updating);
                    TextView progressText = holder.itemView.findViewById(R.id.tv_progress);
                    ProgressBar progressBar = holder.itemView.findViewById(R.id.pb_progress);
                    LinearLayout successLayout = holder.itemView.findViewById(R.id.ll_update_success);
                    TextView tvBankRepairing = holder.itemView.findViewById(R.id.tv_bank_repairing);

                    // Only card statements have update status; payloads sent for other row types
                    // change nothing.
                    if (mList.get(position) instanceof GetCurrentStatementResponse.DataBean.StateMent) {
                        GetCurrentStatementResponse.DataBean.StateMent data = (GetCurrentStatementResponse.DataBean.StateMent) mList.get(position);

                        // repairStatus 0 hides success, action and progress and shows only the
                        // repairing label, whatever getStatus returns.
                        if (data.getRepairStatus() == 0) {
                            successLayout.setVisibility(View.GONE);
                            actionButton.setVisibility(View.GONE);
                            updatingLayout.setVisibility(View.GONE);
                            tvBankRepairing.setVisibility(View.VISIBLE);
                        } else {
                            tvBankRepairing.setVisibility(View.GONE);
                            // Same status mapping as the full bind: 0 and 3 show the success
                            // block, 1 and 2 show the action button on different backgrounds, 4
                            // and 5 show the progress bar, and any other value hides all three.
                            switch (data.getStatus()) {
                                case 0:
                                    successLayout.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    updatingLayout.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    // An event is logged every time a status-1 row is bound, so
                                    // each rebind of the same row logs it again.
                                    BuriedPointManager.getInstance(mContext).buriedPoint("update_error");
                                    successLayout.setVisibility(View.GONE);
                                    actionButton.setBackgroundResource(R.drawable.shape_solid_background_tip2_radius_16);
                                    actionButton.setVisibility(View.VISIBLE);
                                    actionButton.setEnabled(true);
                                    // The button text changes only when the config gives a
                                    // non-empty label; otherwise the view keeps its current text,
                                    // which on a recycled row may come from an earlier item.
                                    if (data.getCodeConfigDTO() != null && !TextUtils.isEmpty(data.getCodeConfigDTO().getActionButton())) {
                                        actionButton.setText(data.getCodeConfigDTO().getActionButton());
                                    }
                                    updatingLayout.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    successLayout.setVisibility(View.GONE);
                                    actionButton.setBackgroundResource(R.drawable.shape_solid_pager_4_radius_16);
                                    actionButton.setVisibility(View.VISIBLE);
                                    actionButton.setEnabled(true);
                                    if (data.getCodeConfigDTO() != null) {
                                        if (!TextUtils.isEmpty(data.getCodeConfigDTO().getActionButton())) {
                                            actionButton.setText(data.getCodeConfigDTO().getActionButton());
                                        }
                                        // Error types 5 through 10 also log update_code with the
                                        // bank id; other error types log nothing here.
                                        if (data.getCodeConfigDTO().getErrorType() == 5 || data.getCodeConfigDTO().getErrorType() == 6 ||
                                                data.getCodeConfigDTO().getErrorType() == 7 || data.getCodeConfigDTO().getErrorType() == 8 || data.getCodeConfigDTO().getErrorType() == 9 || data.getCodeConfigDTO().getErrorType() == 10) {
                                            BuriedPointManager.getInstance(mContext).buriedPoint("update_code", String.valueOf(data.getBankId()));
                                        }
                                    }
                                    updatingLayout.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    successLayout.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    updatingLayout.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    successLayout.setVisibility(View.GONE);
                                    actionButton.setVisibility(View.GONE);
                                    updatingLayout.setVisibility(View.VISIBLE);
                                    // For example, progress 40 gives the updating string followed
                                    // by " 40%", and the bar is set to 40.
                                    progressText.setText(mContext.getString(R.string.updating) + " " + data.getProgress() + "%");
                                    progressBar.setProgress(data.getProgress());
                                    break;
                                case 5:
                                    successLayout.setVisibility(View.GONE);
                                    actionButton.setVisibility(View.GONE);
                                    updatingLayout.setVisibility(View.VISIBLE);
                                    progressText.setText(mContext.getString(R.string.updating) + " " + data.getProgress() + "%");
                                    progressBar.setProgress(data.getProgress());
                                    break;
                                default:
                                    successLayout.setVisibility(View.GONE);
                                    actionButton.setVisibility(View.GONE);
                                    updatingLayout.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Full bind: the item is read once, and the header branch returns early because the
        // normal-row widgets below do not exist in the extra layout.
        Object ob = mList.get(position);
        if (getItemViewType(position) == TYPE_EXTRA) {
            // A header position whose item is not an UnCheckedExtraBean cannot occur, since
            // getItemViewType gives TYPE_EXTRA only for that class; the check still guards the
            // cast.
            if (ob instanceof UnCheckedExtraBean) {
                LinearLayout mLlEmptyGo = holder.itemView.findViewById(R.id.ll_this_month_to_pay_empty);
                TextView tvEmpty = holder.itemView.findViewById(R.id.tv_this_month_to_pay_empty);
                TextView tvNextMonthTitle = holder.itemView.findViewById(R.id.tv_next_month_to_pay_title);
                UnCheckedExtraBean unCheckedExtraBean = (UnCheckedExtraBean) ob;
                if (unCheckedExtraBean.isNoneToPayThisMonth()) {
                    mLlEmptyGo.setVisibility(View.VISIBLE);
                    // The text is the left string, a space, noneText and " =)"; the bold span
                    // covers only noneText. If the left string has 10 characters and noneText has
                    // 6, the span runs from index 11 to 17.
                    SpannableString emptyString = new SpannableString(mContext.getString(R.string.my_go_this_month_to_pay_empty_left) + " " + unCheckedExtraBean.getNoneText() + " =)");
                    emptyString.setSpan(new StyleSpan(Typeface.BOLD),
                            mContext.getString(R.string.my_go_this_month_to_pay_empty_left).length() + 1, (mContext.getString(R.string.my_go_this_month_to_pay_empty_left).length() + 1) + unCheckedExtraBean.getNoneText().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvEmpty.setText(emptyString);
                } else {
                    mLlEmptyGo.setVisibility(View.GONE);
                }

                // The prefix "Para pagar após " has 16 characters and "após" starts at index 11,
                // so the bold span covers "após " and the whole month text.
                SpannableString ss = new SpannableString("Para pagar após " + unCheckedExtraBean.getMonthText());
                ss.setSpan(new StyleSpan(Typeface.BOLD), 11, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvNextMonthTitle.setText(ss);
            }
            return;
        }

        // Every lookup below is by id on the normal layout and runs on each bind, so values set
        // for an earlier item stay unless a branch overwrites them.
        SwipeMenuLayout swipeMenuLayout = holder.itemView.findViewById(R.id.swipe_menu_layout);
        ConstraintLayout mLlCurrentSheet = holder.itemView.findViewById(R.id.cl_item_view);
        View viewRealBg = holder.itemView.findViewById(R.id.view_bottom_bg);
        View llTopBg = holder.itemView.findViewById(R.id.ll_top_bg);
        ImageView ivChangeStatus = holder.itemView.findViewById(R.id.iv_change_status);
        TextView tvChangeStatusTop = holder.itemView.findViewById(R.id.tv_change_status_top);
        TextView tvChangeStatusBottom = holder.itemView.findViewById(R.id.tv_change_status_bottom);
        SimpleDraweeView sdvBankLog = holder.itemView.findViewById(R.id.item_sdv_bankLogo);

        LinearLayout llCard = holder.itemView.findViewById(R.id.item_ll_card);
        RelativeLayout rlSpaceZero = holder.itemView.findViewById(R.id.item_rl_space_zero);
        TextView tvDueDateDateZero = holder.itemView.findViewById(R.id.item_tv_dueDate_date_zero);
        LinearLayout llDes = holder.itemView.findViewById(R.id.item_ll_des);
        TextView tvDueDate = holder.itemView.findViewById(R.id.item_tv_dueDate);
        TextView tvDueDateDate = holder.itemView.findViewById(R.id.item_tv_dueDate_date);
        TextView tvSpaceDays = holder.itemView.findViewById(R.id.item_tv_space_days);
        TextView tvDisaDos = holder.itemView.findViewById(R.id.item_tv_disa_dos);
        TextView tvFatura = holder.itemView.findViewById(R.id.item_tv_fatura);

        TextView actionButton = holder.itemView.findViewById(R.id.tv_action_button);
        LinearLayout updatingLayout = holder.itemView.findViewById(R.id.ll_updating);
        TextView progressText = holder.itemView.findViewById(R.id.tv_progress);
        ProgressBar progressBar = holder.itemView.findViewById(R.id.pb_progress);
        LinearLayout successLayout = holder.itemView.findViewById(R.id.ll_update_success);
        TextView tvBankRepairing = holder.itemView.findViewById(R.id.tv_bank_repairing);

        TextView tvBankName = holder.itemView.findViewById(R.id.item_tv_bankName);
        TextView tvBankCards = holder.itemView.findViewById(R.id.item_tv_bankcards);
        TextView tvCardHolder = holder.itemView.findViewById(R.id.item_tv_cardHolder);
        TextView tvTotalPayment = holder.itemView.findViewById(R.id.item_tv_totalPayment);
        // These defaults stay for an item that matches none of the four branches; expiryDate 0
        // then makes the date block show "--" and empty dates.
        long expiryDate = 0L;
        int spaceDays = 0;

        // Card statement branch: the only one that shows the card block, the update-status widgets
        // and the action button.
        if (ob instanceof GetCurrentStatementResponse.DataBean.StateMent) {
            llCard.setVisibility(View.VISIBLE);
            GetCurrentStatementResponse.DataBean.StateMent data = (GetCurrentStatementResponse.DataBean.StateMent) ob;
            // The placeholder is set before loading so a bank logo that is slow or fails to load
            // still shows the generic logo image.
            GenericDraweeHierarchy hierarchy = sdvBankLog.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.img_banklog_ph);
            sdvBankLog.setHierarchy(hierarchy);
            FrescoHelper.loadUrl(sdvBankLog, data.getBankLogo());
            tvBankName.setText(data.getBankName());
            tvBankCards.setText(data.getCards());
            tvCardHolder.setText(TextInputVerifyUtil.getFirstName(data.getCardHolder()));
            double totalPayment = data.getTotalPayment();

            // Amounts are in cents: 0 shows "R$ --", and -12345 shows "-R$ " followed by 123.45 as
            // formatted by formatDoublePrice, with the sign kept outside the formatted number.
            if (totalPayment == 0) {
                tvTotalPayment.setText("R$ --");
            } else if (totalPayment < 0) {
                tvTotalPayment.setText("-R$ " + TelNumMatch.formatDoublePrice(Math.abs(totalPayment) / 100));
            } else {
                tvTotalPayment.setText("R$ " + TelNumMatch.formatDoublePrice(totalPayment / 100));
            }

            expiryDate = data.getDueDate();
            // payFlag 1 draws the grey "no" marker, and the top label gains the "no" word; every
            // other payFlag draws the themed "yes" marker.
            if (data.getPayFlag() == 1) {
                markPayOrUnPay(viewRealBg, llTopBg, ivChangeStatus, false);
                tvChangeStatusTop.setText(mContext.getString(R.string.como) + " " + mContext.getString(R.string.no).toLowerCase());
            } else {
                markPayOrUnPay(viewRealBg, llTopBg, ivChangeStatus, true);
                tvChangeStatusTop.setText(mContext.getString(R.string.como));
            }
            tvChangeStatusBottom.setText(mContext.getString(R.string.Pago).toLowerCase());
            // The day count comes from TimeUtil using the due date; the same value drives the text
            // color and the zero-day layout at the end of the method.
            spaceDays = TimeUtil.differentDaysByMillisecondTwo(expiryDate);
            // repairStatus 0 takes priority over getStatus here, just as in the payload bind, so
            // both paths draw a row the same way.
            if (data.getRepairStatus() == 0) {
                successLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                updatingLayout.setVisibility(View.GONE);
                tvBankRepairing.setVisibility(View.VISIBLE);
            } else {
                tvBankRepairing.setVisibility(View.GONE);
                switch (data.getStatus()) {
                    case 0:
                        successLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                        updatingLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Logged on every full bind of a status-1 statement, in addition to any
                        // logging from payload binds.
                        BuriedPointManager.getInstance(mContext).buriedPoint("update_error");
                        successLayout.setVisibility(View.GONE);
                        actionButton.setBackgroundResource(R.drawable.shape_solid_background_tip2_radius_16);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setEnabled(true);
                        if (data.getCodeConfigDTO() != null && !TextUtils.isEmpty(data.getCodeConfigDTO().getActionButton())) {
                            actionButton.setText(data.getCodeConfigDTO().getActionButton());
                        }
                        updatingLayout.setVisibility(View.GONE);
                        break;
                    case 2:
                        successLayout.setVisibility(View.GONE);
                        actionButton.setBackgroundResource(R.drawable.shape_solid_pager_4_radius_16);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setEnabled(true);
                        if (data.getCodeConfigDTO() != null) {
                            if (!TextUtils.isEmpty(data.getCodeConfigDTO().getActionButton())) {
                                actionButton.setText(data.getCodeConfigDTO().getActionButton());
                            }
                            // Error types 5 through 10 also log update_code with the bank id;
                            // other types only set the button.
                            if (data.getCodeConfigDTO().getErrorType() == 5 || data.getCodeConfigDTO().getErrorType() == 6 ||
                                    data.getCodeConfigDTO().getErrorType() == 7 || data.getCodeConfigDTO().getErrorType() == 8 || data.getCodeConfigDTO().getErrorType() == 9 || data.getCodeConfigDTO().getErrorType() == 10) {
                                BuriedPointManager.getInstance(mContext).buriedPoint("update_code", String.valueOf(data.getBankId()));
                            }
                        }
                        updatingLayout.setVisibility(View.GONE);

                        break;
                    case 3:
                        successLayout.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                        updatingLayout.setVisibility(View.GONE);
                        break;
                    case 4:
                        successLayout.setVisibility(View.GONE);
                        actionButton.setVisibility(View.GONE);
                        updatingLayout.setVisibility(View.VISIBLE);
                        progressText.setText(mContext.getString(R.string.updating) + " " + data.getProgress() + "%");
                        progressBar.setProgress(data.getProgress());
                        break;
                    case 5:
                        successLayout.setVisibility(View.GONE);
                        actionButton.setVisibility(View.GONE);
                        updatingLayout.setVisibility(View.VISIBLE);
                        progressText.setText(mContext.getString(R.string.updating) + " " + data.getProgress() + "%");
                        progressBar.setProgress(data.getProgress());
                        break;
                    default:
                        successLayout.setVisibility(View.GONE);
                        actionButton.setVisibility(View.GONE);
                        updatingLayout.setVisibility(View.GONE);
                        break;
                }
            }
            // Statements can be swiped; checking futures switch swiping off, so it is set again on
            // every bind to undo a recycled row's setting.
            swipeMenuLayout.setSwipeEnable(true);
            // The lambda captures this row's statement, so the listener gets the item that was
            // bound, and the click event is logged before it is passed on.
            actionButton.setOnClickListener(v -> {
                if (onImportBillListener == null) {
                    return;
                }
                BuriedPointManager.getInstance(mContext).buriedPoint("update_error_click");
                onImportBillListener.onImportOption(data);
            });

            // Only payFlag -1 uses the overdue color; other flags choose between the two colors by
            // the day count.
            if (data.getPayFlag() == -1) {
                setTextColor(tvDisaDos, tvDueDate, tvSpaceDays, true, spaceDays);
            } else {
                setTextColor(tvDisaDos, tvDueDate, tvSpaceDays, false, spaceDays);
            }

            // Flags 0 and -1 show the closed-statement label; flag 1 shows days until the billing
            // date, for example a billing date five days away gives "Fecha em 5 dias" and 0 days
            // gives the closes-today string.
            switch (data.getPayFlag()) {
                case 0:
                    tvDisaDos.setText("dias para");
                    tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
                    tvFatura.setText(mContext.getResources().getString(R.string.FaturaFechada));
                    break;
                case 1:
                    tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
                    tvDisaDos.setText("dias para");
                    int fechaEm = TimeUtil.differentDaysByMillisecondTwo(data.getBillingDate());
                    if (fechaEm == 0) {
                        tvFatura.setText(mContext.getResources().getString(R.string.Fechahoje));
                    } else {
                        tvFatura.setText("Fecha em " + fechaEm + " dias");
                    }
                    break;
                case -1:
                    tvDueDate.setText("atraso");
                    tvDisaDos.setText("dias em");
                    tvFatura.setText(mContext.getResources().getString(R.string.FaturaFechada));
                    break;
            }

        } else if (ob instanceof ListManualStatementsResponse.DataBean) {
            // Non-statement rows hide the card block, since they have no card number or holder.
            llCard.setVisibility(View.GONE);
            ListManualStatementsResponse.DataBean data = (ListManualStatementsResponse.DataBean) ob;

            GenericDraweeHierarchy hierarchy = sdvBankLog.getHierarchy();
            // statementFlag 0 gets the receive placeholder and any other flag the manual
            // placeholder; the same flag picks the icon from localIconMap.
            hierarchy.setPlaceholderImage(data.getStatementFlag() == 0 ? R.drawable.ic_place_holder_receive : R.drawable.ic_place_holder_manual);
            sdvBankLog.setHierarchy(hierarchy);
            if (!TextUtils.isEmpty(localIconMap.get(String.valueOf(data.getStatementFlag())))) {
                FrescoHelper.loadUrl(sdvBankLog, localIconMap.get(String.valueOf(data.getStatementFlag())));
            } else {
                // Clearing the URI stops a recycled row from keeping the previous item's logo when
                // no local icon exists.
                sdvBankLog.setImageURI((String) null);
            }
            tvBankName.setText(data.getStatementName());
            if (data.getAmount() == 0) {
                tvTotalPayment.setText("R$ --");
            } else {
                // Dividing by 100.0 keeps the cents, so an amount of 1999 becomes 19.99 before
                // formatting.
                tvTotalPayment.setText("R$ " + TelNumMatch.formatDoublePrice(data.getAmount() / 100.0));
            }
            // recurrenceCnt 0 shows the recurring label; otherwise it shows installment progress,
            // for example recurrence 3 and count 10 give the Parcela string followed by " 3/10".
            tvFatura.setText(data.getRecurrenceCnt() == 0 ? mContext.getString(R.string.Recorrente) :
                    mContext.getString(R.string.Parcela) + " " + data.getRecurrence() + "/" + data.getRecurrenceCnt());

            swipeMenuLayout.setSwipeEnable(true);
            expiryDate = data.getExpiryDate();
            spaceDays = TimeUtil.differentDaysByMillisecondTwo(expiryDate);

            // Manual bills have no update status, so all status widgets are hidden to clear state
            // left by a recycled statement row.
            actionButton.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            updatingLayout.setVisibility(View.GONE);
            tvBankRepairing.setVisibility(View.GONE);

            // statementFlag 0 rows are labelled as received, others as paid, in the bottom status
            // text.
            if (data.getStatementFlag() == 0) {
                tvChangeStatusBottom.setText(mContext.getString(R.string.recebido).toLowerCase());
            } else {
                tvChangeStatusBottom.setText(mContext.getString(R.string.Pago).toLowerCase());
            }

            // Status 2 is drawn as overdue in both color and text; statuses 0 and 1 differ only in
            // the marker and the top label.
            if (data.getStatus() == 2) {
                setTextColor(tvDisaDos, tvDueDate, tvSpaceDays, true, spaceDays);
            } else {
                setTextColor(tvDisaDos, tvDueDate, tvSpaceDays, false, spaceDays);
            }

            // Status 0 and 2 draw the "yes" marker and status 1 the "no" marker; for 0 and 1 the
            // due label is receive when statementFlag is 0 and pay otherwise.
            switch (data.getStatus()) {
                case 0:
                    tvDisaDos.setText("dias para");
                    markPayOrUnPay(viewRealBg, llTopBg, ivChangeStatus, true);
                    tvChangeStatusTop.setText(mContext.getString(R.string.como));

                    if (data.getStatementFlag() == 0) {
                        tvDueDate.setText(mContext.getString(R.string.receber).toLowerCase());
                    } else {
                        tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
                    }
                    break;
                case 1:
                    tvDisaDos.setText("dias para");
                    markPayOrUnPay(viewRealBg, llTopBg, ivChangeStatus, false);
                    tvChangeStatusTop.setText(mContext.getString(R.string.como) + " " + mContext.getString(R.string.no).toLowerCase());

                    if (data.getStatementFlag() == 0) {
                        tvDueDate.setText(mContext.getString(R.string.receber).toLowerCase());
                    } else {
                        tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
                    }
                    break;
                case 2:
                    tvDueDate.setText("atraso");
                    tvDisaDos.setText("dias em");
                    markPayOrUnPay(viewRealBg, llTopBg, ivChangeStatus, true);
                    tvChangeStatusTop.setText(mContext.getString(R.string.como));
                    break;
            }
        } else if (ob instanceof ListUnfinishBoletoResponse.DataBean) {
            llCard.setVisibility(View.GONE);
            ListUnfinishBoletoResponse.DataBean data = (ListUnfinishBoletoResponse.DataBean) ob;

            GenericDraweeHierarchy hierarchy = sdvBankLog.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_boleto_detail_icon);
            sdvBankLog.setHierarchy(hierarchy);
            if (!TextUtils.isEmpty(localBoletoIconMap.get(data.getIfPrefix()))) {
                FrescoHelper.loadUrl(sdvBankLog, localBoletoIconMap.get(data.getIfPrefix()));
            } else if (!TextUtils.isEmpty(localBoletoIconMap.get(mContext.getString(R.string.Boleto).toLowerCase()))) {
                FrescoHelper.loadUrl(sdvBankLog, localBoletoIconMap.get(mContext.getString(R.string.Boleto).toLowerCase()));
            } else {
                sdvBankLog.setImageURI((String) null);
            }

            tvBankName.setText(data.getBoletoRemark());
            // getCurrencyAmount is in cents like the other amounts, and zero shows "R$ --".
            if (data.getCurrencyAmount() == 0) {
                tvTotalPayment.setText("R$ --");
            } else {
                tvTotalPayment.setText("R$ " + TelNumMatch.formatDoublePrice(data.getCurrencyAmount() / 100.0));
            }
            tvFatura.setText(mContext.getString(R.string.Boleto));

            swipeMenuLayout.setSwipeEnable(true);
            expiryDate = data.getExpirationDate();
            spaceDays = TimeUtil.differentDaysByMillisecondTwo(expiryDate);
            // Only isPaid 2 is drawn as overdue; every other value gets the pay label and the
            // color picked by days left.
            if (data.getIsPaid() != 2) {
                tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
                tvDisaDos.setText("dias para");
                setTextColor(tvDisaDos, tvDueDate, tvSpaceDays, false, spaceDays);
            } else {
                tvDueDate.setText("atraso");
                tvDisaDos.setText("dias em");
                setTextColor(tvDisaDos, tvDueDate, tvSpaceDays, true, spaceDays);
            }

            tvChangeStatusTop.setText(mContext.getString(R.string.como));
            tvChangeStatusBottom.setText(mContext.getString(R.string.Pago).toLowerCase());
            // Boleto rows always show the "yes" marker, whatever their paid state.
            markPayOrUnPay(viewRealBg, llTopBg, ivChangeStatus, true);

            spaceDays = TimeUtil.differentDaysByMillisecondTwo(expiryDate);

            actionButton.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            updatingLayout.setVisibility(View.GONE);
            tvBankRepairing.setVisibility(View.GONE);
        } else if (ob instanceof ListCheckingFuturesResponse.DataBean) {
            llCard.setVisibility(View.GONE);
            ListCheckingFuturesResponse.DataBean data = (ListCheckingFuturesResponse.DataBean) ob;

            GenericDraweeHierarchy hierarchy = sdvBankLog.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_place_holder_future);
            sdvBankLog.setHierarchy(hierarchy);
            // Icons are matched by future name; a missing or empty entry clears the logo so a
            // recycled image does not remain.
            if (!TextUtils.isEmpty(localFutureIconMap.get(data.getCheckingFutureName()))) {
                FrescoHelper.loadUrl(sdvBankLog, localFutureIconMap.get(data.getCheckingFutureName()));
            } else {
                sdvBankLog.setImageURI((String) null);
            }

            tvBankName.setText(data.getTransTitle());
            double transAmount = data.getTransAmount();
            if (transAmount == 0) {
                tvTotalPayment.setText("R$ --");
            } else {
                // Shown without sign, so -5000 and 5000 both display as "R$ " followed by 50
                // formatted; the direction appears only in the due label.
                tvTotalPayment.setText("R$ " + TelNumMatch.formatDoublePrice(Math.abs(transAmount) / 100));
            }
            tvFatura.setText(data.getBankDescription());

            // Checking-future rows cannot be swiped, unlike the other three row types.
            swipeMenuLayout.setSwipeEnable(false);
            expiryDate = data.getTransDate();
            spaceDays = TimeUtil.differentDaysByMillisecondTwo(expiryDate);

            // Positive amounts are labelled receive and zero or negative ones pay; a zero amount
            // therefore shows pay next to "R$ --".
            if (transAmount > 0) {
                tvDueDate.setText(mContext.getString(R.string.receber).toLowerCase());
            } else {
                tvDueDate.setText(mContext.getString(R.string.pay).toLowerCase());
            }
            tvDisaDos.setText("dias para");
            // Never colored as overdue; only the more-than-seven-days rule applies.
            setTextColor(tvDisaDos, tvDueDate, tvSpaceDays, false, spaceDays);

            spaceDays = TimeUtil.differentDaysByMillisecondTwo(expiryDate);

            actionButton.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            updatingLayout.setVisibility(View.GONE);
            tvBankRepairing.setVisibility(View.GONE);
        }

        // Passes the position captured at bind time; the listener reads the item from that
        // position.
        mLlCurrentSheet.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });

        // Tapping the status area reports the position so the listener can flip the paid or
        // received state.
        llTopBg.setOnClickListener(v -> {
            if (onCheckedChangeListener == null) {
                return;
            }
            onCheckedChangeListener.onCheckedChange(position);
        });

        // A zero timestamp means no date: the count shows "--" and both date texts are blanked so
        // a recycled row's date does not remain.
        if (expiryDate == 0) {
            tvSpaceDays.setText("--");
            tvDueDateDate.setText("");
            tvDueDateDateZero.setText("");
        } else {
            // The timestamp is divided by 1000 before formatting, and the same string fills both
            // the normal and the zero-day date text.
            String datetime = TimeUtil.convertTimeStampToString(expiryDate / 1000, TimeUtil.mMMDddFormat2);
            String days = String.valueOf(spaceDays);
            // Counts longer than three characters are cut to two plus "...", so 1234 shows "12..."
            // and -123 shows "-1...".
            if (days.length() > 3) {
                tvSpaceDays.setText(days.substring(0, 2) + "...");
            } else {
                tvSpaceDays.setText(days);
            }
            tvDueDateDate.setText(datetime);
            tvDueDateDateZero.setText(datetime);
        }

        // When a date exists and the count is 0, the zero-day layout replaces the number and its
        // description; a missing date always keeps the normal layout.
        if (expiryDate != 0 && spaceDays == 0) {
            rlSpaceZero.setVisibility(View.VISIBLE);
            tvSpaceDays.setVisibility(View.GONE);
            llDes.setVisibility(View.GONE);
        } else {
            rlSpaceZero.setVisibility(View.GONE);
            tvSpaceDays.setVisibility(View.VISIBLE);
            llDes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the item class decides the layout; an item whose class the bind does not know still
        // gets TYPE_NORMAL.
        if (mList.get(position) instanceof UnCheckedExtraBean) {
            return TYPE_EXTRA;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * pay true draws the theme background and a yes icon on both backgrounds; false draws the
     * other background and a no icon, so callers pass true for the "yes" state.
     */
    private void markPayOrUnPay(View viewRealBg, View llTopBg, ImageView ivChangeStatus, boolean pay) {
        if (pay) {
            viewRealBg.setBackgroundResource(R.drawable.shape_solid_theme3_right_radius_10);
            llTopBg.setBackgroundResource(R.drawable.shape_solid_theme3_right_radius_10);
            ivChangeStatus.setImageResource(R.drawable.ic_yes_white);
        } else {
            viewRealBg.setBackgroundResource(R.drawable.shape_solid_tv_24_right_radius_10);
            llTopBg.setBackgroundResource(R.drawable.shape_solid_tv_24_right_radius_10);
            ivChangeStatus.setImageResource(R.drawable.ic_no_white);
        }
    }

    /**
     * Overdue always wins; otherwise more than 7 days gives tv_color_26 and 7 or fewer, including
     * 0 and negative counts, gives pager4. For example, 8 days gives tv_color_26 and 7 days gives
     * pager4.
     */
    private void setTextColor(TextView disDos, TextView dueDate, TextView spaceDays, boolean overdue, int space) {
        int color;
        if (overdue) {
            color = mContext.getResources().getColor(R.color.background_tip);
            setTextColor(disDos, dueDate, spaceDays, color);
        } else {
            if (space > 7) {
                color = mContext.getResources().getColor(R.color.tv_color_26);
            } else {
                color = mContext.getResources().getColor(R.color.pager4);
            }
            setTextColor(disDos, dueDate, spaceDays, color);
        }


    }

    /**
     * Applies one color to the label, the due text and the day count so the three always match.
     */
    private void setTextColor(TextView disDos, TextView dueDate, TextView spaceDays, int color) {
        disDos.setTextColor(color);
        dueDate.setTextColor(color);
        spaceDays.setTextColor(color);
    }

    /**
     * Reloads only when stored JSON is non-empty; empty storage keeps the current map. The map is
     * cleared before parsing, so malformed JSON leaves it empty, and duplicate ids keep the last
     * URL.
     */
    public void updateLocalManualIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(mContext).getLocalManualBillIcon())) {
            localIconMap.clear();
            try {
                Gson gson = new Gson();
                List<LocalManualBillIconBean> list = gson.fromJson(UserLocalData.getInstance(mContext).getLocalManualBillIcon(), new TypeToken<List<LocalManualBillIconBean>>() {
                }.getType());
                for (LocalManualBillIconBean bgBean : list) {
                    localIconMap.put(bgBean.getId(), bgBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same load pattern as the manual icons, keyed by boleto prefix; it does not redraw rows, so
     * new icons appear only when rows are bound again.
     */
    public void updateLocalBoletoIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(mContext).getLocalBoletoIcon())) {
            localBoletoIconMap.clear();
            try {
                Gson gson = new Gson();
                List<LocalBoletoIconBean> list = gson.fromJson(UserLocalData.getInstance(mContext).getLocalBoletoIcon(), new TypeToken<List<LocalBoletoIconBean>>() {
                }.getType());
                for (LocalBoletoIconBean bgBean : list) {
                    localBoletoIconMap.put(bgBean.getIfPrefix(), bgBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same load pattern, keyed by future name; a later entry with the same name replaces an
     * earlier one.
     */
    public void updateLocalFutureIcon() {
        if (!TextUtils.isEmpty(UserLocalData.getInstance(mContext).getLocalFutureIcon())) {
            localFutureIconMap.clear();
            try {
                Gson gson = new Gson();
                List<LocalFutureIconBean> list = gson.fromJson(UserLocalData.getInstance(mContext).getLocalFutureIcon(), new TypeToken<List<LocalFutureIconBean>>() {
                }.getType());
                for (LocalFutureIconBean bgBean : list) {
                    localFutureIconMap.put(bgBean.getFutureName(), bgBean.getIconUrl());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
