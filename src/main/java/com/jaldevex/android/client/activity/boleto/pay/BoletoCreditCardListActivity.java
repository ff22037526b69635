/*
 * Shows the user's saved payment card tokens and lets them pick one to hand back to the caller,
 * delete one, or open the add-card screen. A caller starts it with openActivityForResult and may
 * pass the card it has chosen, which decides which row is highlighted. Each onResume shows a
 * loading indicator and asks the list presenter for tokens, and listIuguPaymentSuccess replaces
 * cardList and toggles between the list and the empty text. Deleting goes through an option sheet,
 * then a confirm dialog, then the delete presenter, whose success callback reloads the list. Both
 * presenters report errors and rejected sessions through basicFailure and tokenUnUsed.
 */
package com.jaldevex.android.client.activity.boleto.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteIuguPaymentTokenRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteIuguPaymentTokenResponse;
import cn.com.zenvifen.httpclient.network.model.ListIuguPaymentTokensResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.kyc.KycCreditCardInfoActivity;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.BoletoCreditCardListAdapter;
import com.jaldevex.android.client.listener.DeleteIuguPaymentTokenListener;
import com.jaldevex.android.client.listener.ListIuguPaymentListener;
import com.jaldevex.android.client.presenter.DeleteIuguPaymentTokenPresenter;
import com.jaldevex.android.client.presenter.ListIuguPaymentTokensPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 信用卡列表界面
 */
