/*
 * Shows one form for adding or editing a money transaction (name, amount, date, subcategory and an
 * optional virtual account), and an integer mode passed in the launch bundle picks its layout and
 * rules. initVariables reads the bundle and builds the save and delete presenters. onCreate then
 * binds views, attaches watchers, applies mode defaults in initView, copies any existing
 * transaction into the request and the fields, and may fetch the virtual-account list. Text
 * watchers, focus changes and a delayed check after the keyboard closes keep the error labels and
 * the save button in step with checkInputOk. Save and delete go through presenters whose success
 * callbacks post a refresh event on the bus and close the screen, while two bus subscriptions keep
 * the shown subcategory name current when categories change elsewhere.
 */
package com.jaldevex.android.client.activity.expenseanalysis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.comm.util.TelNumMatch;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteManualDetailResponse;
import cn.com.zenvifen.httpclient.network.model.GetVirtualCheckingAccountResponse;
import cn.com.zenvifen.httpclient.network.model.ListSystemSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListUserDefineSubcategorysResponse;
import cn.com.zenvifen.httpclient.network.model.ListVirtualCheckingAccountsResponse;
import cn.com.zenvifen.httpclient.network.model.LocalEditCategoryBean;
import cn.com.zenvifen.httpclient.network.model.LocalSelectCategoryBean;
import cn.com.zenvifen.httpclient.network.model.QueryCategoryStatsResponse;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateTransactionDetailRequest;
import cn.com.zenvifen.httpclient.network.model.SaveOrUpdateTransactionDetailResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.event.EditCategoryEvent;
import cn.com.zenvifen.ui.event.ExpenseCategoryEvent;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.DeleteManualDetailListener;
import com.jaldevex.android.client.listener.ListVirtualCheckingAccountsListener;
import com.jaldevex.android.client.listener.SaveOrUpdateTransactionDetailListener;
import com.jaldevex.android.client.presenter.DeleteManualDetailPresenter;
import com.jaldevex.android.client.presenter.ListVirtualCheckingAccountsPresenter;
import com.jaldevex.android.client.presenter.SaveOrUpdateTransactionDetailPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.ui.WheelSelectDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.jaldevex.android.client.util.SystemData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import rx.Subscription;

/**
 * 添加或编辑交易页面
 */
public class AddOrEditTransactionActivity extends MutualBaseActivity implements SaveOrUpdateTransactionDetailListener, DeleteManualDetailListener, ListVirtualCheckingAccountsListener {


