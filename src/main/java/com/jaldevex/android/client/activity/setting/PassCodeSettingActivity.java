/*
 * Lets the user set a passcode by typing it twice in a code-entry view. The first completed entry
 * is held in firstCode and the prompt changes. The second entry is compared with the first. If
 * they match, the code and an enabled flag are saved to UserLocalData, the code is posted on the
 * RxBus and put into the result intent, and the activity finishes. If they differ, an error tip
 * shows and the next entry starts a new round. ButterKnife binds the views in initView and
 * releases them in onDestroy.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.ui.VerificationCodeView;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;

public class PassCodeSettingActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.vc_pass_code_setting)
    VerificationCodeView verificationCodeView;

    @BindView(R.id.tv_pass_code_setting_tip)
    TextView tvPassCodeTip;

    @BindView(R.id.tv_pass_code_confirm_tip)
    TextView tvSecuritySetting;

    Unbinder unbinder;

    boolean is_pass_code_need;
    String currentInputCode;
    int code_error_count;
    String firstCode;
    String otherInputCode;
    /**
     * Result code passed to setResult, with the confirmed code in the intent extra
     * "PIN_SET_SUCCESS_CODE".
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * The caller's bundle is nested under the key "bundle". Because this uses startActivity, the
     * result set on success never reaches this caller.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PassCodeSettingActivity.class);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        is_pass_code_need = UserLocalData.getInstance(this).getIsPassCodeNeed();
        currentInputCode=UserLocalData.getInstance(this).getCurrentPassCode();
    }

    @Override
    protected void initView(Bundle savedInstanceStateI) {
        super.initView(savedInstanceStateI);
        setContentView(R.layout.activity_pass_code_setting);
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // content just set; the listeners added next rely on the bound fields.
        unbinder=ButterKnife.bind(this);
        initToolBar();
        findViewById();
    }

    private void findViewById(){
        // code_error_count counts entries within one round: 1 marks the first entry and 2 the
        // confirmation, after which it goes back to 0.
        verificationCodeView.setOnCodeFinishListener(content -> {
            // Clears the boxes so each entry starts empty.
            verificationCodeView.cleanEditText();
            code_error_count++;
            if (code_error_count==1){
                firstCode=content;
                tvSecuritySetting.setText(getResources().getText(R.string.digite_four_numero));
                tvPassCodeTip.setVisibility(View.GONE);
            }
            // Resetting to 0 here makes the entry after a mismatch count as a new first entry. For
            // example, 1234 then 1243 shows the tip and first prompt again, and the next entry
            // replaces firstCode.
            if (code_error_count>1){
                otherInputCode=content;
                code_error_count=0;
                BuriedPointManager.getInstance(this).buriedPoint("security_touchid_success");
                // Nothing is saved unless both entries are non-empty.
                if (!TextUtils.isEmpty(firstCode)&&!TextUtils.isEmpty(otherInputCode)){
                    if (!firstCode.equals(otherInputCode)){
                        tvPassCodeTip.setVisibility(View.VISIBLE);
                        tvSecuritySetting.setText(getResources().getText(R.string.digite_four_numero_first));
                    }else {
                        tvPassCodeTip.setVisibility(View.GONE);
                        UserLocalData.getInstance(PassCodeSettingActivity.this).setIsPassCodeNeed(true);
                        UserLocalData.getInstance(this).setCurrentPassCode(otherInputCode);
                        DTLog.showMessageShort(PassCodeSettingActivity.this,getResources().getString(R.string.pass_code_set_success));
                        // Subscribers get the PIN_SETTING_SUCCESS flag along with the new code.
                        RxBusUtil.getDefault().post(new Event(CommonConstant.RequestCode.PIN_SETTING_SUCCESS,otherInputCode));
                        Intent intent = new Intent();
                        intent.putExtra("PIN_SET_SUCCESS_CODE",otherInputCode);
                        setResult(RESULT_SUCCESS,intent);
                        finish();
                    }
                }
            }
        });
    }

    private void initToolBar(){
        titleBar.setBackClickListener(() -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound view references held by this activity.
        unbinder.unbind();
    }
}
