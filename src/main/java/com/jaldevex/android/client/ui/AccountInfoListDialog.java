/*
 * Shows a titled dialog that lists credit account entries in a RecyclerView and reports the bill
 * id of the tapped entry to the caller's listener. The constructor copies the entries into the
 * dialog's own list. onCreate then sets the title, the close button and the scroll-hint arrow.
 * initRv wires an AccountInfoListAdapter whose item clicks come back to onItemClick. The balance
 * flag goes to the adapter and also picks which tracking event a tap records.
 */
package com.jaldevex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zenvifen.httpclient.network.model.GetCreditAccountInfoResponse;
import cn.com.zenvifen.ui.util.ScreenUtils;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.adapter.AccountInfoListAdapter;
import com.jaldevex.android.client.service.BuriedPointManager;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoListDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Activity mContext;
    private AccountInfoListDialogListener accountInfoListDialogListener;
    private RecyclerView rvAccountInfo;
    private List<GetCreditAccountInfoResponse.DataBean> accountInfoList = new ArrayList();//账单区间
    private boolean balance; //是否是bestavailable
    private String title;//title
    private SparseArray<String> localBankIconArray;

    public AccountInfoListDialog(Context context, boolean isBalance, String title, List<GetCreditAccountInfoResponse.DataBean> list, SparseArray<String> localBankIconArray, AccountInfoListDialogListener accountInfoListDialogListener) {
        super(context, R.style.myDialog);
        // The context is cast to Activity, so building this dialog with a non-Activity context
        // throws ClassCastException.
        mContext = (Activity) context;
        balance = isBalance;
        this.title = title;
        // Entries are copied into the dialog's own list, so later changes to the caller's list are
        // not seen here, and a null list throws at this point.
        accountInfoList.addAll(list);
        this.localBankIconArray = localBankIconArray;
        this.accountInfoListDialogListener = accountInfoListDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_info_list);
        TextView tvTitle = findViewById(R.id.tv_title);
        // A null or empty title leaves whatever text the layout already defines.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            dismiss();
        });

        ImageView ivArrowBottom = findViewById(R.id.iv_arrow_bottom);
        // The arrow appears only for more than six entries, the same threshold at which initRv
        // fixes the list at 336dp, so it signals that more rows lie below.
        if (accountInfoList.size() > 6) {
            ivArrowBottom.setVisibility(View.VISIBLE);
        } else {
            ivArrowBottom.setVisibility(View.GONE);
        }

        initRv();
    }

    private void initRv() {
        rvAccountInfo = findViewById(R.id.rv_account_info);
        AccountInfoListAdapter accountInfoListAdapter = new AccountInfoListAdapter(mContext, balance, accountInfoList, localBankIconArray, R.layout.item_account_info_list);
        rvAccountInfo.setLayoutManager(new LinearLayoutManager(mContext));
        rvAccountInfo.setAdapter(accountInfoListAdapter);
        accountInfoListAdapter.setOnItemClickListener(this);
        ViewGroup.LayoutParams layoutParams = rvAccountInfo.getLayoutParams();
        // Three or fewer entries get a fixed 168dp, more than six get 336dp, and four to six keep
        // the layout's own height; for example, five entries skip both branches.
        if (accountInfoList.size() <= 3) {
            layoutParams.height = ScreenUtils.dp2px(mContext, 168);
            rvAccountInfo.setLayoutParams(layoutParams);
        } else if (accountInfoList.size() > 6) {
            layoutParams.height = ScreenUtils.dp2px(mContext, 336);
            rvAccountInfo.setLayoutParams(layoutParams);
        }
    }

    /**
     * This has no effect before onCreate has run, because rvAccountInfo is only assigned in
     * initRv.
     */
    public void notifyDataChange(){
        if(rvAccountInfo != null && rvAccountInfo.getAdapter() != null){
            rvAccountInfo.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tracking event differs by the balance flag given at construction.
        if (balance) {
            BuriedPointManager.getInstance(mContext).buriedPoint("bestavailable_card");
        } else {
            BuriedPointManager.getInstance(mContext).buriedPoint("bestday_card");
        }
        // position indexes the dialog's copied list, and the listener must be non-null; the dialog
        // closes only after the listener returns.
        accountInfoListDialogListener.onAccountInfoListClick(accountInfoList.get(position).getBillUniqueId());
        dismiss();
    }

    public interface AccountInfoListDialogListener {
        void onAccountInfoListClick(String billUniqueId);
    }
}