    /**
     * Request code sent with SelectExpenseCategoryActivity.openActivityForResult; onActivityResult
     * only accepts a result carrying this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_SELECT_CATEGORY = 100; //选择支出或收入分类
    //操作类型0：添加支出 1：编辑支出 2：添加收入 3：编辑收入 4：编辑银行交易支出 5：编辑银行交易收入 6：编辑银行交易其他(五类中的一类) 7：添加其他 8：编辑其他 9: 编辑投资交易 10：编辑银行投资收入 11：编辑银行交易其他(工资收入等) 12：从引导页面添加交易 13：从虚拟账户里编辑交易
    public static final int TYPE_ADD_EXPENSE = 0;
    public static final int TYPE_EDIT_EXPENSE = 1;
    public static final int TYPE_ADD_INCOME = 2;
    public static final int TYPE_EDIT_INCOME = 3;
    public static final int TYPE_EDIT_BANK_EXPENSE = 4;
    public static final int TYPE_EDIT_BANK_INCOME = 5;
    public static final int TYPE_EDIT_BANK_OTHER = 6;
    public static final int TYPE_ADD_OTHER = 7;
    public static final int TYPE_EDIT_OTHER = 8;
    public static final int TYPE_EDIT_INVESTMENT_EXPENSE = 9; //编辑投资支出
    public static final int TYPE_EDIT_INVESTMENT_INCOME = 10; //编辑投资收入
    public static final int TYPE_EDIT_INVESTMENT_OTHER = 11; //编辑银行交易其他（工资收入等）
    public static final int TYPE_ADD_VIRTUAL_CHECKING = 12;//从引导进入添加支出
    public static final int TYPE_EDIT_VIRTUAL_CHECKING = 13;//从虚拟账户里编辑交易
    /**
     * Mode read from the bundle key ADD_OR_EDIT_TRANSACTION_TYPE, one of the TYPE_ constants
     * above. It decides the titles, which rows show, which fields can be edited, how
     * saveTransaction sets the amount sign and which tag each tap passes to BuriedPointManager. A
     * missing key reads as 0, so the screen then behaves as TYPE_ADD_EXPENSE.
     */
    private int mType;
    @BindView(R.id.tv_value_pre)
    TextView tvValuePre;
    @BindView(R.id.tv_date_eg)
    TextView tvDateEg;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    @BindView(R.id.ll_virtual_account)
    LinearLayout llVirtualAccount;
    @BindView(R.id.ll_other_type)
    LinearLayout llOtherType;//设置为其他（支出或收入）
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.tv_date_error)
    TextView tvDateError;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.tv_value_error)
    TextView tvValueError;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_category_error)
    TextView tvCategoryError;
    @BindView(R.id.ll_can_calculate)
    LinearLayout llCanCalculate;//是否可以计算所属布局,编辑银行交易里显示
    @BindView(R.id.switch_can_calculate)
    Switch switchCanCalculate;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.tv_virtual_account)
    TextView tvVirtualAccount;
    @BindView(R.id.iv_virtual_account_arrow)
    ImageView ivVirtualAccountArrow;
    @BindView(R.id.tv_other_expense)
    TextView tvOtherExpense;
    @BindView(R.id.tv_other_income)
    TextView tvOtherIncome;
    //成员变量
    private QueryCategoryStatsResponse.DetailsBean mDetailBean;
    /**
     * Formatter for the date field with pattern dd/MM/yy, so its output is 8 characters long. The
     * same object formats today's date and a loaded transaction date, and parses the field in
     * checkDateInputOk and in saveTransaction.
     */
    private SimpleDateFormat sdfText;
    /**
     * Reused by checkDateInputOk to build today's midnight; it is set to the current time on each
     * check, so no earlier value carries over.
     */
    private Calendar mCalendar;
    /**
     * True only when the launch bundle has ACTIVITY_FROM_ONBORADING set, as
     * openActivityFromOnboarding does; judgeJumpToCategoryTab reads it after a successful save or
     * delete.
     */
    private boolean mActivityFromOnborading = false; //页面是否从引导页面进来
    //存放当前底部tab页面的第几个tab类型 1:Expenses 2:Incomes
    private int mTabCategoryId = 0;
    //当前用户自定义的小分类类型 1：支出 2：收入 3:其他
    private int mCustomCategoryId = -1;
    //当前选中的系统小分类类型
    private int mSystemCategoryId = -1;
    //用户自定义分类Map
    private HashMap<Integer, ListUserDefineSubcategorysResponse.DataBean> mCategoryCustomMap;
    //系统分类Map
    private HashMap<Integer, ListSystemSubcategorysResponse.DataBean> mCategorySystemMap;
    //自定义输入金额时判断删除了浮号
    private boolean mDeleteFuHao;
    //是否已输入金额
    private boolean mHasInputMoney;
    /**
     * Copied into the LocalEditCategoryBean when the category row is tapped. initView sets it to
     * true for the add and edit expense and income modes and for the bank or investment expense
     * and income modes; every other mode leaves it false.
     */
    private boolean mShowCreateCategory = false;//选择交易分类时是否显示Create category按钮
    /**
     * Built on the first delete tap and kept, so later taps reopen the same dialog.
     */
    private OptionConfirmDialog deleteTransactionConfirmDialog;//删除交易的dialog
    /**
     * Built on the first tap of the account row from virtualAccountList and then reused as is, so
     * its option list and preselected row are fixed at that moment.
     */
    private WheelSelectDialog virtualAccountSelectDialog;//选择虚拟账户的对话框

    //Presenter
    private SaveOrUpdateTransactionDetailPresenter saveOrUpdateTransactionDetailPresenter;
    /**
     * Created in initVariables; its result arrives in deleteManualDetailSuccess or in the shared
     * failure callbacks.
     */
    private DeleteManualDetailPresenter deleteManualDetailPresenter;
    /**
     * Created only by requestVirtualAccountsIfNeed for the modes that list accounts, so it can
     * stay null; onDestroy checks for that before releasing it.
     */
    private ListVirtualCheckingAccountsPresenter listVirtualCheckingAccountsPresenter;

    /**
     * Single request object that collects every value sent on save. initRequestAndPreFillView
     * creates it, and the bus handlers, the account dialog and onActivityResult all write into it,
     * so it has to exist before the account fetch and the bus subscriptions in onCreate. A
     * subcategoryId of -1 means no subcategory is chosen.
     */
    private SaveOrUpdateTransactionDetailRequest saveOrUpdateTransactionDetailRequest;
    /**
     * Stays null until listVirtualCheckingAccountsSuccess receives a non-empty list; while it is
     * null, showSelectVirtualAccountDialog does nothing.
     */
    private List<ListVirtualCheckingAccountsResponse.DataBean> virtualAccountList;
    /**
     * Subscription to EditCategoryEvent, released in onDestroy.
     */
    private Subscription subscription;
    /**
     * ButterKnife binding made in onCreate and released last in onDestroy.
     */
    private Unbinder bind;
    /**
     * Message code sent 600 ms after the keyboard is seen to close; handleMessage then validates
     * the focused field.
     */
    private final static int MSG_HIDE_SOFT_KEYBOARD = 1;
    /**
     * Set when the keyboard reopens within 500 ms of closing; the pending MSG_HIDE_SOFT_KEYBOARD
     * then only clears it again and shows no error.
     */
    private boolean softKeyboardInputSwitch = false;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. On MSG_HIDE_SOFT_KEYBOARD it checks whichever of name, amount or date has
     * focus and shows or hides that field's error label; fields without focus are left alone.
     * onDestroy removes its pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_SOFT_KEYBOARD:
                    // Example: the keyboard closes, the check is queued for 600 ms later, and the
                    // keyboard reopens after 300 ms; the flag is then true, so this run resets it
                    // and validates nothing.
                    if (!softKeyboardInputSwitch) {
                        if (etName.hasFocus()) {//name
                            if (!checkNameInputOk()) {
                                tvNameError.setVisibility(View.VISIBLE);
                            } else {
                                tvNameError.setVisibility(View.INVISIBLE);
                            }
                        } else if (etValue.hasFocus()) {
                            if (!checkValueInputOk()) {
                                tvValueError.setVisibility(View.VISIBLE);
                            } else {
                                tvValueError.setVisibility(View.INVISIBLE);
                            }
                        } else if (etDate.hasFocus()) {
                            if (!checkDateInputOk()) {
                                tvDateError.setVisibility(View.VISIBLE);
                            } else {
                                tvDateError.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        softKeyboardInputSwitch = false;
                    }
                    break;
            }
        }

    };
    /**
     * Subscription to ExpenseCategoryEvent, released in onDestroy.
     */
    private Subscription categoryUpdateSubscription;

    /**
     * 从引导页面添加交易
     *
     * @param context
     * @param bundle
     */
    public static void openActivityFromOnboarding(Context context, Bundle bundle) {
        // The flag goes into the caller's own bundle before it is wrapped. No mode is added, so
        // unless the bundle already has ADD_OR_EDIT_TRANSACTION_TYPE the screen reads mode 0 and
        // opens as TYPE_ADD_EXPENSE.
        bundle.putBoolean("ACTIVITY_FROM_ONBORADING", true);//从引导页面进来的
        Intent intent = new Intent(context, AddOrEditTransactionActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 打开添加或编辑交易界面
     *
     * @param context
     * @param type    0:add expense 1:edit expense 2:add income 3:edit income
     *                4:edit bank expense 5:edit bank income 6:edit bank other
     *                7:add others 8:edit others 9:edit investment expense
     *                10:edit investment income 11:edit investment other
     *                12:从引导页面添加支出 13:从虚拟账户里编辑交易
     * @param bundle
     */
    public static void openActivity(Context context, int type, Bundle bundle) {
        // The mode is written into the caller's bundle, which travels under the extra key bundle.
        // initVariables reads the same keys back, together with the optional TRANSACTION_BEAN and
        // VIRTUAL_ACCOUNT_DATA entries the caller may have added.
        bundle.putInt("ADD_OR_EDIT_TRANSACTION_TYPE", type);
        Intent intent = new Intent(context, AddOrEditTransactionActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Loads the system and custom subcategory maps from SystemData, which ExpenseCategoryEvent may
     * later replace. It also sets up the calendar and the date formatter, reads the launch bundle
     * and creates the save and delete presenters. With no bundle, mType stays 0 and both
     * mDetailBean and virtualAccountData stay null, which gives an empty add-expense form.
     */
    @Override
    protected void initVariables() {
        super.initVariables();
        mCategorySystemMap = SystemData.getInstance().getCategorySystemMap();
        mCategoryCustomMap = SystemData.getInstance().getCategoryCustomMap();
        mCalendar = Calendar.getInstance(TimeZone.getDefault());
        // Day first with a two-digit year; SimpleDateFormat reads such a year as falling within 80
        // years before and 20 years after the moment the formatter was created.
        sdfText = new SimpleDateFormat("dd/MM/yy", new Locale("pt", "BR"));
        sdfText.setTimeZone(TimeZone.getDefault());
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            mActivityFromOnborading = getIntent().getBundleExtra("bundle").getBoolean("ACTIVITY_FROM_ONBORADING");
            mType = getIntent().getBundleExtra("bundle").getInt("ADD_OR_EDIT_TRANSACTION_TYPE");
            mDetailBean = (QueryCategoryStatsResponse.DetailsBean) getIntent().getBundleExtra("bundle").getSerializable("TRANSACTION_BEAN");
            virtualAccountData = (GetVirtualCheckingAccountResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("VIRTUAL_ACCOUNT_DATA");
        }

        deleteManualDetailPresenter = new DeleteManualDetailPresenter(this, Injection.provideUserRepository(this), this);
        saveOrUpdateTransactionDetailPresenter = new SaveOrUpdateTransactionDetailPresenter(this, Injection.provideUserRepository(this), this);
    }

    /**
     * Account passed in when the screen is opened from a virtual account. When it is present,
     * initRequestAndPreFillView only shows and stores this account and skips copying mDetailBean.
     */
    private GetVirtualCheckingAccountResponse.DataBean virtualAccountData;

    /**
     * The call order matters. Views are bound first, and the text watchers are attached before
     * initView and initRequestAndPreFillView call setText, so prefilled values pass through the
     * watchers and set the error labels, the amount prefix and the save button. The request is
     * created before the account fetch and the bus subscriptions, which all read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_transaction);
        bind = ButterKnife.bind(this);
        // Back in the title bar passes the back_button tag and closes without saving.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("back_button");
            finish();
        });
        // The switch listener only passes a tag; saveTransaction reads the switch state itself.
        switchCanCalculate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editbank_showinchart");
        });
        initTextListener();
        initSoftKeyboardListener();
        initView();
        initRequestAndPreFillView();
        requestVirtualAccountsIfNeed();

        //149：修改分类 150：删除分类
        subscription = RxBusUtil.getDefault().toObservable(EditCategoryEvent.class)
                .subscribe(event -> {
                    // A rename of the chosen subcategory only updates the label. A deletion of it
                    // clears the label, resets subcategoryId to -1 and disables save, since
                    // checkHasSelectCategory now fails. Events about other subcategories change
                    // nothing.
                    if (event.getFlag() == CommonConstant.RequestCode.EXPENSE_CATEGORY_MODIFY) {
                        if (event.getModifyCategoryId() == saveOrUpdateTransactionDetailRequest.subcategoryId) {
                            tvCategory.setText(event.getModifyCategoryName());
                        }
                    } else if (event.getFlag() == CommonConstant.RequestCode.EXPENSE_CATEGORY_DELETE) {
                        if (event.getDeleteCategoryId() == saveOrUpdateTransactionDetailRequest.subcategoryId) {
                            tvCategory.setText("");
                            saveOrUpdateTransactionDetailRequest.subcategoryId = -1;
                            btnSave.setEnabled(false);
                        }
                    }
                });
        //接收分类有更新监听
        categoryUpdateSubscription = RxBusUtil.getDefault().toObservable(ExpenseCategoryEvent.class)
                .subscribe(event -> {
                    // New maps replace the local ones, and the label is looked up again for the
                    // current subcategoryId. The custom map is checked second, so for an id
                    // present in both maps the custom name is what stays shown; an id in neither
                    // map leaves the label unchanged.
                    if (event.getCategorySystemMap() != null) {
                        mCategorySystemMap = event.getCategorySystemMap();
                        if (mCategorySystemMap.get(saveOrUpdateTransactionDetailRequest.subcategoryId) != null)
                            tvCategory.setText(mCategorySystemMap.get(saveOrUpdateTransactionDetailRequest.subcategoryId).getSubcategoryName());
                    }
                    if (event.getCustomSystemMap() != null) {
                        mCategoryCustomMap = event.getCustomSystemMap();
                        if (mCategoryCustomMap.get(saveOrUpdateTransactionDetailRequest.subcategoryId) != null)
                            tvCategory.setText(mCategoryCustomMap.get(saveOrUpdateTransactionDetailRequest.subcategoryId).getName());
                    }
                });
    }

    private void requestVirtualAccountsIfNeed() {
        // Only the manual add and edit modes and the virtual-account edit mode fetch accounts.
        // TYPE_ADD_VIRTUAL_CHECKING and the bank and investment modes skip the request, so
        // virtualAccountList stays null and the account dialog cannot open. The success or failure
        // callback hides the loading indicator shown here.
        if (mType == TYPE_ADD_EXPENSE ||
                mType == TYPE_EDIT_EXPENSE ||
                mType == TYPE_ADD_INCOME ||
                mType == TYPE_EDIT_INCOME ||
                mType == TYPE_ADD_OTHER ||
                mType == TYPE_EDIT_OTHER ||
                mType == TYPE_EDIT_VIRTUAL_CHECKING) {
            showLoadingProgress();
            listVirtualCheckingAccountsPresenter = new ListVirtualCheckingAccountsPresenter(this, Injection.provideUserRepository(this), this);
            listVirtualCheckingAccountsPresenter.listVirtualCheckingAccounts();
        }
    }

    @Override
    public void listVirtualCheckingAccountsSuccess(ListVirtualCheckingAccountsResponse response) {
        hideLoadingProgress();
        // An empty or missing list leaves virtualAccountList null. When the request already holds
        // an account id from the edited transaction, the matching entry is shown as its name
        // alone, or as its name, a space and its account text; with no match the label stays as it
        // was.
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            virtualAccountList = new ArrayList<>();
            virtualAccountList.addAll(response.getData());
            if (!TextUtils.isEmpty(saveOrUpdateTransactionDetailRequest.virtualAccountId)) {
                for (ListVirtualCheckingAccountsResponse.DataBean data : virtualAccountList) {
                    if (TextUtils.equals(saveOrUpdateTransactionDetailRequest.virtualAccountId, String.valueOf(data.getId()))) {
                        if (TextUtils.isEmpty(data.getAccount())) {
                            tvVirtualAccount.setText(data.getAccountName());
                        } else {
                            tvVirtualAccount.setText(data.getAccountName() + " " + data.getAccount());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 初始化网络请求对象，如果是编辑交易，需要预绑定界面
     */
    private void initRequestAndPreFillView() {
        // A fresh request is made on each call. The two branches are exclusive: when
        // virtualAccountData is set, mDetailBean is ignored even if the bundle also carries it.
        // With neither, the request keeps its defaults and only initView's settings apply.
        saveOrUpdateTransactionDetailRequest = new SaveOrUpdateTransactionDetailRequest();
        if (virtualAccountData != null) {//用户从虚拟账户里点击添加按钮添加交易，不需要填充界面
            if (TextUtils.isEmpty(virtualAccountData.getAccount())) {
                tvVirtualAccount.setText(virtualAccountData.getAccountName());
            } else {
                tvVirtualAccount.setText(virtualAccountData.getAccountName() + " " + virtualAccountData.getAccount());
            }
            saveOrUpdateTransactionDetailRequest.virtualAccountId = String.valueOf(virtualAccountData.getId());
        } else {//编辑交易
            if (mDetailBean != null) {
                // Copying the id makes the save call update this transaction rather than create
                // one. Keeping the original description lets saveTransaction tell whether the name
                // was changed.
                saveOrUpdateTransactionDetailRequest.id = String.valueOf(mDetailBean.getId());
                saveOrUpdateTransactionDetailRequest.transDescription = mDetailBean.getTransDescription();
                saveOrUpdateTransactionDetailRequest.subcategoryId = mDetailBean.getSubcategoryId();
                // The label prefers the system subcategory name and falls back to the custom one.
                // An id found in neither map leaves the label empty, while subcategoryId is still
                // set, so the category check still passes.
                if (mCategorySystemMap.get(mDetailBean.getSubcategoryId()) != null)
                    tvCategory.setText(mCategorySystemMap.get(mDetailBean.getSubcategoryId()).getSubcategoryName());
                else if (mCategoryCustomMap.get(mDetailBean.getSubcategoryId()) != null)
                    tvCategory.setText(mCategoryCustomMap.get(mDetailBean.getSubcategoryId()).getName());
                //如果来源不是虚拟账户就显示出来
                if (mDetailBean.getVirtualAccountId() == -1 && !TextUtils.isEmpty(mDetailBean.getSourceDesc())) {
                    tvSource.setVisibility(View.VISIBLE);
                    tvSource.setText(mDetailBean.getSourceDesc());
                }
                saveOrUpdateTransactionDetailRequest.transSource = String.valueOf(mDetailBean.getTransSource());
                // The stored amount stays as the fallback, because saveTransaction replaces it
                // only when the amount field holds text.
                saveOrUpdateTransactionDetailRequest.transAmount = mDetailBean.getTransAmount();
                if (mDetailBean.getVirtualAccountId() != -1)
                    saveOrUpdateTransactionDetailRequest.virtualAccountId = String.valueOf(mDetailBean.getVirtualAccountId());
                // The stored amount is divided by 100 and its sign dropped for display; for
                // example, -12345 is shown as the formatted form of 123.45. saveTransaction
                // rebuilds the sign from the mode and the expense or income toggle.
                etValue.setText(TelNumMatch.formatDoublePrice(Math.abs(mDetailBean.getTransAmount() / 100.0)));
                // Replaces the today's date that initView put into the field a moment earlier.
                etDate.setText(sdfText.format(mDetailBean.getTransDate()));
                etName.setText(mDetailBean.getTransDescription());
                // In TYPE_EDIT_OTHER the toggle follows the stored sign. A negative amount selects
                // expense, and zero or a positive amount selects income, which overrides the
                // expense default set by initView.
                if (mType == TYPE_EDIT_OTHER) {
                    tvOtherExpense.setSelected(mDetailBean.getTransAmount() < 0);
                    tvOtherIncome.setSelected(!(mDetailBean.getTransAmount() < 0));
                }
                // This mode sets no category ids in initView, so they are taken here from the
                // subcategory's appCategoryId. A value of 3 shows the toggle and sets
                // mSystemCategoryId to 3; otherwise mSystemCategoryId is 1 for a negative amount
                // and 2 for anything else. Example: appCategoryId 1 with amount -500 gives tab and
                // custom id 1 and system id 1. If the subcategory is in neither map,
                // mCustomCategoryId stays -1 and the second branch applies.
                if (mType == TYPE_EDIT_VIRTUAL_CHECKING) {
                    if (mCategorySystemMap.get(mDetailBean.getSubcategoryId()) != null) {
                        mTabCategoryId = mCustomCategoryId = mCategorySystemMap.get(mDetailBean.getSubcategoryId()).getAppCategoryId();
                    } else if (mCategoryCustomMap.get(mDetailBean.getSubcategoryId()) != null) {
                        mTabCategoryId = mCustomCategoryId = mCategoryCustomMap.get(mDetailBean.getSubcategoryId()).getAppCategoryId();
                    }
                    if (mCustomCategoryId == 3) {//判断是否是其他类型
                        llOtherType.setVisibility(View.VISIBLE);
                        tvOtherExpense.setSelected(mDetailBean.getTransAmount() < 0);
                        tvOtherIncome.setSelected(!(mDetailBean.getTransAmount() < 0));
                        mSystemCategoryId = 3;
                        BuriedPointManager.getInstance(this).buriedPoint("p_editothers");
                    } else {
                        mSystemCategoryId = mDetailBean.getTransAmount() < 0 ? 1 : 2;
                        BuriedPointManager.getInstance(this).buriedPoint(mDetailBean.getTransAmount() < 0 ? "p_editexpense" : "p_editincome");
                    }
                }
                // Only bank modes restore the switch: a needCalc of 1 checks it and any other
                // value unchecks it.
                if (mType == TYPE_EDIT_BANK_EXPENSE || mType == TYPE_EDIT_BANK_INCOME || mType == TYPE_EDIT_BANK_OTHER) {//当type为银行交易，需要绑定是否可以计算
                    switchCanCalculate.setChecked(mDetailBean.getNeedCalc() == 1);
                }
            }
        }
    }

    /**
     * 初始化界面的一些默认值
     */
    private void initView() {
        // Bank and investment modes get their category ids from this block, and the switch below
        // does not change them: the expense modes use tab 1, custom 1 and system 4, and the income
        // modes use 2, 2 and 5. Whatever ids are set here are handed on in LocalEditCategoryBean
        // when the category row is tapped.
        if (mType == TYPE_EDIT_BANK_EXPENSE || mType == TYPE_EDIT_INVESTMENT_EXPENSE) {//编辑银行或投资支出
            mTabCategoryId = 1;
            mCustomCategoryId = 1;
            mSystemCategoryId = 4;
            mShowCreateCategory = true;
        } else if (mType == TYPE_EDIT_BANK_INCOME || mType == TYPE_EDIT_INVESTMENT_INCOME) {//编辑银行或投资收入
            mTabCategoryId = 2;
            mCustomCategoryId = 2;
            mSystemCategoryId = 5;
            mShowCreateCategory = true;
        } else if (mType == TYPE_EDIT_BANK_OTHER || mType == TYPE_EDIT_INVESTMENT_OTHER) {//编辑银行交易其他
            // Bank or investment "other" transactions show the toggle, but greyed out and
            // disabled, and the stored sign fixes the side. A positive amount marks income with
            // ids 2 and 5, while zero or a negative amount marks expense with ids 1 and 4. Without
            // mDetailBean only the tab id 3 is set.
            llOtherType.setVisibility(View.VISIBLE);
            tvOtherExpense.setEnabled(false);
            tvOtherIncome.setEnabled(false);
            tvOtherExpense.setTextColor(ContextCompat.getColor(this, R.color.tv_color_34));
            tvOtherIncome.setTextColor(ContextCompat.getColor(this, R.color.tv_color_34));
            mTabCategoryId = 3;
            if (mDetailBean != null) {
                if (mDetailBean.getTransAmount() > 0) {
                    tvOtherExpense.setSelected(false);
                    tvOtherIncome.setSelected(true);
                    mCustomCategoryId = 2;
                    mSystemCategoryId = 5;
                } else {
                    tvOtherExpense.setSelected(true);
                    tvOtherIncome.setSelected(false);
                    mCustomCategoryId = 1;
                    mSystemCategoryId = 4;
                }
            }
        }
        // An mType outside the listed constants matches no case below and leaves both titles
        // empty.
        String titleBarText = "";
        String subTitleText = "";
        switch (mType) {
            case TYPE_ADD_EXPENSE://添加支出
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("p_addexpense");
                mTabCategoryId = 1;
                mCustomCategoryId = 1;
                mSystemCategoryId = 1;
                mShowCreateCategory = true;
                titleBarText = getString(R.string.add_manual_expense_transaction_title_bar);
                subTitleText = getString(R.string.add_manual_expense_transaction_title);
                // Preselecting expense makes saveTransaction negate the amount in this mode.
                tvOtherExpense.setSelected(true);
                llVirtualAccount.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_INCOME://添加收入
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("p_addincome");
                mTabCategoryId = 2;
                mCustomCategoryId = 2;
                mSystemCategoryId = 2;
                mShowCreateCategory = true;
                titleBarText = getString(R.string.add_manual_income_transaction_title_bar);
                subTitleText = getString(R.string.add_manual_income_transaction_title);
                // Income modes leave the toggle alone, and saveTransaction does not negate the
                // amount for them, so a positive number is sent.
                llVirtualAccount.setVisibility(View.VISIBLE);
                break;
            case TYPE_EDIT_EXPENSE:
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("p_editexpense");
                mTabCategoryId = 1;
                mCustomCategoryId = 1;
                mSystemCategoryId = 1;
                mShowCreateCategory = true;
                titleBarText = getString(R.string.edit_manual_expense_transaction_title_bar);
                subTitleText = getString(R.string.edit_manual_expense_transaction_title);
                tvOtherExpense.setSelected(true);
                // The delete link appears only in the edit modes for expense, income, other and
                // virtual-account transactions.
                tvDelete.setVisibility(View.VISIBLE);
                llVirtualAccount.setVisibility(View.VISIBLE);
                break;
            case TYPE_EDIT_INCOME:
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("p_editincome");
                mTabCategoryId = 2;
                mCustomCategoryId = 2;
                mSystemCategoryId = 2;
                mShowCreateCategory = true;
                titleBarText = getString(R.string.edit_manual_income_transaction_title_bar);
                subTitleText = getString(R.string.edit_manual_income_transaction_title);
                tvDelete.setVisibility(View.VISIBLE);
                llVirtualAccount.setVisibility(View.VISIBLE);
                break;
            case TYPE_EDIT_BANK_EXPENSE://编辑银行交易 银行 支出
            case TYPE_EDIT_BANK_INCOME://编辑银行交易 银行 收入
            case TYPE_EDIT_BANK_OTHER://编辑银行交易 银行 其他
            case TYPE_EDIT_INVESTMENT_EXPENSE: //编辑投资交易
            case TYPE_EDIT_INVESTMENT_INCOME://编辑银行投资收入
            case TYPE_EDIT_INVESTMENT_OTHER://编辑银行交易其他
                // All bank and investment modes share one tag and subtitle. Only the bank modes
                // show the calculation row, and the investment modes hide it.
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("P_editbank");
                subTitleText = getString(R.string.edit_bank_transaction_title);
                if (mType == TYPE_EDIT_INVESTMENT_EXPENSE || mType == TYPE_EDIT_INVESTMENT_INCOME || mType == TYPE_EDIT_INVESTMENT_OTHER) {
                    llCanCalculate.setVisibility(View.GONE);
                    titleBarText = getString(R.string.edit_investment_transaction_title_bar);
                } else {
                    titleBarText = getString(R.string.edit_bank_transaction_title_bar);
                    llCanCalculate.setVisibility(View.VISIBLE);
                }
                // Amount and date are read-only in these modes. checkDateInputOk always passes
                // them, and the loaded values are sent back on save.
                etValue.setEnabled(false);
                tvValuePre.setEnabled(false);
                etDate.setEnabled(false);
                tvDateEg.setEnabled(false);
                break;
            case TYPE_ADD_OTHER: //添加其他交易
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("p_addothers");
                // Adding an "other" transaction sets no custom category id, so mCustomCategoryId
                // stays -1. Expense is preselected, so a negative amount is sent unless income is
                // tapped.
                mTabCategoryId = 3;
                mSystemCategoryId = 3;
                titleBarText = getString(R.string.add_other_transaction_title_bar);
                subTitleText = getString(R.string.add_other_transaction_title);
                llOtherType.setVisibility(View.VISIBLE);
                tvOtherExpense.setSelected(true);
                llVirtualAccount.setVisibility(View.VISIBLE);
                break;
            case TYPE_EDIT_OTHER:
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("p_editothers");
                mTabCategoryId = 3;
                mSystemCategoryId = 3;
                titleBarText = getString(R.string.edit_other_transaction_title_bar);
                subTitleText = getString(R.string.edit_other_transaction_title);
                llOtherType.setVisibility(View.VISIBLE);
                tvOtherExpense.setSelected(true);
                tvDelete.setVisibility(View.VISIBLE);
                llVirtualAccount.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_VIRTUAL_CHECKING://从引导页面点击加号添加交易
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("p_addtransaction");
                // Starts as expense with ids 1, 1 and 4 and shows the toggle; tapping a side in
                // onClick switches these ids. The account row is shown but disabled and without an
                // arrow, so only an account filled in from virtualAccountData is used.
                mTabCategoryId = 1;
                mCustomCategoryId = 1;
                mSystemCategoryId = 4;
                titleBarText = getString(R.string.Add_transaction);
                subTitleText = getString(R.string.Add_transaction);
                llOtherType.setVisibility(View.VISIBLE);
                tvOtherExpense.setSelected(true);
                llVirtualAccount.setVisibility(View.VISIBLE);
                llVirtualAccount.setEnabled(false);
                tvVirtualAccount.setEnabled(false);
                ivVirtualAccountArrow.setVisibility(View.GONE);
                break;
            case TYPE_EDIT_VIRTUAL_CHECKING://从虚拟账户编辑交易
                // All category ids stay at their defaults here; initRequestAndPreFillView sets
                // them from the loaded subcategory.
                titleBarText = getString(R.string.edit_virtual_checking_transaction_title_bar);
                subTitleText = getString(R.string.edit_other_transaction_title);
                tvDelete.setVisibility(View.VISIBLE);
                llVirtualAccount.setVisibility(View.VISIBLE);
        }
        titleBar.setTitle(titleBarText);
        tvSubTitle.setText(subTitleText);
        // Every mode starts with today's date; edit modes replace it in initRequestAndPreFillView,
        // which runs afterwards.
        etDate.setText(sdfText.format(System.currentTimeMillis()));
    }

    /**
     * One handler serves every tappable view and branches on the view id. Toggle taps in
     * TYPE_ADD_VIRTUAL_CHECKING also change the category ids and recheck them against the chosen
     * subcategory. In other modes the taps only switch which side is selected, which
     * saveTransaction reads for the sign.
     */
    @OnClick({R.id.tv_other_expense, R.id.tv_other_income, R.id.ll_category, R.id.ll_virtual_account, R.id.btn_save, R.id.tv_delete})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_other_expense) {//选择其他支出
            if (mType == TYPE_ADD_OTHER) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addothers_sign");
            } else if (mType == TYPE_EDIT_OTHER) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_sign");
            } else if (mType == TYPE_ADD_VIRTUAL_CHECKING) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addothers_sign");
                //当没有小分类时，tab设为费用
                if (saveOrUpdateTransactionDetailRequest.subcategoryId == -1)
                    mTabCategoryId = 1;
                // With no subcategory chosen the tab follows the side, but once one is chosen its
                // tab stays, so checkCategoryCorrect can spot a mismatch. Example: a subcategory
                // from tab 2 followed by a tap on expense sets the custom id to 1, which differs
                // from 2, so the category error shows and save turns off.
                mCustomCategoryId = 1;
                mSystemCategoryId = 4;
                checkCategoryCorrect();
            }
            // The two selected states are kept opposite, and a repeated tap on the already
            // selected side changes nothing.
            if (!tvOtherExpense.isSelected())
                tvOtherExpense.setSelected(true);
            if (tvOtherIncome.isSelected())
                tvOtherIncome.setSelected(false);
        } else if (view.getId() == R.id.tv_other_income) {//选择其他收入
            if (mType == TYPE_ADD_OTHER) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addothers_sign");
            } else if (mType == TYPE_EDIT_OTHER) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_sign");
            } else if (mType == TYPE_ADD_VIRTUAL_CHECKING) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addothers_sign");
                //当没有小分类时，tab设为收入
                if (saveOrUpdateTransactionDetailRequest.subcategoryId == -1)
                    mTabCategoryId = 2;
                // Mirrors the expense side: custom id 2 and system id 5, and with no subcategory
                // chosen the tab becomes 2.
                mCustomCategoryId = 2;
                mSystemCategoryId = 5;
                checkCategoryCorrect();
            }
            if (tvOtherExpense.isSelected())
                tvOtherExpense.setSelected(false);
            if (!tvOtherIncome.isSelected())
                tvOtherIncome.setSelected(true);
        } else if (view.getId() == R.id.ll_category) {//点击选择分类按钮
            // The tag depends on the mode and, in virtual-account edit, on the mSystemCategoryId
            // that initRequestAndPreFillView derived from the subcategory.
            if (mType == TYPE_EDIT_EXPENSE || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 1)) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_category");
            } else if (mType == TYPE_EDIT_INCOME || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 2)) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_category");
            } else if (mType == TYPE_EDIT_OTHER || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 3)) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_category");
            } else if (mType == TYPE_EDIT_BANK_EXPENSE || mType == TYPE_EDIT_BANK_INCOME || mType == TYPE_EDIT_BANK_OTHER) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editbank_category");
            }
            // The picker receives the current tab, custom and system ids, the subcategoryId
            // already chosen and whether creating a category is offered. Its answer comes back in
            // onActivityResult under REQUEST_CODE_SELECT_CATEGORY.
            Bundle bundle = new Bundle();
            LocalEditCategoryBean bean = new LocalEditCategoryBean();
            bean.setTabCategoryId(mTabCategoryId);
            bean.setCustomCategoryId(mCustomCategoryId);
            bean.setSystemCategoryId(mSystemCategoryId);
            bean.setPreSubCategoryId(saveOrUpdateTransactionDetailRequest.subcategoryId);
            bean.setShowCreateCategory(mShowCreateCategory);
            // Only TYPE_ADD_VIRTUAL_CHECKING asks the picker to skip its change-category dialog.
            if (mType == TYPE_ADD_VIRTUAL_CHECKING) {
                bean.setNeedNotShowChangeCategoryDialog(true);
            }
            bundle.putSerializable("EDIT_CATEGORY_BEAN", bean);
            SelectExpenseCategoryActivity.openActivityForResult(this, REQUEST_CODE_SELECT_CATEGORY, bundle);
        } else if (view.getId() == R.id.ll_virtual_account) {//点击选择虚拟账户入口
            // System id 3 gives the others tag; 1 gives the expense tag, and any other value,
            // including 4 and 5, gives the income tag.
            if (mSystemCategoryId == 3) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_account");
            } else {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint(mSystemCategoryId == 1 ? "editexpense_account" : "editincome_account");
            }
            showSelectVirtualAccountDialog();
        } else if (view.getId() == R.id.btn_save) {
            // All checks run again at tap time; a form that fails sends nothing and shows no
            // message.
            if (checkInputOk()) {
                if (mType == TYPE_ADD_VIRTUAL_CHECKING) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addothers_save");
                } else if (mType == TYPE_EDIT_VIRTUAL_CHECKING) {
                    // In virtual-account edit the tag follows mSystemCategoryId: 1 gives the
                    // expense edit tag, 2 and 3 reuse add tags, and other values send none.
                    if (mSystemCategoryId == 1) {
                        BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_save");
                    } else if (mSystemCategoryId == 2) {
                        BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addincome_save");
                    } else if (mSystemCategoryId == 3) {
                        BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addothers_save");
                    }
                } else {
                    // The investment modes match no case here and send no save tag.
                    switch (mType) {
                        case TYPE_ADD_EXPENSE:
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addexpense_save");
                            break;
                        case TYPE_ADD_INCOME:
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addincome_save");
                            break;
                        case TYPE_ADD_OTHER:
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("addothers_save");
                            break;
                        case TYPE_EDIT_EXPENSE:
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_save");
                            break;
                        case TYPE_EDIT_INCOME:
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_save");
                            break;
                        case TYPE_EDIT_OTHER:
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_save");
                            break;
                        case TYPE_EDIT_BANK_EXPENSE:
                        case TYPE_EDIT_BANK_INCOME:
                        case TYPE_EDIT_BANK_OTHER:
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editbank_save");
                            break;
                    }
                }
                // saveTransaction shows the loading indicator, and the success or failure callback
                // hides it.
                saveTransaction();
            }
        } else if (view.getId() == R.id.tv_delete) {
            if (mType == TYPE_EDIT_EXPENSE || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 1)) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_delete");
            } else if (mType == TYPE_EDIT_INCOME || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 2)) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_delete");
            } else if (mType == TYPE_EDIT_OTHER || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 3)) {
                BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_delete");
            }
            // Nothing is deleted until the dialog's confirm button is pressed.
            showDeleteTransactionConfirmDialog();
        }
    }

    /**
     * Only tabs 1 and 2 are checked; other tabs leave the label and button as they are. The error
     * shows when the chosen subcategory's tab differs from the side picked with the toggle. Save
     * is re-evaluated afterwards because checkInputOk requires this label to be INVISIBLE.
     */
    private void checkCategoryCorrect() {
        if (mTabCategoryId == 1 || mTabCategoryId == 2) {
            tvCategoryError.setVisibility(mTabCategoryId != mCustomCategoryId ? View.VISIBLE : View.INVISIBLE);
            btnSave.setEnabled(checkInputOk());
        }
    }

    private void showSelectVirtualAccountDialog() {
        // Does nothing until accounts have loaded. The options are each account's label plus one
        // trailing "no account" row, so with two accounts there are three rows and index 2 clears
        // the account.
        if (virtualAccountList != null && virtualAccountList.size() > 0) {
            if (virtualAccountSelectDialog == null) {
                List<String> strings = new ArrayList<>();
                for (ListVirtualCheckingAccountsResponse.DataBean data : virtualAccountList) {
                    if (TextUtils.isEmpty(data.getAccount())) {
                        strings.add(data.getAccountName());
                    } else {
                        strings.add(data.getAccountName() + " " + data.getAccount());
                    }
                }
                strings.add(getString(R.string.no_select_virtual_checking_account_option));
                // Every pick dismisses the dialog first. An account index stores that account's id
                // and label, and the last row sets the id to an empty string, which
                // saveTransaction sends as is. Any other index only dismisses.
                virtualAccountSelectDialog = new WheelSelectDialog(this, R.style.myDialog, getString(R.string.Selecionar_conta_manual), strings, index -> {
                    if (virtualAccountSelectDialog != null)
                        virtualAccountSelectDialog.dismiss();
                    if (index >= 0 && index < virtualAccountList.size()) {
                        if (mSystemCategoryId == 3) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_chooseaccount");
                        } else {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint(mSystemCategoryId == 1 ? "editexpense_chooseaccount" : "editincome_chooseaccount");
                        }
                        tvVirtualAccount.setText(strings.get(index));
                        saveOrUpdateTransactionDetailRequest.virtualAccountId = String.valueOf(virtualAccountList.get(index).getId());
                    } else if (index == strings.size() - 1) {
                        if (mSystemCategoryId == 3) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_noaccount");
                        } else {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint(mSystemCategoryId == 1 ? "editexpense_noaccount" : "editincome_noaccount");
                        }
                        saveOrUpdateTransactionDetailRequest.virtualAccountId = "";
                        tvVirtualAccount.setText(getString(R.string.no_select_virtual_checking_account_option));
                    }
                });
                // Preselects the row of the account already in the request. This runs only when
                // the dialog is built, and with no match the dialog keeps its own starting row.
                if (!TextUtils.isEmpty(saveOrUpdateTransactionDetailRequest.virtualAccountId)) {
                    for (int i = 0; i < virtualAccountList.size(); i++) {
                        if (TextUtils.equals(saveOrUpdateTransactionDetailRequest.virtualAccountId, String.valueOf(virtualAccountList.get(i).getId()))) {
                            virtualAccountSelectDialog.setSelectIndex(i);
                            break;
                        }
                    }
                }
            }
            virtualAccountSelectDialog.show();
        }
    }

    /**
     * 显示是否确认删除交易的dialog
     */
    private void showDeleteTransactionConfirmDialog() {
        if (deleteTransactionConfirmDialog == null) {
            GradientDrawable drawable = (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            // Built once with a confirm and a cancel button. Confirm dismisses the dialog, passes
            // a tag and starts the delete; cancel passes a tag and dismisses.
            deleteTransactionConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.are_you_sure))
                    .setContent(getResources().getString(R.string.delete_category_confirm_content))
                    .setTopButton(getResources().getString(R.string.Confirm))
                    .setTopButtonBgDrawable(drawable)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        if (deleteTransactionConfirmDialog != null)
                            deleteTransactionConfirmDialog.dismiss();
                        if (mType == TYPE_EDIT_EXPENSE || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 1)) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_delete_confirm");
                        } else if (mType == TYPE_EDIT_INCOME || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 2)) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_delete_confirm");
                        } else if (mType == TYPE_EDIT_OTHER || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 3)) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_delete_confirm");
                        }
                        deleteTransaction();
                    })
                    .setBottomButton(getResources().getString(R.string.cancel))
                    .setBottomButtonListener(() -> {
                        if (mType == TYPE_EDIT_EXPENSE || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 1)) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_delete_cancel");
                        } else if (mType == TYPE_EDIT_INCOME || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 2)) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_delete_cancel");
                        } else if (mType == TYPE_EDIT_OTHER || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 3)) {
                            BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_delete_cancel");
                        }
                        if (deleteTransactionConfirmDialog != null)
                            deleteTransactionConfirmDialog.dismiss();
                    })
                    .create();
        }
        deleteTransactionConfirmDialog.show();
    }

    /**
     * 删除交易
     */
    private void deleteTransaction() {
        // Only an edited transaction has an id to delete. In add modes mDetailBean is null, so
        // nothing happens and no loading indicator appears.
        if (mDetailBean != null) {
            showLoadingProgress();
            deleteManualDetailPresenter.deleteManualDetail(String.valueOf(mDetailBean.getId()));
        }
    }

    @Override
    public void deleteManualDetailSuccess(DeleteManualDetailResponse response) {
        // Posts REFRESH_EXPENSE_ANALYSIS_ALL_DATA on the bus for its listeners, then hides the
        // loader, may open the main screen, and finishes.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        hideLoadingProgress();
        judgeJumpToCategoryTab();
        finish();
    }

    /**
     * 判断是否跳转到费用所属tab
     */
    private void judgeJumpToCategoryTab() {
        // Only an onboarding launch opens MainActivity with HOME_TAB_INTENT set to
        // JUMP_TO_CATEGORY; the caller finishes this screen right after in either case.
        if (mActivityFromOnborading) {//从引导页面进来编辑完交易之后跳转到Home Category tab
            Bundle bundle = new Bundle();
            bundle.putString("HOME_TAB_INTENT", "JUMP_TO_CATEGORY");
            MainActivity.openActivity(this, bundle);
        }
    }

    @Override
    public void saveOrUpdateTransactionDetailSuccess(SaveOrUpdateTransactionDetailResponse response) {
        // Same closing steps as after a delete: refresh event, hidden loader, optional jump,
        // finish.
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_EXPENSE_ANALYSIS_ALL_DATA));
        hideLoadingProgress();
        judgeJumpToCategoryTab();
        finish();
    }

    /**
     * 保存或更新交易
     */
    private void saveTransaction() {
        // Builds the request from the fields and sends it. The amount text loses every comma and
        // dot and is parsed as a number, so "1.234,56" becomes 123456, and the mode then sets the
        // sign. The expense and "other" modes negate when expense is selected, and virtual-account
        // edit follows the toggle or the loaded sign. Bank and investment expense keep the loaded
        // sign, and the income modes send a positive number.
        showLoadingProgress();
        // An empty field leaves transAmount at the value copied from mDetailBean, or at the
        // request default for a new transaction.
        if (!TextUtils.isEmpty(etValue.getText().toString())) {//金额不为空，先截取此字符串赋值给网络对象
            String amount = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");//直接取出当前 输入框内金额字符串,替换所有的逗号和点
            // True only when editing a transaction whose stored amount is below zero; a new
            // transaction never counts as an expense here.
            boolean lastExpenseType = mDetailBean != null && mDetailBean.getTransAmount() < 0;//编辑交易时判断当前是支出还是收入
            if (!TextUtils.isEmpty(amount))
                saveOrUpdateTransactionDetailRequest.transAmount = Double.parseDouble(amount);
            if (mType == TYPE_ADD_EXPENSE || mType == TYPE_EDIT_EXPENSE || mType == TYPE_EDIT_BANK_OTHER || mType == TYPE_EDIT_INVESTMENT_OTHER || mType == TYPE_ADD_OTHER || mType == TYPE_EDIT_OTHER || mType == TYPE_ADD_VIRTUAL_CHECKING) {
                //当添加或编辑支出，编辑银行交易其他，添加或编辑其他时，如果当前选择的是支出，就强制给金额加负号
                if (tvOtherExpense.isSelected()) {
                    saveOrUpdateTransactionDetailRequest.transAmount = -saveOrUpdateTransactionDetailRequest.transAmount;
                }
            } else if (mType == TYPE_EDIT_VIRTUAL_CHECKING) {
                // When the toggle row is visible, the selected side decides. Otherwise the loaded
                // sign is kept; for example, a stored -500 edited to "7,00" is sent as -700.
                if (llOtherType.getVisibility() == View.VISIBLE ? tvOtherExpense.isSelected() : lastExpenseType)
                    saveOrUpdateTransactionDetailRequest.transAmount = -saveOrUpdateTransactionDetailRequest.transAmount;
            } else if (mType == TYPE_EDIT_BANK_EXPENSE || mType == TYPE_EDIT_INVESTMENT_EXPENSE) {
                // The amount is read-only here, so the sign of the loaded amount is kept.
                if (lastExpenseType)
                    saveOrUpdateTransactionDetailRequest.transAmount = -saveOrUpdateTransactionDetailRequest.transAmount;
            }
        }
        // The same dd/MM/yy formatter turns the text into epoch milliseconds of that day's
        // midnight in the default time zone. A parse failure is only printed, and transDate keeps
        // whatever value it had.
        try {
            saveOrUpdateTransactionDetailRequest.transDate = String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //如果修改了交易名称就给传新增交易名称
        if (!TextUtils.equals(etName.getText().toString(), saveOrUpdateTransactionDetailRequest.transDescription))
            saveOrUpdateTransactionDetailRequest.newTransDescription = etName.getText().toString();
        //如果是编辑银行交易，且可以计算所属打开，需要记录是否可以计算所属（银行支出、银行收入、银行其他）
        if (switchCanCalculate.getVisibility() == View.VISIBLE) {
            saveOrUpdateTransactionDetailRequest.needCalc = switchCanCalculate.isChecked() ? "1" : "0";
        }
        // The loading indicator shown at the top stays until saveOrUpdateTransactionDetailSuccess
        // or a failure callback hides it.
        saveOrUpdateTransactionDetailPresenter.saveOrUpdateTransactionDetail(saveOrUpdateTransactionDetailRequest);
    }

    /**
     * Only a RESULT_OK result from the category picker that carries SELECT_CATEGORY_BEAN is used,
     * so a cancel keeps the earlier choice. The returned tab replaces mTabCategoryId while
     * mCustomCategoryId is kept. The category error is cleared unconditionally before save is
     * re-evaluated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CATEGORY && resultCode == RESULT_OK) {
            if (data != null && data.getSerializableExtra("SELECT_CATEGORY_BEAN") != null) {
                LocalSelectCategoryBean bean = (LocalSelectCategoryBean) data.getSerializableExtra("SELECT_CATEGORY_BEAN");
                saveOrUpdateTransactionDetailRequest.subcategoryId = bean.getSelectSubCategoryId();
                tvCategory.setText(bean.getSelectSubCategoryName());
                mTabCategoryId = bean.getTabCategoryId();
                tvCategoryError.setVisibility(View.INVISIBLE);
                btnSave.setEnabled(checkInputOk());
            }
        }
    }

    /**
     * 输入框输入内容监听
     */
    private void initTextListener() {
        // The length hint shows only while the name is empty. A non-empty name clears the name
        // error, and save turns on only when every part of checkInputOk passes. An empty name
        // turns save off but leaves the error label to the focus and keyboard checks.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etName);
                if (!TextUtils.isEmpty(s.toString()))
                    tvNameLength.setVisibility(View.GONE);
                else
                    tvNameLength.setVisibility(View.VISIBLE);
                if (checkNameInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    if (checkInputOk())
                        btnSave.setEnabled(true);
                    else
                        btnSave.setEnabled(false);
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });

        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Detects the deletion of a '.' before the change happens. It needs a net removal
                // (count greater than after), a position past the first character and a dot at
                // index start+count-1. Example: deleting the dot in "1.234" gives start 1, count 1
                // and after 0, so index 1 holds '.' and the flag is set.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (start + count - 1 > 0 && s.toString().length() > start + count - 1 && count > after && s.toString().charAt(start + count - 1) == '.')
                        mDeleteFuHao = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // formatMoneyInput reformats the field from the raw text, the dot flag and
                // mHasInputMoney. mHasInputMoney still describes the previous change, because
                // afterTextChanged updates it later, and the dot flag is cleared at once so it
                // covers one change only.
                FormatInputTextUtil.formatMoneyInput(s.toString(), etValue, mDeleteFuHao, mHasInputMoney, start, before, count);
                mDeleteFuHao = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The "R$ " prefix label shows only while the field has text. The field's left
                // margin is set to the width of that string at 16sp, so the digits start after the
                // prefix; an empty field gets margin 0 and no prefix.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etValue);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etValue.getLayoutParams();
                if (TextUtils.isEmpty(s.toString())) {
                    mHasInputMoney = false;
                    tvValuePre.setVisibility(View.GONE);
                    layoutParams.leftMargin = 0;
                } else {
                    mHasInputMoney = true;
                    tvValuePre.setVisibility(View.VISIBLE);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextSize(Utils.sp2px(AddOrEditTransactionActivity.this, 16));
                    layoutParams.leftMargin = (int) paint.measureText("R$ ");
                }
                etValue.setLayoutParams(layoutParams);
                // A valid amount, non-empty and not zero once the separators are stripped, clears
                // its error. An invalid amount turns save off without showing the error, which the
                // focus and keyboard checks handle.
                if (checkValueInputOk()) {
                    tvValueError.setVisibility(View.INVISIBLE);
                    if (checkInputOk())
                        btnSave.setEnabled(true);
                    else
                        btnSave.setEnabled(false);
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });
        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only insertions (count at least before) go to insertLineTwoOrFour with the limit
                // 8; deletions pass through unchanged.
                if (count >= before) {
                    FormatInputTextUtil.insertLineTwoOrFour(s.toString(), etDate, start, count, 8);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etDate);
                if (!TextUtils.isEmpty(s.toString()))
                    tvDateEg.setVisibility(View.GONE);
                else
                    tvDateEg.setVisibility(View.VISIBLE);
                // A valid date clears its error. An invalid one turns save off, but its error
                // shows here only once the text has the full 8 characters of dd/MM/yy, so a date
                // still being typed is not flagged.
                if (checkDateInputOk()) {
                    tvDateError.setVisibility(View.INVISIBLE);
                    if (checkInputOk())
                        btnSave.setEnabled(true);
                    else
                        btnSave.setEnabled(false);
                } else {
                    if (etDate.getText().length() == 8)
                        tvDateError.setVisibility(View.VISIBLE);

                    btnSave.setEnabled(false);
                }
            }
        });
        // Leaving a field shows its error when the input is invalid but never hides one; the text
        // watchers hide errors once input becomes valid. Gaining focus only passes a tag that
        // depends on the mode. The name and amount listeners below follow the same pattern.
        etDate.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkDateInputOk()) {
                    tvDateError.setVisibility(View.VISIBLE);
                }
            } else {
                if (mType == TYPE_EDIT_EXPENSE || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 1)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_date");
                } else if (mType == TYPE_EDIT_INCOME || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 2)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_date");
                } else if (mType == TYPE_EDIT_OTHER || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 3)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_date");
                }
            }
        });
        etName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkNameInputOk()) {
                    tvNameError.setVisibility(View.VISIBLE);
                }
            } else {
                if (mType == TYPE_EDIT_EXPENSE || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 1)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_name");
                } else if (mType == TYPE_EDIT_INCOME || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 2)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_name");
                } else if (mType == TYPE_EDIT_OTHER || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 3)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_name");
                } else if (mType == TYPE_EDIT_BANK_EXPENSE || mType == TYPE_EDIT_BANK_INCOME || mType == TYPE_EDIT_BANK_OTHER) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editbank_name");
                }
            }
        });
        etValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkValueInputOk()) {
                    tvValueError.setVisibility(View.VISIBLE);
                }
            } else {
                if (mType == TYPE_EDIT_EXPENSE || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 1)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editexpense_amount");
                } else if (mType == TYPE_EDIT_INCOME || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 2)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editincome_amount");
                } else if (mType == TYPE_EDIT_OTHER || (mType == TYPE_EDIT_VIRTUAL_CHECKING && mSystemCategoryId == 3)) {
                    BuriedPointManager.getInstance(AddOrEditTransactionActivity.this).buriedPoint("editothers_amount");
                }
            }
        });
    }

    /**
     * 初始化软键盘隐藏监听，软键盘隐藏时，判断当前焦点在哪个输入框上，如果该输入框不符合规定，显示错误提示
     */
    private void initSoftKeyboardListener() {
        // Follows the window's visible height to tell when the soft keyboard opens or closes. The
        // first layout pass only records the baseline, and changes of 200 px or less are ignored
        // without moving it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Rect rect = new Rect();
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int currentVisibleHeight = rect.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = currentVisibleHeight;
                    return;
                }

                if (rootViewVisibleHeight == currentVisibleHeight) {
                    return;
                }

                // 根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - currentVisibleHeight > 200) {
                    // A drop of more than 200 px counts as the keyboard opening; for example, 2000
                    // down to 1200 is a drop of 800, so 1200 becomes the baseline. If this happens
                    // less than 500 ms after the last close, softKeyboardInputSwitch tells the
                    // pending check to skip.
                    rootViewVisibleHeight = currentVisibleHeight;
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }

                // 根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (currentVisibleHeight - rootViewVisibleHeight > 200) {
                    // A rise of more than 200 px counts as closing. The baseline and the close
                    // time are stored, and MSG_HIDE_SOFT_KEYBOARD checks the focused field 600 ms
                    // later, which leaves time for a reopen within 500 ms to suppress it.
                    rootViewVisibleHeight = currentVisibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    //延时600毫秒后检查焦点所在输入框
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    /**
     * 获取输入的金额
     */
    private String getInputAmount() {
        // Returns the amount text with every comma and dot removed, or null for an empty field;
        // for example, "0,00" gives "000".
        String amount = null;
        if (!TextUtils.isEmpty(etValue.getText().toString()))
            amount = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");//直接取出当前 输入框内金额字符串,替换所有的逗号和点
        return amount;
    }

    /**
     * 检查输入是否合规
     *
     * @return
     */
    private boolean checkInputOk() {
        // Name, amount, date and subcategory must all pass, and the category error must be exactly
        // INVISIBLE. The checks run in order and stop at the first failure. Every save-button
        // update and the save tap rely on this.
        return checkNameInputOk()
                && checkValueInputOk()
                && checkDateInputOk()
                && checkHasSelectCategory()
                && tvCategoryError.getVisibility() == View.INVISIBLE;
    }

    /**
     * 判断交易分类是否选择了
     *
     * @return true表示已选择，false表示未选择
     */
    private boolean checkHasSelectCategory() {
        // -1 marks that nothing is chosen; it is also restored when the chosen subcategory is
        // deleted elsewhere.
        return saveOrUpdateTransactionDetailRequest.subcategoryId != -1;
    }

    /**
     * 检查交易名是否合规
     */
    private boolean checkNameInputOk() {
        // Any non-empty text passes, including text made only of spaces.
        return !TextUtils.isEmpty(etName.getText().toString());
    }

    /**
     * 检查输入金额是否合规
     */
    private boolean checkValueInputOk() {
        // The stripped amount must parse as a long other than zero. "0,00" gives 0 and fails. Text
        // with other characters, or 20 digits, which overflows a long, throws and fails. A null
        // from getInputAmount fails before parsing.
        try {
            return !TextUtils.isEmpty(getInputAmount()) && Long.parseLong(getInputAmount()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 检查输入日期是否合规
     */
    private boolean checkDateInputOk() {
        // Bank and investment modes have a read-only date and always pass. Other dates must be
        // exactly 8 characters, the length of the dd/MM/yy output.
        if (mType == TYPE_EDIT_BANK_EXPENSE || mType == TYPE_EDIT_BANK_INCOME || mType == TYPE_EDIT_BANK_OTHER || mType == TYPE_EDIT_INVESTMENT_EXPENSE || mType == TYPE_EDIT_INVESTMENT_INCOME || mType == TYPE_EDIT_INVESTMENT_OTHER) {//编辑银行交易时，日期不用判断直接返回true
            return true;
        }
        //日期格式不对
        if (etDate.getText().toString().length() != 8)
            return false;
        // Parsing is lenient, so the date is formatted back and must match the text: a day 32
        // rolls into the next month, formats differently and fails. The date also must not be
        // after today. mCalendar is set to now and cut to midnight, while the parsed value is the
        // entered day's midnight, so today passes and tomorrow fails.
        try {
            Date date = sdfText.parse(etDate.getText().toString());
            if (!TextUtils.equals(sdfText.format(date), etDate.getText().toString())) {
                return false;
            }
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            resetCalendar();
            //输入的日期不能超过当前日期
            return date.getTime() <= mCalendar.getTimeInMillis();
        } catch (ParseException e) {
            //转换错误
            return false;
        }
    }

    /**
     * 重置日历对象
     */
    private void resetCalendar() {
        //设置小时，并清零
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        //设置分钟，并清零
        mCalendar.set(Calendar.MINUTE, 0);
        //设置秒，并清零
        mCalendar.set(Calendar.SECOND, 0);
        //设置豪秒，并清零
        mCalendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Any presenter error hides the loader and shows its message; the screen stays open with its
     * input intact.
     */
    @Override
    public void basicFailure(String des) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, des);
    }

    /**
     * An unusable token hides the loader, shows the message, opens GuideActivity through
     * openActivityOut and clears the stored user data; this method does not finish the screen
     * itself.
     */
    @Override
    public void tokenUnUsed(String des) {
        hideLoadingProgress();
        DTLog.showMessageShort(this, des);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    /**
     * Removing the handler's messages stops a delayed keyboard check from touching views after
     * destroy. Both bus subscriptions and both presenters are released, and the account presenter
     * only if it was created. Views are unbound last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        subscription.unsubscribe();
        categoryUpdateSubscription.unsubscribe();
        saveOrUpdateTransactionDetailPresenter.unSubscribe();
        deleteManualDetailPresenter.unSubscribe();
        if (listVirtualCheckingAccountsPresenter != null) {
            listVirtualCheckingAccountsPresenter.unSubscribe();
        }
        bind.unbind();
    }

}