@EnableDragToClose
public class BoletoCreditCardListActivity extends MutualBaseActivity implements ListIuguPaymentListener,
        BoletoCreditCardListAdapter.BoletoCreditCardListListener,DeleteIuguPaymentTokenListener {

    /**
     * These views are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * before that.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    
    private Unbinder bind;
    private ListIuguPaymentTokensPresenter listIuguPaymentPresenter;
    private BoletoCreditCardListAdapter cardAdapter;
    /**
     * Replaced as a whole on each successful load, and onSelect, onOption and the delete dialog
     * index into it, so a position means a row of the latest list.
     */
    private List<ListIuguPaymentTokensResponse.DataBean> cardList;
    /**
     * The card the caller passed in, or null when no bundle or key was given; it is used only to
     * pick the highlighted row.
     */
    private ListIuguPaymentTokensResponse.DataBean creditCardBean;
    /**
     * Kept as a field so the sheet's own button listener can dismiss it.
     */
    private BottomSheetOptionDialog bottomSheetOptionDialog;
    private OptionConfirmDialog deleteConfirmDialog;
    private DeleteIuguPaymentTokenPresenter deleteIuguPaymentTokenPresenter;

    /**
     * The bundle goes under the "bundle" extra, which initVariables reads back; the chosen card
     * comes back through onActivityResult with RESULT_OK.
     */
    public static void openActivityForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, BoletoCreditCardListActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // A missing intent, bundle or key leaves creditCardBean null, so the first row is
        // highlighted.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                creditCardBean = (ListIuguPaymentTokensResponse.DataBean) bundle.getSerializable("BOLETO_PAY_SELECT_CREDIT_CARD");
            }
        }
        // Starts empty so the bounds checks in onSelect and onOption reject taps before the first
        // load finishes.
        cardList = new ArrayList<>();
        // Both presenters get this activity as their listener, which is why it implements both
        // listener interfaces.
        deleteIuguPaymentTokenPresenter = new DeleteIuguPaymentTokenPresenter(this,
                Injection.provideUserRepository(this), this);
        listIuguPaymentPresenter = new ListIuguPaymentTokensPresenter(this,
                Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_credit_card_list);
        bind = ButterKnife.bind(this);
        // The back arrow logs an event and finishes without setting a result.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });

        BuriedPointManager.getInstance(this).buriedPoint("p_paycardlist");

        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new BoletoCreditCardListAdapter(this, this);
        recyclerView.setAdapter(cardAdapter);
        recyclerView.setNestedScrollingEnabled(true);
    }

    /**
     * Because the list loads on every resume, coming back from the add-card screen refreshes it
     * without any result handling.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLoadingProgress();
        listIuguPaymentPresenter.listIuguPaymentTokens();
    }

    @Override
    public void listIuguPaymentSuccess(ListIuguPaymentTokensResponse response) {
        hideLoadingProgress();
        // A null response or null data is handled the same way as an empty list.
        if (response != null && response.getData() != null){
            cardList = response.getData();
            if (cardList.size() > 0) {
                tvEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("p_paycardblank");
                tvEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            // Starts at 0, so the first row is highlighted when there is no caller card or no
            // match; for example, a caller card whose tokenId equals that of the card at index 2
            // selects row 2, and an unknown tokenId leaves 0.
            int selectPosition = 0;
            if (creditCardBean != null) {
                for (int index = 0; index < cardList.size(); index++) {
                    if (TextUtils.equals(creditCardBean.getTokenId(), cardList.get(index).getTokenId())) {
                        selectPosition = index;
                        break;
                    }
                }
            }
            // The selection is set before refresh so that the adapter draws the new rows with the
            // right row highlighted.
            cardAdapter.setSelectPositon(selectPosition);
            cardAdapter.refresh(response.getData());

        } else {
            BuriedPointManager.getInstance(this).buriedPoint("p_paycardblank");
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onSelect(int position) {
        BuriedPointManager.getInstance(this).buriedPoint("paycardlist_card");
        // Out-of-range positions are ignored rather than returning a card.
        if (position >= 0 && position < cardList.size()) {
            Intent intent = new Intent();
            intent.putExtra("BOLETO_PAY_SELECT_CREDIT_CARD", cardList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onOption(int position) {
        BuriedPointManager.getInstance(this).buriedPoint("paycardlist_more");
        if (position >= 0 && position < cardList.size()) {
            // The position is captured by the listener and carried through to the confirm dialog,
            // where it is used again.
            bottomSheetOptionDialog = new BottomSheetOptionDialog
                    .Builder(this, R.style.myDialog)
                    .setLeftImageResource(R.drawable.ic_delete_background_tip)
                    .setLeftText(getString(R.string.Deletar_cartão))
                    .setLeftListener(v -> {
                        BuriedPointManager.getInstance(this).buriedPoint("paycardlist_delete");
                        bottomSheetOptionDialog.dismiss();
                        showDeleteConfirmDialog(position);
                    }).create();
            bottomSheetOptionDialog.show();
        }
    }

    private void showDeleteConfirmDialog(int position) {
        // The cast assumes this drawable resource is a shape drawable, since getDrawable returns a
        // plain Drawable.
        GradientDrawable topDrawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
        deleteConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                .setTitle(getResources().getString(R.string.Delete))
                .setContent(getResources().getString(R.string.credit_card_delete_confirm_dialog_content))
                .setTopButton(getResources().getString(R.string.Delete))
                .setTopButtonBgDrawable(topDrawable)
                .setBottomButton(getResources().getString(R.string.cancel))
                .setShowClose(false)
                .setCanCancel(false)
                .setTopButtonListener(() -> {
                    if (deleteConfirmDialog != null) {
                        deleteConfirmDialog.dismiss();
                    }
                    // The loading indicator stays up through the delete and the reload that
                    // follows, and listIuguPaymentSuccess or basicFailure hides it.
                    showLoadingProgress();
                    DeleteIuguPaymentTokenRequest request = new DeleteIuguPaymentTokenRequest();
                    // The tokenId is read from cardList at the moment Delete is tapped, not when
                    // the sheet was opened.
                    request.tokenId = cardList.get(position).getTokenId();
                    // The position goes along with the request so the success callback can compare
                    // it with the highlighted row.
                    deleteIuguPaymentTokenPresenter.deleteIuguPaymentToken(request,position);
                })
                .setBottomButtonListener(() -> {
                    if (deleteConfirmDialog != null) {
                        deleteConfirmDialog.dismiss();
                    }
                }).create();
        deleteConfirmDialog.show();
    }

    @Override
    public void deleteIuguPaymentTokenSuccess(DeleteIuguPaymentTokenResponse deleteIuguPaymentTokenResponse, int deletePosition) {
        // If the deleted card was the highlighted one, an event is posted on the RxBus so that
        // subscribers holding that card can clear it.
        if (deletePosition == cardAdapter.getSelectPositon()) {
            RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.DELETE_BOLETO_SELECT_CARD));
        }
        // Reloading rebuilds the list and selection from the server response, with no local
        // removal, and its success callback hides the loading indicator.
        listIuguPaymentPresenter.listIuguPaymentTokens();
    }



    @OnClick({R.id.btn_add_card})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_card) {
            // The adapter's item count tells the empty-state add button apart from the one shown
            // with a populated list for logging.
            if (cardAdapter.getItemCount() == 0) {
                BuriedPointManager.getInstance(this).buriedPoint("paycardblank_addcard");
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("paycardlist_addcard");
            }
            Bundle bundle = new Bundle();
            // The key and the value are the same marker string, passed to the card info screen.
            bundle.putString("BOLETO_ADD_CREDIT_CARD", "BOLETO_ADD_CREDIT_CARD");
            KycCreditCardInfoActivity.openActivity(this, bundle);
        }
    }

    /**
     * This is the shared error path for both presenters; it clears the loading indicator and shows
     * a toast only when there is a message.
     */
    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
    }

    @Override
    public void tokenUnUsed(String msg) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(msg)) {
            DTLog.showMessageShort(this, msg);
        }
        // The guide screen opens and the stored user info is cleared, in that order.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are released and both presenters made in initVariables are unsubscribed.
        bind.unbind();
        listIuguPaymentPresenter.unSubscribe();
        deleteIuguPaymentTokenPresenter.unSubscribe();
    }

}
