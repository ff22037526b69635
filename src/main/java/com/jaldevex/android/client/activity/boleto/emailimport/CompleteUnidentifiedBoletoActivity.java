/*
 * Shows a boleto's stored description, amount and due date for the user to complete, previews its
 * source document, and lets the user save the edits or delete the boleto. The boleto arrives as a
 * serialized bean inside the launch intent. initView fills the fields and applies the modifyType
 * editing rules, then queries the email detail. That reply decides whether a PDF is downloaded
 * into the cache and shown in the PDF view or a page is loaded in the WebView. Text watchers,
 * focus listeners and a soft-keyboard layout listener re-validate the fields and gate the save
 * button. Update and delete both post a list-refresh event and close the screen when they succeed.
 */
package com.jaldevex.android.client.activity.boleto.emailimport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.DeleteBoletoInfoResponse;
import cn.com.zenvifen.httpclient.network.model.ListUnfinishBoletoResponse;
import cn.com.zenvifen.httpclient.network.model.QueryEmailDetailByBoletoIdResponse;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoRequest;
import cn.com.zenvifen.httpclient.network.model.UpdateBoletoInfoResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.wheelchart.Utils;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.activity.setting.WebsiteActivity;
import com.jaldevex.android.client.listener.DeleteBoletoInfoListener;
import com.jaldevex.android.client.listener.QueryEmailDetailByBoletoIdListener;
import com.jaldevex.android.client.listener.UpdateBoletoInfoEmailListener;
import com.jaldevex.android.client.presenter.DeleteBoletoInfoPresenter;
import com.jaldevex.android.client.presenter.QueryEmailDetailByBoletoIdPresenter;
import com.jaldevex.android.client.presenter.UpdateBoletoInfoEmailPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.ui.BottomSheetOptionDialog;
import com.jaldevex.android.client.ui.OptionConfirmDialog;
import com.jaldevex.android.client.util.FormatInputTextUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Acts as the callback target of its three presenters, so every server reply, success or failure,
 * comes back through the listener methods below.
 */
