/*
 * Lets the user pick one subcategory from system categories and, optionally, their own custom
 * categories, then returns the choice to the calling screen. Settings arrive as a
 * LocalEditCategoryBean and control which system groups are shown, whether custom categories are
 * fetched and which item starts selected. Two presenters load the system and custom lists at the
 * same time, and their callbacks fill mSystemList and mCustomList. The adapter is refreshed only
 * once both hasLoad flags are true. A tap either returns a LocalSelectCategoryBean at once or
 * first asks for confirmation when the pick belongs to a tab other than mTabCategoryId.
 */
package com.jaldevex.android.client.activity.expenseanalysis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorySummarysResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.LocalEditCategoryBean;
import cn.com.zenvifen.httpclient.network.model.LocalSelectCategoryBean;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.adapter.SelectExpenseCategoryAdapter;
import com.jaldevex.android.client.listener.ListSystemSubcategorySummarysListener;
import com.jaldevex.android.client.listener.ListUserDefineSubcategorysListener;
import com.jaldevex.android.client.presenter.ListSystemSubcategorySummarysPresenter;
import com.jaldevex.android.client.presenter.ListUserDefineSubcategorysPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description : 选择分类
 */
public class SelectExpenseCategoryActivity extends MutualBaseActivity implements
        ListSystemSubcategorySummarysListener,
        ListUserDefineSubcategorysListener,
        SelectExpenseCategoryAdapter.SelectExpenseCategoryListener {

    /**
     * Request code used both to create and to edit a custom category, so onActivityResult handles
     * both the same way.
     */
    private static final int REQUEST_CODE_CREATE_OR_EDIT_CATEGORY = 100;

    private Unbinder bind;

    /**
     * Callers should put a LocalEditCategoryBean under the key "EDIT_CATEGORY_BEAN" in the bundle,
     * because initVariables reads that key. Without it, every setting keeps its default value.
     */
    public static void openActivityForResult(Activity activity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, SelectExpenseCategoryActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;

    private ListUserDefineSubcategorysPresenter listUserDefineSubcategorysPresenter;
    private ListSystemSubcategorySummarysPresenter listSystemSubcategorySummarysPresenter;
    private List<ListSystemSubcategorySummarysResponse.DataBean> mSystemList;
    private List<ListUserDefineSubcategorysResponse.DataBean> mCustomList;

    private SelectExpenseCategoryAdapter mSelectExpenseCategoryAdapter;
    //这个是对外输出的结果
    private LocalSelectCategoryBean localSelectCategoryBean;
    private OptionConfirmDialog mMoveToOtherTabConfirmDialog;

    /**
     * Both flags start as true so that a source which is never requested does not hold back
     * mixCustomAndSystemData. Each load sets its own flag to false, and its Reply callback sets it
     * back to true.
     */
    private boolean hasLoadSystemData = true;
    private boolean hasLoadCustomData = true;

    //tab category id; 3 hides the Transfer subcategory (390)
    private int mTabCategoryId = 0;
    //custom category(-1:don't load custom categories 1:Expense 2:Income)
    private int mCustomCategoryId = -1;
    //system category(1:Expense 2:Income 3:Transfer 4:Expense+Transfer 5:Income+Transfer)
    private int mSystemCategoryId = -1;
    //pre Select SubCategory Id -1:None
    private int mPreSubCategoryId = -1;
    //是否需要展示新增分类
    private boolean mShowCreateCategory = false;
    //是否不显示切换分类确认框
    private boolean mNeedNotShowChangeCategoryDialog = false;

    @Override
    protected void initVariables() {
        super.initVariables();
        // If the bundle or the bean is missing, the defaults stay in place: custom categories are
        // not loaded and mSystemCategoryId is -1, which matches none of the filter branches, so
        // the grid stays empty.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            LocalEditCategoryBean localEditCategoryBean = (LocalEditCategoryBean) getIntent().getBundleExtra("bundle").getSerializable("EDIT_CATEGORY_BEAN");
            if (localEditCategoryBean != null) {
                mTabCategoryId = localEditCategoryBean.getTabCategoryId();
                mCustomCategoryId = localEditCategoryBean.getCustomCategoryId();
                mSystemCategoryId = localEditCategoryBean.getSystemCategoryId();
                mPreSubCategoryId = localEditCategoryBean.getPreSubCategoryId();
                mShowCreateCategory = localEditCategoryBean.isShowCreateCategory();
                mNeedNotShowChangeCategoryDialog = localEditCategoryBean.isNeedNotShowChangeCategoryDialog();
            }
        }
        mSystemList = new ArrayList<>();
        mCustomList = new ArrayList<>();
        //系统分类
        listSystemSubcategorySummarysPresenter = new ListSystemSubcategorySummarysPresenter(this, Injection.provideUserRepository(this), this);
        //自定义分类
        listUserDefineSubcategorysPresenter = new ListUserDefineSubcategorysPresenter(this, Injection.provideUserRepository(this), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_expense_category);
        BuriedPointManager.getInstance(this).buriedPoint("p_categorylist");
        // Views must be bound before titleBar and rvCategory are used on the lines below.
        bind = ButterKnife.bind(this);
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
        initRecyclerView();
        //先获取自定义的数据,然后再获取系统的数据
        loadCustomData();
        //加载系统分类,注意不要去掉这个
        loadSystemData();
    }

    private void loadSystemData() {
        showLoadingProgress();
        hasLoadSystemData = false;
        // Sets the flag to false before the request, so a fast custom reply cannot render the grid
        // without system data.
        listSystemSubcategorySummarysPresenter.listSystemSubcategorySummarys("0");
    }

    private void loadCustomData() {
        // With -1, no request is sent and hasLoadCustomData keeps its current value, so only the
        // system list gates rendering.
        if (mCustomCategoryId != -1) {
            showLoadingProgress();
            hasLoadCustomData = false;
            listUserDefineSubcategorysPresenter.listUserDefineSubcategorys(String.valueOf(mCustomCategoryId));
        }
    }


    private void initRecyclerView() {
        mSelectExpenseCategoryAdapter = new SelectExpenseCategoryAdapter(this, this);
        // The grid has three columns, and the adapter chooses how many of the three each position
        // takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mSelectExpenseCategoryAdapter.getSpanSize(position);
            }
        });
        rvCategory.setLayoutManager(gridLayoutManager);
        rvCategory.setAdapter(mSelectExpenseCategoryAdapter);
        rvCategory.setItemAnimator(null);
        // Highlights the item that was already chosen, so the user sees the current value.
        if (mPreSubCategoryId != -1) {
            mSelectExpenseCategoryAdapter.setSelectCategoryId(mPreSubCategoryId);
        }
    }

    /**
     * 选择系统分类回调
     *
     * @param selectCategoryBean 被选中的分类对象
     */
    @Override
    public void onSelect(ListSystemSubcategorysResponse.DataBean selectCategoryBean) {
        BuriedPointManager.getInstance(this).buriedPoint("categorylist_choosesystem");
        // localSelectCategoryBean still holds the last pick if a confirmation dialog was
        // cancelled. If that earlier pick was subcategory 390 and the new pick has app category 3,
        // the dialog is always shown here, even when mNeedNotShowChangeCategoryDialog is set.
        if (localSelectCategoryBean != null && localSelectCategoryBean.getSelectSubCategoryId() == 390 && selectCategoryBean.getAppCategoryId() == 3) {
            //选择当前项之后，需要提示一些这个category会处于哪个tab，但是有些是例外的
            //注意,Transfer不允许选择到Transfer,所以Transfer会被默认转换到另外一个tab中(所以主tab不会是Transfer)
            this.localSelectCategoryBean = new LocalSelectCategoryBean(selectCategoryBean.getId(), selectCategoryBean.getAppCategoryId(), selectCategoryBean.getSubcategoryName());
            showMoveToOtherTabDialog();
            return;
        }
        // On tab 1 or 2, subcategory 390 takes the tab's category rather than its own and returns
        // without a dialog. For example, on tab 2, tapping 390 returns the bean (390, 2, name).
        if (selectCategoryBean.getId() == 390 && (mTabCategoryId == 1 || mTabCategoryId == 2)) {
            this.localSelectCategoryBean = new LocalSelectCategoryBean(selectCategoryBean.getId(), mTabCategoryId, selectCategoryBean.getSubcategoryName());
            selectOk();
            return;
        }
        // The pick is stored before the dialog opens, so the Confirm button returns this item.
        this.localSelectCategoryBean = new LocalSelectCategoryBean(selectCategoryBean.getId(), selectCategoryBean.getAppCategoryId(), selectCategoryBean.getSubcategoryName());
        //注意，如果切换了tab主界面就切
        if (selectCategoryBean.getAppCategoryId() != this.mTabCategoryId && !mNeedNotShowChangeCategoryDialog) {
            //注意,Transfer不允许选择到Transfer,所以Transfer会被默认转换到另外一个tab中(所以主tab不会是Transfer)
            showMoveToOtherTabDialog();
        } else {
            selectOk();
        }
    }

    /**
     * 选择自定义分类回调
     *
     * @param selectCategoryBean 被选中的分类对象
     */
    @Override
    public void onSelect(ListUserDefineSubcategorysResponse.DataBean selectCategoryBean) {
        BuriedPointManager.getInstance(this).buriedPoint("categorylist_choosecreated");
        localSelectCategoryBean = new LocalSelectCategoryBean(selectCategoryBean.getId(), selectCategoryBean.getAppCategoryId(), selectCategoryBean.getName());
        // Custom items follow the same rule as system items, without the special cases for 390.
        // For example, an item with app category 2 on tab 1 shows the dialog unless it has been
        // turned off.
        if (selectCategoryBean.getAppCategoryId() != mTabCategoryId && !mNeedNotShowChangeCategoryDialog) {
            //注意,Transfer不允许选择到Transfer,所以Transfer会被默认转换到另外一个tab中(所以主tab不会是Transfer)
            showMoveToOtherTabDialog();
        } else {
            selectOk();
        }
    }

    /**
     * 切换分类确认框
     */
    private void showMoveToOtherTabDialog() {
        // The dialog is built once and reused. setCanCancel(false) means only its buttons close
        // it. Confirm returns whatever localSelectCategoryBean holds when it is tapped. Cancel
        // only closes the dialog and leaves the activity open.
        if (mMoveToOtherTabConfirmDialog == null) {
            mMoveToOtherTabConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.are_you_sure))
                    .setContent(getResources().getString(R.string.move_to_other_category_confirm_content))
                    .setTopButton(getResources().getString(R.string.Confirm))
                    .setTopButtonBackground(R.drawable.shape_gradient_theme_radius_20)
                    .setShowClose(false)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (mMoveToOtherTabConfirmDialog != null) {
                            mMoveToOtherTabConfirmDialog.dismiss();
                        }
                        //这个事件相当于确认了
                        selectOk();
                    })
                    .setBottomButton(getString(R.string.cancel))
                    .setBottomButtonListener(() -> {
                        if (mMoveToOtherTabConfirmDialog != null) {
                            mMoveToOtherTabConfirmDialog.dismiss();
                        }
                    }).create();
        }
        mMoveToOtherTabConfirmDialog.show();
    }

    /**
     * 传回选择结果
     */
    private void selectOk() {
        // The caller reads the result under the key "SELECT_CATEGORY_BEAN". It sees RESULT_OK only
        // when this method runs; pressing back finishes without setting a result here.
        Intent intent = new Intent();
        intent.putExtra("SELECT_CATEGORY_BEAN", localSelectCategoryBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreateCategory() {
        BuriedPointManager.getInstance(this).buriedPoint("categorylist_create");
        Bundle bundle = new Bundle();
        // Sends "1" only when mCustomCategoryId is 1; any other value, including -1, sends "2".
        bundle.putString("EXPENSE_OR_INCOME_CATEGORY", mCustomCategoryId == 1 ? "1" : "2");
        AddOrEditCategoryActivity.openActivityForResult(this, REQUEST_CODE_CREATE_OR_EDIT_CATEGORY, bundle);
    }

    @Override
    public void onEditCustom(ListUserDefineSubcategorysResponse.DataBean customBean) {
        BuriedPointManager.getInstance(this).buriedPoint("categorylist_editcreated");
        Bundle bundle = new Bundle();
        bundle.putSerializable("CUSTOM_CATEGORY_BEAN", customBean);
        AddOrEditCategoryActivity.openActivityForResult(this, REQUEST_CODE_CREATE_OR_EDIT_CATEGORY, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CREATE_OR_EDIT_CATEGORY && resultCode == RESULT_OK) {
            // Only the custom list is fetched again; mSystemList keeps its filtered contents and
            // is shown again when the reply arrives. If mCustomCategoryId is -1, nothing is
            // reloaded.
            loadCustomData();
        }
    }

    /**
     * This method is called from both Reply callbacks, and the adapter is refreshed only after the
     * second of the two.
     */
    private void mixCustomAndSystemData() {
        //只有系统的Subcategory和自定义Subcategory加载后,才能统一添加数据
        if (hasLoadCustomData && hasLoadSystemData) {
            hideLoadingProgress();
            mSelectExpenseCategoryAdapter.refreshData(mSystemList, mCustomList, mShowCreateCategory);
        }
    }

    @Override
    public void listUserDefineSubcategorysSuccess(ListUserDefineSubcategorysResponse response) {
        // The list is cleared first, so a reload after a create or edit replaces the old items
        // instead of adding duplicates. The adapter is not updated here; that happens in the Reply
        // callback.
        mCustomList.clear();
        if (response.getData() != null) {
            mCustomList.addAll(response.getData());
        }
    }

    @Override
    public void listUserDefineSubcategorysReply() {
        // The flag becomes true again even though the success callback is what fills the list, so
        // rendering depends on this Reply arriving.
        hasLoadCustomData = true;
        mixCustomAndSystemData();
    }

    @Override
    public void listSystemSubcategorySummarysSuccess(ListSystemSubcategorySummarysResponse response) {
        // The old list is cleared, then each group is checked: skipped if it has no subcategories,
        // stripped of subcategory 390 when mTabCategoryId is 3, then kept or dropped by the
        // category filter below.
        mSystemList.clear();
        if (response.getData() != null) {
            for (ListSystemSubcategorySummarysResponse.DataBean parentBean : response.getData()) {
                //如果大分类没有小分类,则不展示大分类
                if (parentBean.getSubcategorys() == null || parentBean.getSubcategorys().size() <= 0) {
                    continue;
                }
                if (mTabCategoryId == 3) {
                    // This removes items from the response's own subcategory list, so the adapter
                    // later receives the lists without 390.
                    Iterator<ListSystemSubcategorysResponse.DataBean> iterator = parentBean.getSubcategorys().iterator();
                    while (iterator.hasNext()) {
                        ListSystemSubcategorysResponse.DataBean dataBean = iterator.next();
                        //如果在Transfer下选择,需要去掉Transfer（因为Transfer不能选择Transfer）
                        if (dataBean.getId() == 390) {
                            iterator.remove();
                        }
                    }
                }
                // A group whose only subcategory was 390 is empty after the removal above and is
                // skipped here.
                if (parentBean.getSubcategorys().isEmpty()) {
                    continue;
                }
                // The first subcategory's app category stands for the whole group. For example,
                // with mSystemCategoryId 4, a group whose first item has app category 3 is kept
                // and one with 2 is dropped. A value such as -1 matches no branch, so no group is
                // kept.
                int appCategoryId = parentBean.getSubcategorys().get(0).getAppCategoryId();
                if (mSystemCategoryId == 1 && appCategoryId == 1) {
                    //只允许支出(只会是支出)
                    mSystemList.add(parentBean);
                } else if (mSystemCategoryId == 2 && appCategoryId == 2) {
                    //只允许收入(只会是收入)
                    mSystemList.add(parentBean);
                } else if (mSystemCategoryId == 3 && appCategoryId == 3) {
                    //只允许转账(只会是转账)
                    mSystemList.add(parentBean);
                } else if (mSystemCategoryId == 4 && (appCategoryId == 1 || appCategoryId == 3)) {
                    //允许支出+转账
                    mSystemList.add(parentBean);
                } else if (mSystemCategoryId == 5 && (appCategoryId == 2 || appCategoryId == 3)) {
                    //允许收入+转账
                    mSystemList.add(parentBean);
                }
            }
        }
    }

    @Override
    public void listSystemSubcategorySummarysReply() {
        hasLoadSystemData = true;
        mixCustomAndSystemData();
    }

    @Override
    public void basicFailure(String responseMessage) {
        // Failures do not reset the hasLoad flags. A request that failed leaves its flag false
        // unless its Reply callback still runs.
        hideLoadingProgress();
        DTLog.showMessageShort(this, responseMessage);
    }

    @Override
    public void tokenUnUsed(String responseMessage) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, responseMessage);
        // An unusable token sends the user to the guide screen and clears the stored user info.
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes both presenters so no callback tries to touch this activity after it is
        // gone, then releases the ButterKnife bindings.
        listSystemSubcategorySummarysPresenter.unSubscribe();
        listUserDefineSubcategorysPresenter.unSubscribe();
        bind.unbind();
    }
}
