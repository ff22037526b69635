/*
 * Lets the user pick how the app is locked (none, fingerprint or PIN) and shows the masked phone
 * number on the SMS row. onCreate asks GetUserInfoPresenter for the user, and getUserInfoSuccess
 * copies the server's lock type into checkLockType and UserLocalData and ticks the matching row. A
 * row tap, a biometric success, a PIN activity result or an RxBus event sets checkLockType and
 * sends a save through SaveLockPresenter. saveLockSuccess then reads checkLockType, not the
 * response, to decide which flags to store and which tick to show. Every save request carries the
 * user id, which is only known after the user fetch.
 */
package com.jaldevex.android.client.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.common.DTLog;
import cn.com.zenvifen.httpclient.network.model.CommonUserRequest;
import cn.com.zenvifen.httpclient.network.model.GetUserInfoResponse;
import cn.com.zenvifen.httpclient.network.model.SaveLockResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.util.Event;
import cn.com.zenvifen.ui.util.RxBusUtil;
import cn.com.zenvifen.ui.view.TitleBar;

import com.solnevel.biometriclib.BiometricPromptManager;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.guide.GuideActivity;
import com.jaldevex.android.client.listener.GetUserInfoListener;
import com.jaldevex.android.client.listener.SaveLockListener;
import com.jaldevex.android.client.presenter.GetUserInfoPresenter;
import com.jaldevex.android.client.presenter.SaveLockPresenter;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.jaldevex.android.client.util.SetTextOrImageUtil;
import com.youngfeng.snake.annotations.EnableDragToClose;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 安全设置
 */
@EnableDragToClose
public class SecuritySettingActivity extends MutualBaseActivity implements GetUserInfoListener, SaveLockListener {