@EnableDragToClose()
public class CompleteUnidentifiedBoletoActivity extends MutualBaseActivity implements UpdateBoletoInfoEmailListener,
        QueryEmailDetailByBoletoIdListener, DeleteBoletoInfoListener {
    /**
     * One fixed name inside the cache directory, so each download overwrites the previous preview
     * file.
     */
    private static final String FILENAME = "preview_boleto.pdf";

    /**
     * The caller's bundle is nested under the key "bundle". initVariables then reads a
     * ListUnfinishBoletoResponse.DataBean from it under "BOLETO_DETAIL_BEAN". Without that bean,
     * dataBean stays null, the fields stay empty and no detail query is made.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CompleteUnidentifiedBoletoActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private UpdateBoletoInfoEmailPresenter updateBoletoInfoEmailPresenter;
    private QueryEmailDetailByBoletoIdPresenter queryEmailDetailByBoletoIdPresenter;
    private DeleteBoletoInfoPresenter deleteBoletoInfoPresenter;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rl_value)
    RelativeLayout rlValue;
    @BindView(R.id.tv_value_pre)
    TextView tvValuePre;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.tv_date_eg)
    TextView tvDateEg;
    @BindView(R.id.tv_name_length)
    TextView tvNameLength;
    @BindView(R.id.tv_date_error)
    TextView tvDateError;
    @BindView(R.id.tv_name_error)
    TextView tvNameError;
    @BindView(R.id.tv_value_error)
    TextView tvValueError;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.pdf_view)
    PDFView pdfView;

    /**
     * True once the amount field is non-empty. It is updated in afterTextChanged, so during
     * onTextChanged it still reflects the text before the current edit.
     */
    private boolean mHasInputMoney;
    /**
     * Lives for a single edit: beforeTextChanged sets it when the removed range ends on a '.', and
     * onTextChanged passes it to the formatter and then clears it.
     */
    private boolean mDeleteFuHao;

    private SimpleDateFormat sdfText;
    private DecimalFormat decimalFormat;

    private ListUnfinishBoletoResponse.DataBean dataBean;
    private Unbinder bind;

    /**
     * Values other than "0", "1" and "2", including null, match no branch in initView. The fields
     * then keep their layout state, and checkInputOk still requires a valid date and name.
     */
    private String modifyType; //可修改编码  0-只可编辑名称     1-都可以编辑     2-金额不可编辑

    private BottomSheetOptionDialog bottomSheetOptionDialog;
    private OptionConfirmDialog deleteConfirmDialog;
    private String boletoId;
    /**
     * Set when the keyboard reappears less than 500 ms after it was hidden, so the delayed hide
     * message only clears it instead of validating.
     */
    private boolean softKeyboardInputSwitch = false;
    private static final int MSG_HIDE_SOFT_KEYBOARD = 1;
    /**
     * Receives MSG_HIDE_SOFT_KEYBOARD 600 ms after the keyboard is detected as hidden. It
     * validates only the field that currently has focus and shows or hides that field's error
     * label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_SOFT_KEYBOARD) {
                if (!softKeyboardInputSwitch) {
                    if (etName.hasFocus()) {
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
            }
        }
    };

    /**
     * initView relies on these presenters, dataBean, boletoId and modifyType, so they must already
     * be set when it runs.
     */
    @Override
    protected void initVariables() {
        super.initVariables();

        updateBoletoInfoEmailPresenter =
                new UpdateBoletoInfoEmailPresenter(this, Injection.provideUserRepository(this), this);
        queryEmailDetailByBoletoIdPresenter =
                new QueryEmailDetailByBoletoIdPresenter(this,
                        Injection.provideUserRepository(this),
                        this);
        deleteBoletoInfoPresenter =
                new DeleteBoletoInfoPresenter(this, Injection.provideUserRepository(this), this);
        // 日期格式 dd/MM/yy
        sdfText = new SimpleDateFormat("dd/MM/yy", new Locale("pt", "BR"));
        // Parsing and formatting both use the device zone, so a stored expiration instant and the
        // typed dd/MM/yy text convert in the same zone.
        sdfText.setTimeZone(TimeZone.getDefault());
        // 每3位添加一个逗号，保留两位小数
        decimalFormat = new DecimalFormat("#,##0.00");

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            dataBean = (ListUnfinishBoletoResponse.DataBean)
                    getIntent().getBundleExtra("bundle").getSerializable("BOLETO_DETAIL_BEAN");
            if (dataBean != null) {
                // Kept as a string and reused as the id for the detail query, the update and the
                // delete request; the delete menu is offered only when it is non-empty.
                boletoId = String.valueOf(dataBean.getId());
                modifyType = dataBean.getModifyType();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_unidentified_boleto);
        // Views must be bound before initTitleBar and initView, because both touch the bound
        // fields.
        bind = ButterKnife.bind(this);

        initTitleBar();

        initView();

        // 浏览补全boleto页面
        BuriedPointManager.getInstance(this).buriedPoint("p_boleto_complete");
    }


    private void initView() {
        // Listeners are attached before the fields are filled, so the setText calls below already
        // trigger the watchers. Those watchers set the save button state and the R$ prefix for the
        // loaded data.
        initTextListener();
        initSoftKeyboardListener();
        if (dataBean != null) {
            // The progress indicator is hidden later by whichever query, PDF download or failure
            // callback finishes the load.
            showLoadingProgress();
            // 查询pdf原文地址 和 html内容地址
            queryEmailDetailByBoletoIdPresenter.queryEmailDetailByBoletoId(boletoId);
            // 账单描述
            if (!TextUtils.isEmpty(dataBean.getBoletoRemark())) {
                etName.setText(dataBean.getBoletoRemark());
                etName.setSelection(etName.getText().toString().length());
            }
            // 账单金额
            if (dataBean.getCurrencyAmount() != 0) {
                // The amount is stored in cents: 123456 / 100 = 1234.56, shown as "1,234.56" with
                // English symbols. A zero amount leaves the field empty.
                etValue.setText(decimalFormat.format(((double) dataBean.getCurrencyAmount()) / 100));
                etValue.setSelection(etValue.getText().toString().length());
            }
            // 账单到期日
            if (dataBean.getExpirationDate() != 0) {
                // Expiration is epoch milliseconds, rendered as eight characters such as
                // "05/03/24"; zero leaves the field empty.
                etDate.setText(sdfText.format(new Date(dataBean.getExpirationDate())));
                etDate.setSelection(etDate.getText().toString().length());
            }

            // "0" locks amount and date, "1" unlocks both, and "2" locks only the amount. Locked
            // fields get the muted color and plain sans-serif, editable ones the medium face.
            if (TextUtils.equals("0", modifyType)) {
                etValue.setEnabled(false);
                etDate.setEnabled(false);

                tvValuePre.setTextColor(ContextCompat.getColor(this, R.color.tv_color_27));
                etValue.setTextColor(ContextCompat.getColor(this, R.color.tv_color_27));
                etDate.setTextColor(ContextCompat.getColor(this, R.color.tv_color_27));

                etValue.setTypeface(Typeface.SANS_SERIF);
                etDate.setTypeface(Typeface.SANS_SERIF);
            } else if (TextUtils.equals("1", modifyType)) {
                etValue.setEnabled(true);
                etDate.setEnabled(true);

                tvValuePre.setTextColor(ContextCompat.getColor(this, R.color.tv_color_12));
                etValue.setTextColor(ContextCompat.getColor(this, R.color.tv_color_12));
                etDate.setTextColor(ContextCompat.getColor(this, R.color.tv_color_12));

                etValue.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
                etDate.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
            } else if (TextUtils.equals("2", modifyType)) {
                etValue.setEnabled(false);
                etDate.setEnabled(true);

                tvValuePre.setTextColor(ContextCompat.getColor(this, R.color.tv_color_27));
                etValue.setTextColor(ContextCompat.getColor(this, R.color.tv_color_27));
                etDate.setTextColor(ContextCompat.getColor(this, R.color.tv_color_12));

                etValue.setTypeface(Typeface.SANS_SERIF);
                etDate.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
            }
        }
    }

    /**
     * 监听软键盘弹出事件   判断键盘是否弹出是用的整个窗口的可见高度来比较
     */
    private void initSoftKeyboardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused for every layout pass, so the frame is measured without allocating.
            Rect rect = new Rect();
            private int rootViewVisibleHeight;
            private long lastHiddenSoftKeyboardTime;

            @Override
            public void onGlobalLayout() {
                //获取当前屏幕的可见高度(宽度默认为全屏)
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //当前可见高度
                int currentVisibleHeight = rect.height();
                // The first pass only records a baseline height. Later passes compare against it,
                // and only changes larger than 200 px count as keyboard show or hide.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = currentVisibleHeight;
                    return;
                }
                //根视图显示高度没有变化不处理
                if (rootViewVisibleHeight == currentVisibleHeight) {
                    return;
                }

                //根视图显示高度变小超过200，可以看作软键盘显示了
                if (rootViewVisibleHeight - currentVisibleHeight > 200) {
                    // The baseline moves with each detected change. For example, 1800 to 1000 is a
                    // show, and a later 1000 to 1800 is a hide.
                    rootViewVisibleHeight = currentVisibleHeight;
                    // A show within 500 ms of the last hide marks the pending 600 ms hide message
                    // as a bounce.
                    if (System.currentTimeMillis() - lastHiddenSoftKeyboardTime < 500) {
                        // 如果在触发隐藏键盘时的不久(消抖间隔时间)，触发软键盘弹出
                        softKeyboardInputSwitch = true;
                    }
                    return;
                }
                //根视图显示高度变大超过200，可以看作软键盘隐藏了
                if (currentVisibleHeight - rootViewVisibleHeight > 200) {
                    // Recording the hide time lets a quick re-show be detected. The posted
                    // runnable delivers MSG_HIDE_SOFT_KEYBOARD 600 ms later.
                    rootViewVisibleHeight = currentVisibleHeight;
                    lastHiddenSoftKeyboardTime = System.currentTimeMillis();
                    // 添加延迟消抖
                    mHandler.postDelayed(() -> mHandler.sendEmptyMessage(MSG_HIDE_SOFT_KEYBOARD), 600);
                }
            }
        });
    }

    private void initTextListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs first, before visibility and validation, on every edit.
                FormatInputTextUtil.modifyFontFamilyAfterChange(etName);

                if (!TextUtils.isEmpty(s.toString())) {
                    // The length hint shows only while the name is empty.
                    tvNameLength.setVisibility(View.GONE);
                } else {
                    tvNameLength.setVisibility(View.VISIBLE);
                }
                // Save is enabled only when this field passes and checkInputOk accepts every field
                // the current modifyType requires; a failing field always disables it.
                if (checkNameInputOk()) {
                    tvNameError.setVisibility(View.INVISIBLE);
                    if (checkInputOk()) {
                        btnSave.setEnabled(true);
                    } else {
                        btnSave.setEnabled(false);
                    }
                } else {
                    btnSave.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // Detects a '.' removed by deletion. In "1,234.56", deleting index 5 gives
                    // start=5, count=1, after=0, and charAt(5) is '.'. A range ending at index 0
                    // is never checked.
                    if (start + count - 1 > 0) {
                        if (s.toString().length() > (start + count - 1)) {
                            if (count > after) {
                                if (s.toString().charAt(start + count - 1) == '.') {
                                    mDeleteFuHao = true;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Receives the edit range, the deletion flag and the pre-edit non-empty state. The
                // flag is cleared right after, so it never carries into the next edit.
                FormatInputTextUtil.formatMoneyInput(s.toString(), etValue, mDeleteFuHao, mHasInputMoney, start, before, count);
                mDeleteFuHao = false; // 使用完置为false
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etValue);

                // The text's left margin makes room for the "R$ " prefix label when there is text,
                // and is zero when the field is empty.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) etValue.getLayoutParams();

                if (TextUtils.isEmpty(s.toString())) {
                    mHasInputMoney = false;
                    tvValuePre.setVisibility(View.GONE);
                    layoutParams.leftMargin = 0;
                } else {
                    mHasInputMoney = true;
                    tvValuePre.setVisibility(View.VISIBLE);
                    // The width of "R$ " is measured at 16sp, converted to pixels, so the margin
                    // matches the prefix label's rendered width at that size.
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setTextSize(Utils.sp2px(CompleteUnidentifiedBoletoActivity.this, 16));
                    float width = p.measureText("R$ ");
                    layoutParams.leftMargin = ((int) width);
                }
                etValue.setLayoutParams(layoutParams);

                // Zero or non-numeric amounts fail checkValueInputOk and disable save, even when
                // the amount is not required by modifyType.
                if (checkValueInputOk()) {
                    tvValueError.setVisibility(View.INVISIBLE);
                    if (checkInputOk()) {
                        btnSave.setEnabled(true);
                    } else {
                        btnSave.setEnabled(false);
                    }
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });

        // Only insertions (count >= before) go to insertLineTwoOrFour with a limit of 8, the
        // length of dd/MM/yy. Deletions are passed through untouched.
        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 删除不需要添加 /
                if (count >= before) {
                    // 日期格式化 dd/MM/yy
                    FormatInputTextUtil.insertLineTwoOrFour(s.toString(), etDate, start, count, 8);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                FormatInputTextUtil.modifyFontFamilyAfterChange(etDate);

                // 显示或隐藏日期示例
                if (!TextUtils.isEmpty(s.toString())) {
                    tvDateEg.setVisibility(View.GONE);
                } else {
                    tvDateEg.setVisibility(View.VISIBLE);
                }
                // A date that fails keeps save disabled; the error label itself is only revealed
                // on focus loss or keyboard hide.
                if (checkDateInputOk()) {
                    tvDateError.setVisibility(View.INVISIBLE);
                    if (checkInputOk()) {
                        btnSave.setEnabled(true);
                    } else {
                        btnSave.setEnabled(false);
                    }
                } else {
                    btnSave.setEnabled(false);
                }
            }
        });

        // 日期焦点事件
        etDate.setOnFocusChangeListener((v, hasFocus) -> {
            // On blur, an invalid date only reveals the error label. Hiding it again is left to
            // the watcher once the text becomes valid.
            if (!hasFocus) {
                if (!checkDateInputOk()) {
                    tvDateError.setVisibility(View.VISIBLE);
                }
            }
        });


        etName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkNameInputOk()) {
                    tvNameError.setVisibility(View.VISIBLE);
                }
            }
        });

        etValue.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!checkValueInputOk()) {
                    tvValueError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void queryEmailDetailByBoletoIdSuccess(QueryEmailDetailByBoletoIdResponse response) {
        // Chooses one preview. A PDF url wins over a content url, and the progress indicator is
        // hidden on every path, the PDF one only after the download finishes.
        if (response != null && response.getData() != null) {
            QueryEmailDetailByBoletoIdResponse.DataBean data = response.getData();

            if (!TextUtils.isEmpty(data.getOriginalPdfUrl())) {
                pdfView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // The indicator stays visible here until PreviewBoletoPdfAsyncTask reaches
                // onPostExecute.
                String url = data.getOriginalPdfUrl();
                // 异步从服务端加载PDF文件 缓存到本地
                new PreviewBoletoPdfAsyncTask(this).execute(url);
            } else if (!TextUtils.isEmpty(data.getContentUrl())) {
                // 隐藏加载进度条
                hideLoadingProgress();
                pdfView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Settings must be applied before loadUrl so the first load uses them.
                initWebView();
                webView.loadUrl(data.getContentUrl());
                // 点击 查看详情
                webView.setOnClickListener((v) -> {
                    // Opens the same content url in a full-page activity with the bill-detail
                    // title.
                    Bundle bundle = new Bundle();
                    // 标题
                    bundle.putString("WEB_TITLE", this.getResources().getString(R.string.bill_detail));
                    // 地址
                    bundle.putString("URL", data.getContentUrl());
                    // 启动页面
                    WebsiteActivity.openActivity(CompleteUnidentifiedBoletoActivity.this, bundle);
                });
            } else {
                hideLoadingProgress();
            }
        } else {
            // 无数据 隐藏加载进度条
            hideLoadingProgress();
        }
    }

    /**
     * Downloads the PDF off the main thread into the cache directory. It holds the activity
     * weakly, so a closed screen can be collected while the download runs.
     */
    private static class PreviewBoletoPdfAsyncTask extends AsyncTask<String, Void, File> {
        private WeakReference<CompleteUnidentifiedBoletoActivity> activityReference;

        PreviewBoletoPdfAsyncTask(CompleteUnidentifiedBoletoActivity context) {
            activityReference = new WeakReference<>(context);
        }

        @Override
        protected File doInBackground(String... params) {
            // A new client is created for each download; the url comes from the first parameter.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(params[0]).build();
            ResponseBody body = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                Response response = client.newCall(request).execute();
                // A non-2xx response is closed and yields null, so onPostExecute only hides
                // progress.
                if (!response.isSuccessful()) {
                    response.close();
                    return null;
                }
                body = response.body();
                if (body == null) {
                    return null;
                }
                inputStream = body.byteStream();
                // The cache directory comes from the referenced activity; the file is overwritten
                // on every download.
                File file = new File(activityReference.get().getCacheDir(), FILENAME);
                outputStream = new FileOutputStream(file);
                // Copies the body in 1 KB chunks until read returns -1 at end of stream.
                byte[] b = new byte[1024];
                int len;
                // 从 body 读取数据进行写入到outputStream
                while ((len = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, len);
                }
                return file;
            } catch (Exception e) {
                // Any failure during the request or copy yields null, and no PDF is shown.
                e.printStackTrace();
                return null;
            } finally {
                // Each stream is closed in its own try so a failure closing one still closes the
                // other and the body.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (body != null) {
                    body.close();
                }
            }
        }

        @Override
        protected void onPostExecute(File result) {
            // Runs on the main thread. If the activity is gone, nothing is touched.
            CompleteUnidentifiedBoletoActivity activity = activityReference.get();
            // 页面已被回收
            if (activity == null) {
                return;
            }
            // 隐藏进度条
            activity.hideLoadingProgress();
            // 加载pdf
            if (result != null) {
                // A null file leaves the PDF view visible but empty.
                activity.openPdfFile(result);
            }
        }
    }

    private void openPdfFile(File file) {
        if (pdfView != null) {
            // After rendering, the page is scaled to the view width; a tap opens the full preview.
            pdfView.fromFile(file)
                    .onRender((nbPages, pageWidth, pageHeight) -> {
                        // 缩放至适合宽度
                        pdfView.fitToWidth();
                    })
                    .load();
            // 点击pdf页面 大图查看pdf
            pdfView.setOnClickListener((v) -> {
                openPreviewBoletoPdfActivity();
            });
        }
    }

    private void openPreviewBoletoPdfActivity() {
        // The bundle carries no extras, so no file path is passed to the preview screen.
        Bundle bundle = new Bundle();
        PreviewBoletoPdfActivity.openActivity(this, bundle);
    }

    @Override
    public void updateBoletoInfoEmailSuccess(UpdateBoletoInfoResponse response) {
        // The refresh event is posted before finish so other subscribers can reload their boleto
        // list.
        hideLoadingProgress();
        DTLog.showMessageShort(this, getString(R.string.update_boleto_info_email_success));
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_BOLETO_REUSLT_LIST));
        finish();
    }

    @OnClick({R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Re-checked here so a tap never sends a request that fails the current modifyType
                // rules, and never without a loaded bean.
                if (checkInputOk() && dataBean != null) {
                    // 更新
                    BuriedPointManager.getInstance(this).buriedPoint("boleto_complete");
                    showLoadingProgress();
                    UpdateBoletoInfoRequest updateBoletoInfoRequest = new UpdateBoletoInfoRequest();
                    updateBoletoInfoRequest.id = boletoId;
                    updateBoletoInfoRequest.boletoRemark = etName.getText().toString();
                    // Type "1" sends amount and date, "2" only the date, and "0" only the id and
                    // remark, so locked values are left out of the request.
                    if (TextUtils.equals("1", modifyType)) {
                        // The amount is sent as digits only, e.g. "1,234.56" becomes "123456",
                        // matching the cent units loaded in initView.
                        updateBoletoInfoRequest.currencyAmount = getInputAmount();
                        try {
                            // Sent as epoch milliseconds in string form; checkInputOk has already
                            // accepted this text, so the parse matches the validated date.
                            updateBoletoInfoRequest.expirationDate =
                                    String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals("2", modifyType)) {
                        try {
                            updateBoletoInfoRequest.expirationDate =
                                    String.valueOf(sdfText.parse(etDate.getText().toString()).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    updateBoletoInfoEmailPresenter.updateBoletoInfo(updateBoletoInfoRequest);
                }
                break;
        }
    }

    private void initTitleBar() {
        // The right button opens a sheet whose only option leads to the delete confirmation, and
        // only when a boleto id is present.
        titleBar.setBackClickListener(this::finish);
        titleBar.setRightImageRound(false);
        titleBar.setRightClickListener(() -> {
            // 删除
            if (!TextUtils.isEmpty(boletoId)) {
                BuriedPointManager.getInstance(this).buriedPoint("boleto_complete_more");
                // The sheet is built once and reused on later taps.
                if (bottomSheetOptionDialog == null) {
                    bottomSheetOptionDialog = new BottomSheetOptionDialog.Builder(this, R.style.myDialog)
                            .setLeftImageResource(R.drawable.ic_delete_background_tip)
                            .setLeftText(getString(R.string.Delete))
                            .setLeftListener(v -> {
                                bottomSheetOptionDialog.dismiss();
                                showDeleteConfirmDialog();
                            })
                            .create();
                }
                bottomSheetOptionDialog.show();
            }
        });
    }

    /**
     * Built once and reused. It cannot be cancelled by outside touch, so the user must pick delete
     * or cancel.
     */
    private void showDeleteConfirmDialog() {
        if (deleteConfirmDialog == null) {
            GradientDrawable gradientDrawable =
                    (GradientDrawable) getDrawable(R.drawable.bg_background_tip_2_radius_23);
            deleteConfirmDialog = new OptionConfirmDialog.Builder(this, R.style.myDialog)
                    .setTitle(getResources().getString(R.string.complete_or_unbolock_boleto_delete_dialog_title))
                    .setTopButton(getResources().getString(R.string.Excluir))
                    .setTopButtonBgDrawable(gradientDrawable)
                    .setBottomButton(getResources().getString(R.string.cancel))
                    .setShowClose(false)
                    .setCanCancel(false)
                    .setTopButtonListener(() -> {
                        // Confirming dismisses the dialog first, then sends the delete with a
                        // progress indicator; deleteBoletoInfoSuccess completes the flow.
                        BuriedPointManager.getInstance(CompleteUnidentifiedBoletoActivity.this)
                                .buriedPoint("complete_delete_confirm");
                        if (deleteConfirmDialog != null) {
                            deleteConfirmDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(boletoId)) {
                            showLoadingProgress();
                            DeleteBoletoInfoRequest deleteBoletoInfoRequest = new DeleteBoletoInfoRequest();
                            deleteBoletoInfoRequest.id = boletoId;
                            deleteBoletoInfoPresenter.deleteUnIdentifyBolote(deleteBoletoInfoRequest);
                        }
                    })
                    .setBottomButtonListener(() -> {
                        BuriedPointManager.getInstance(CompleteUnidentifiedBoletoActivity.this)
                                .buriedPoint("complete_delete_cancel");
                        if (deleteConfirmDialog != null) {
                            deleteConfirmDialog.dismiss();
                        }
                    })
                    .create();
        }
        deleteConfirmDialog.show();
    }

    @Override
    public void deleteBoletoInfoSuccess(DeleteBoletoInfoResponse response) {
        // Delete posts the same refresh event as update, then closes the screen.
        hideLoadingProgress();
        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.REFRESH_BOLETO_REUSLT_LIST));
        finish();
    }

    /**
     * Fits wide pages to the screen with pinch zoom but no on-screen zoom buttons.
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // 支持视口元标记
        webSettings.setUseWideViewPort(true);
        // 加载网页, 使其适合屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 支持加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Cached resources are used even when expired; the network is used only for missing ones.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);

        // 设置webview链接点击后的跳转事件
        webView.setWebViewClient(new WebViewClient() {
            // Returning true cancels every in-page navigation, so the view always stays on the
            // loaded content url.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截网页跳转
                return true;
            }
        });
    }

    /**
     * 校验输入是否有效
     */
    private boolean checkInputOk() {
        // "0" requires only the name. Any other value requires date and name, and only "1" also
        // requires a non-zero amount.
        if (TextUtils.equals("0", modifyType)) {
            return checkNameInputOk();
        } else {
            boolean b = checkDateInputOk() && checkNameInputOk();
            if (TextUtils.equals(modifyType, "1")) {
                b &= checkValueInputOk();
            }
            return b;
        }
    }

    /**
     * 获取不带点和","的输入值
     */
    private String getInputAmount() {
        // Returns null for an empty field, otherwise the text with all ',' and '.' removed, e.g.
        // "1.234,56" becomes "123456".
        String inputAmount = null;
        if (!TextUtils.isEmpty(etValue.getText().toString())) {
            inputAmount = etValue.getText().toString().replaceAll(",", "").replaceAll("\\.", "");
        }
        return inputAmount;
    }

    private boolean checkNameInputOk() {
        return !TextUtils.isEmpty(etName.getText().toString());
    }

    private boolean checkValueInputOk() {
        boolean result = false;
        try {
            // Values that are empty, zero (e.g. "0,00" becomes "000") or not parseable as a long
            // fail. A NumberFormatException from non-digits or overflow is treated as invalid.
            if (!TextUtils.isEmpty(getInputAmount())
                    && Long.parseLong(getInputAmount()) != 0) {
                result = true;
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    private boolean checkDateInputOk() {
        // Only exactly eight characters can match dd/MM/yy, so "1/3/24" is rejected before
        // parsing.
        if (etDate.getText().toString().length() != 8) {
            return false;
        }

        try {
            // The parser is lenient, so "31/02/24" parses to 2 March and reformats as "02/03/24".
            // The round-trip comparison rejects such rolled-over dates.
            Date date = sdfText.parse(etDate.getText().toString());
            if (!TextUtils.equals(sdfText.format(date), etDate.getText().toString())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    @Override
    public void basicFailure(String response) {
        // Shared failure path for all three presenters; it hides progress and shows the server
        // message when one is given.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(response)) {
            DTLog.showMessageShort(this, response);
        }
    }

    @Override
    public void tokenUnUsed(String response) {
        // The expired-session path opens the guide screen and then clears the stored user data.
        hideLoadingProgress();
        if (!TextUtils.isEmpty(response)) {
            DTLog.showMessageShort(this, response);
        }
        // 跳转到引导页 清除本地登陆信息
        Bundle bundle = new Bundle();
        GuideActivity.openActivityOut(this, bundle);
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenters are unsubscribed so late replies do not reach this activity after
        // destruction.
        updateBoletoInfoEmailPresenter.unSubscribe();
        deleteBoletoInfoPresenter.unSubscribe();
        queryEmailDetailByBoletoIdPresenter.unSubscribe();
        if (mHandler != null) {
            // Removes both the delayed runnable and any queued hide message, so validation never
            // runs after views are unbound below.
            mHandler.removeCallbacksAndMessages(null);
        }
        bind.unbind();
    }
}