    /**
     * User record from the last getUserInfoSuccess; null until that fetch returns.
     */
    GetUserInfoResponse.DataBean data;
    private GetUserInfoPresenter getUserInfoPresenter;
    private SaveLockPresenter saveLockPresenter;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.include_base_first_rl)
    RelativeLayout rlIncludeBaseFirst;
    @BindView(R.id.include_base_first_rl_two)
    RelativeLayout rlIncludeBaseFirstTwo;
    @BindView(R.id.include_base_first_rl_three)
    RelativeLayout rlIncludeBaseFirstThree;
    @BindView(R.id.include_base_first_rl_four)
    RelativeLayout rlIncludeBaseFirstFour;
    /**
     * Status text of the fourth (SMS) row, replaced by the masked mobile number once the user is
     * loaded.
     */
    TextView tvSmsStatus;
    /**
     * Tick icons of the none, fingerprint and PIN rows; only their visibility is ever changed.
     */
    private ImageView ivNoneCheck;
    private ImageView ivFingerPrintCheck;
    private ImageView ivPassCodeCheck;
    @BindView(R.id.view_divider_finger)
    View viewDividerFinger;
    private Subscription subscription;
    /**
     * Current lock type: 0 none, 1 fingerprint, 3 PIN, with 2 shown as none. It is read by onClick
     * to skip re-selecting the active lock and by saveLockSuccess to choose what to store.
     */
    private int checkLockType;
    /**
     * Server user id copied in getUserInfoSuccess; it stays 0 until then and is sent with every
     * save request.
     */
    private int id;
    /**
     * PIN from the last PIN event or activity result; saveLockSuccess stores it locally when the
     * lock type is 3.
     */
    String pinCode;
    Unbinder unbinder;
    TextView tvFingerPrintStatus;
    TextView tvPassCodeStatus;
    TextView tvNoneStatus;
    BiometricPromptManager biometricPromptManager;
    /**
     * Set in findViewById from device biometric support; when false, the fingerprint row and its
     * divider are hidden.
     */
    boolean biometricPromptEnable;

    /**
     * Starts this screen with the given bundle attached as the "bundle" extra.
     */
    public static void openActivity(Context mContext, Bundle bundle){
        Intent intent = new Intent(mContext, SecuritySettingActivity.class);
        intent.putExtra("bundle",bundle);
        mContext.startActivity(intent);
    }
    @Override
    protected void initVariables() {
        // Creates the biometric manager and both presenters with this activity as their listener.
        // checkLockType starts from the cached lock type, so taps behave sensibly before the
        // server answer arrives.
        super.initVariables();
        biometricPromptManager = BiometricPromptManager.from(this);
        getUserInfoPresenter  = new GetUserInfoPresenter(this, Injection.provideUserRepository(this),this);
        saveLockPresenter = new SaveLockPresenter(this, Injection.provideUserRepository(this),this);
        checkLockType = UserLocalData.getInstance(this).getLockType();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the generated binding finds the views and
        // wires the row clicks to onClick.
        setContentView(R.layout.activity_security_setting);
        unbinder = ButterKnife.bind(this);
        BuriedPointManager.getInstance(this).buriedPoint("p_security");
        initToolBar();
        // Must run after bind, because it searches inside the bound row layouts.
        findViewById();
    }

    /**
     * All four rows reuse one included layout, so the same child ids are looked up inside each row
     * to reach its icon, label and status text, plus a tick icon for the first three rows. Each
     * row is then filled with a fixed icon, label and status string.
     */
    private void findViewById() {
        ImageView ivFingerPrintIcon = rlIncludeBaseFirst.findViewById(R.id.include_base_first_rl_iv);
        TextView tvFingerPrintLabel = rlIncludeBaseFirst.findViewById(R.id.include_base_first_rl_tv);
        tvFingerPrintStatus = rlIncludeBaseFirst.findViewById(R.id.include_base_first_rl_two_tv);

        ImageView ivPassCodeIcon = rlIncludeBaseFirstTwo.findViewById(R.id.include_base_first_rl_iv);
        TextView tvPassCodeLabel = rlIncludeBaseFirstTwo.findViewById(R.id.include_base_first_rl_tv);
        tvPassCodeStatus = rlIncludeBaseFirstTwo.findViewById(R.id.include_base_first_rl_two_tv);

        ImageView ivNoneIcon = rlIncludeBaseFirstThree.findViewById(R.id.include_base_first_rl_iv);
        TextView tvNoneLabel = rlIncludeBaseFirstThree.findViewById(R.id.include_base_first_rl_tv);
        tvNoneStatus= rlIncludeBaseFirstThree.findViewById(R.id.include_base_first_rl_two_tv);

        ImageView ivSmsIcon = rlIncludeBaseFirstFour.findViewById(R.id.include_base_first_rl_iv);
        TextView tvSmsLabel = rlIncludeBaseFirstFour.findViewById(R.id.include_base_first_rl_tv);
        tvSmsStatus= rlIncludeBaseFirstFour.findViewById(R.id.include_base_first_rl_two_tv);

        ivFingerPrintCheck = rlIncludeBaseFirst.findViewById(R.id.include_base_first_rl_check_iv);
        ivPassCodeCheck = rlIncludeBaseFirstTwo.findViewById(R.id.include_base_first_rl_check_iv);
        ivNoneCheck = rlIncludeBaseFirstThree.findViewById(R.id.include_base_first_rl_check_iv);
        SetTextOrImageUtil.setTextAndImage(SecuritySettingActivity.this, ivFingerPrintIcon, tvFingerPrintLabel, tvFingerPrintStatus, R.drawable.me_security_touchid_small, R.string.finger_print, R.string.off);
        SetTextOrImageUtil.setTextAndImage(SecuritySettingActivity.this, ivPassCodeIcon, tvPassCodeLabel, tvPassCodeStatus, R.drawable.icon_pin_pin, R.string.PIN, R.string.on);
        SetTextOrImageUtil.setTextAndImage(SecuritySettingActivity.this, ivNoneIcon, tvNoneLabel, tvNoneStatus, R.drawable.icon_pin_none, R.string.Nenhuma, R.string.on);
        SetTextOrImageUtil.setTextAndImage(SecuritySettingActivity.this, ivSmsIcon, tvSmsLabel, tvSmsStatus, R.drawable.icon_pin_massage, R.string.verify_sms, R.string.Desligado);
        // Without biometric support, the divider is hidden here and the fingerprint row is hidden
        // just below.
        if (biometricPromptManager.isBiometricPromptEnable()){
            biometricPromptEnable = true;
            viewDividerFinger.setVisibility(View.VISIBLE);
        }else{
            biometricPromptEnable = false;
            viewDividerFinger.setVisibility(View.GONE);
        }
        rlIncludeBaseFirst.setVisibility(biometricPromptEnable==false?View.GONE:View.VISIBLE);
    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        // The back arrow reports "back_button" through BuriedPointManager before closing the
        // screen.
        titleBar.setBackClickListener(() -> {
            BuriedPointManager.getInstance(this).buriedPoint("back_button");
            finish();
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user fetch is answered through the listener methods below; it needs the presenter
        // created in initVariables.
        getUserInfoPresenter.getUser();
        receiveEvent();
    }


    /*
    @ param
    事件监听
    */

    private void receiveEvent(){
        // Listens on the shared RxBus for lock events; onDestroy releases the subscription.
        subscription = RxBusUtil.getDefault()
                .toObservable(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        switch (event.getFlag()) {
                            // A PIN set on another screen arrives in the event's nick_name field
                            // and is saved as lock type 3, the same as the activity-result path.
                            case CommonConstant.RequestCode.PIN_SETTING_SUCCESS:
                                pinCode= event.nick_name;
                                CommonUserRequest modifyLockRequest1 = new CommonUserRequest();
                                modifyLockRequest1.lockType = 3;
                                modifyLockRequest1.lockCode = pinCode;
                                modifyLockRequest1.id = id;
                                saveLockPresenter.saveLock(modifyLockRequest1);
                                checkLockType = 3;
                                break;
                            // A reset only updates the ticks and checkLockType on this screen;
                            // nothing is sent to the server here.
                            case CommonConstant.RequestCode.RESET_APP_LOCK:
                                ivNoneCheck.setVisibility(View.VISIBLE);
                                ivFingerPrintCheck.setVisibility(View.GONE);
                                ivPassCodeCheck.setVisibility(View.GONE);
                                checkLockType = 0;
                                break;
                        }
                    }
                });
    }



    /*
    @ param
    点击事件
    */

    @OnClick({R.id.include_base_first_rl, R.id.include_base_first_rl_two, R.id.include_base_first_rl_three, R.id.include_base_first_rl_four})
    public void onClick(View view) {
        switch (view.getId()) {
            // Without a stored password the user is sent to set one first. Otherwise biometric
            // authentication runs only when fingerprint is not already the lock, so tapping the
            // active row does nothing.
            case R.id.include_base_first_rl:
                BuriedPointManager.getInstance(this).buriedPoint("security_touchid");
                if (!isHasPassword()) {
                    SetPasswordWithThirdLoginActivity.openActivity(this, new Bundle());
                } else {
                    //安全设置，必须输入密码，才可以再进行其他操作
                    if (checkLockType != 1) {
                        authFinger(this);
                    }
                }
                break;
            case R.id.include_base_first_rl_two:
                BuriedPointManager.getInstance(this).buriedPoint("security_pin");
                if (!isHasPassword()) {
                    SetPasswordWithThirdLoginActivity.openActivity(this, new Bundle());
                } else {
                    //安全设置，必须输入密码，才可以再进行其他操作
                    if (checkLockType != 3) {
                        Intent intent = new Intent(SecuritySettingActivity.this, PassCodeSettingActivity.class);
                        startActivityForResult(intent, CommonConstant.RequestCode.PIN_SETTING_SUCCESS);
                    } else {
                        AlterPinActivity.openActivity(SecuritySettingActivity.this, new Bundle());
                    }
                }
                break;
            case R.id.include_base_first_rl_three:
                BuriedPointManager.getInstance(this).buriedPoint("security_nenhuma");
                // Choosing none needs no password check. checkLockType is set to 0 before the save
                // so that saveLockSuccess clears both the finger and PIN flags.
                checkLockType =0;
                CommonUserRequest commonUserRequest = new CommonUserRequest();
                commonUserRequest.lockType = 0;
                commonUserRequest.id = id;
                saveLockPresenter.saveLock(commonUserRequest);
                break;
            case R.id.include_base_first_rl_four:
                BuriedPointManager.getInstance(this).buriedPoint("security_sms");
                if (!isHasPassword()) {
                    SetPasswordWithThirdLoginActivity.openActivity(this, new Bundle());
                } else {
                    // Opens password verification with MODIFY_TYPE 1; this row has no tick icon
                    // and does not touch checkLockType.
                    Bundle bundle = new Bundle();
                    bundle.putInt("MODIFY_TYPE", 1);
                    PasswordVerifyActivity.openActivity(this, bundle);
                }
                break;
        }
    }


    @Override
    public void getUserInfoSuccess(GetUserInfoResponse roleMessageBaseResponse) {
        data = roleMessageBaseResponse.getData();
        String mobile = data.getMobile();
        // Numbers of five or more characters keep the first three and last two characters. For
        // example, 11987654321 becomes 119***21, while shorter numbers are shown unchanged. An
        // empty number leaves the default status text.
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 5) {
            mobile = mobile.substring(0, 3) + "***" + mobile.substring(mobile.length() - 2);
        }
        if (!TextUtils.isEmpty(mobile)) {
            tvSmsStatus.setText(mobile);
        }
        id = data.getId();
        //0:未设置;1:指纹锁;3:pin锁
        this.checkLockType = data.getLockType();
        // The server value overwrites the cached lock type.
        UserLocalData.getInstance(this).setLockType(checkLockType);
        // This only makes one tick visible. Type 2, and a fingerprint lock on a device without
        // biometric support, both show the none tick; any other value shows nothing.
        switch (checkLockType) {
            case 0:
                ivNoneCheck.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (!biometricPromptManager.isBiometricPromptEnable()) {
                    ivNoneCheck.setVisibility(View.VISIBLE);
                }else {
                    ivFingerPrintCheck.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                ivNoneCheck.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivPassCodeCheck.setVisibility(View.VISIBLE);
                break;
        }
    }


    /*
    @ param
    指纹识别录入(BiometricPrompt)
    */

    private void authFinger(Activity activity){
        // Shows the biometric prompt. The first callback argument and the failure, error and
        // cancel callbacks all set the finger-needed flag to false; only onSucceeded saves lock
        // type 1.
        BiometricPromptManager.from(activity).authenticate(() -> UserLocalData.getInstance(this).setIsFingerNeed(false), new BiometricPromptManager.OnBiometricIdentifyCallback() {

                @Override
                public void onUsePassword(boolean isPassCodeNeed) {
                    // Choosing the password option opens PIN verification and leaves the lock type
                    // unchanged.
                    PassCodeVerifyActivity.openActivity(activity, new Bundle());
                }

                @Override
                public void onSucceeded() {
                    BuriedPointManager.getInstance(activity).buriedPoint("security_touchid_success");
                    CommonUserRequest commonUserRequest = new CommonUserRequest();
                    commonUserRequest.lockType = 1;
                    commonUserRequest.id = id;
                    saveLockPresenter.saveLock(commonUserRequest);
                    checkLockType = 1;
                }

                @Override
                public void onFailed() {
                    UserLocalData.getInstance(SecuritySettingActivity.this).setIsFingerNeed(false);
                }

                @Override
                public void onError(int code, String reason) {
                    UserLocalData.getInstance(SecuritySettingActivity.this).setIsFingerNeed(false);
                }

                @Override
                public void onCancel() {
                    UserLocalData.getInstance(SecuritySettingActivity.this).setIsFingerNeed(false);
                }
            },
            false,
            false);
    }

    /*
          @ param
          判断用户现在是否输入了密码，未输入设置密码，输入了直接进行其他安全操作
          */
    public Boolean isHasPassword() {
        String currentPassword = UserLocalData.getInstance(this).getCurrentPassword();
        // An empty stored password and the literal text "null" both count as having no password.
        if (TextUtils.isEmpty(currentPassword) || "null".equals(currentPassword)) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void saveLockSuccess(SaveLockResponse saveLockResponse) {
        // Each branch writes the lock type and the finger and PIN flags to UserLocalData and shows
        // only the matching tick. Type 2 or any other value changes nothing but the delayed hide
        // below.
        switch (checkLockType) {
            case 0:
                UserLocalData.getInstance(SecuritySettingActivity.this).setLockType(0);
                ivNoneCheck.setVisibility(View.VISIBLE);
                UserLocalData.getInstance(SecuritySettingActivity.this).setIsFingerNeed(false);
                ivFingerPrintCheck.setVisibility(View.GONE);
                UserLocalData.getInstance(SecuritySettingActivity.this).setIsPassCodeNeed(false);
                ivPassCodeCheck.setVisibility(View.GONE);
                checkLockType = 0;
                break;
            case 1:
                //设置指纹锁成功
                UserLocalData.getInstance(SecuritySettingActivity.this).setLockType(1);
                ivNoneCheck.setVisibility(View.GONE);
                DTLog.showMessageShort(SecuritySettingActivity.this, getResources().getString(R.string.touch_id_success));
                UserLocalData.getInstance(SecuritySettingActivity.this).setIsFingerNeed(true);
                ivFingerPrintCheck.setVisibility(View.VISIBLE);
                UserLocalData.getInstance(SecuritySettingActivity.this).setIsPassCodeNeed(false);
                ivPassCodeCheck.setVisibility(View.GONE);
                checkLockType = 1;
                break;
            case 3:
                //设置PIN锁成功
                UserLocalData.getInstance(SecuritySettingActivity.this).setLockType(3);
                ivNoneCheck.setVisibility(View.GONE);
                UserLocalData.getInstance(SecuritySettingActivity.this).setIsFingerNeed(false);
                ivFingerPrintCheck.setVisibility(View.GONE);
                UserLocalData.getInstance(SecuritySettingActivity.this).setIsPassCodeNeed(true);
                ivPassCodeCheck.setVisibility(View.VISIBLE);
                // Stores the PIN that was sent with this save request.
                UserLocalData.getInstance(SecuritySettingActivity.this).setCurrentPassCode(pinCode);
                checkLockType = 3;
                break;
        }
        // The loading indicator is hidden 2000 ms later on the main thread rather than at once.
        new Handler().postDelayed(this::hideLoadingProgress, 2000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CommonConstant.RequestCode.PIN_SETTING_SUCCESS){
            // Only result code 0 with a data intent counts as a new PIN. Its PIN_SET_SUCCESS_CODE
            // extra is saved as lock type 3, mirroring the RxBus path.
            if(resultCode == 0 && data!= null){
                pinCode= data.getStringExtra("PIN_SET_SUCCESS_CODE");
                CommonUserRequest commonUserRequest = new CommonUserRequest();
                commonUserRequest.lockType = 3;
                commonUserRequest.lockCode = pinCode;
                commonUserRequest.id = id;
                saveLockPresenter.saveLock(commonUserRequest);
                checkLockType = 3;
            }
        }
    }


    @Override
    public void basicFailure(String msg) {
        hideLoadingProgress();
        DTLog.showMessageShort(this,msg);
    }

    @Override
    public void tokenUnUsed(String msg) {
        // Shows the message, opens the guide screen and then clears the stored user info.
        hideLoadingProgress();
        DTLog.showMessageShort(this, msg);
        GuideActivity.openActivityOut(this, new Bundle());
        UserLocalData.getInstance(this).clearUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Releases the view bindings and the RxBus subscription; both were created during initView
        // and onCreate.
        super.onDestroy();
        unbinder.unbind();
        subscription.unsubscribe();
    }

}
