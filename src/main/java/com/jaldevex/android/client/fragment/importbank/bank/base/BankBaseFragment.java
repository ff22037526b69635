/*
 * Base for bank-login input fragments. It reads a prepared SaveUserConnectionRequest and a retry
 * account from the arguments, and builds an RSA cipher from the shared public-key constant for
 * subclasses to use. Subclasses check their own fields in checkInputVerify and turn them into a
 * request in makeRequest. The host activity is taken as the ImportAccountInputListener when the
 * fragment attaches.
 */
package com.jaldevex.android.client.fragment.importbank.bank.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.zenvifen.comm.secret.security.RSACipherStrategy;
import cn.com.zenvifen.comm.util.CommonConstant;
import cn.com.zenvifen.httpclient.network.model.SaveUserConnectionRequest;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;

import com.jaldevex.android.client.ui.PasswordSafeDialog;

public abstract class BankBaseFragment extends AbstractBaseFragment {

    protected ImportAccountInputListener mInputListener;

    protected SaveUserConnectionRequest saveUserConnectionRequest;

    protected RSACipherStrategy rsaCipherStrategy;

    protected PasswordSafeDialog passwordSafeDialog;

    protected String account;

    protected int bankId;

    @Override
    protected void initVariables() {
        super.initVariables();
        // Without arguments, both the request and the account stay null, and subclasses must cope
        // with that.
        if (getArguments() != null) {
            saveUserConnectionRequest = (SaveUserConnectionRequest) getArguments().getSerializable("SAVE_USER_CONNECTION_REQUEST");
            account = getArguments().getString("IMPORT_ACCOUNT_RETRY_ACCOUNT");
        }
        // A fresh cipher is created on every initVariables call and loaded with the public key
        // before any subclass can use it.
        rsaCipherStrategy = new RSACipherStrategy();
        rsaCipherStrategy.initPublicKey(CommonConstant.RSA_PUCLIC_KEY);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements
        // ImportAccountInputListener.
        mInputListener = (ImportAccountInputListener) getActivity();
    }

    /**
     * 页面上的EditText是否都输入完成了
     */
    public abstract boolean checkInputVerify();

    /**
     * 从页面上获取网络请求所需要的参数，封装到同步接口的request中
     *
     * @return 同步接口的请求对象
     */
    public abstract SaveUserConnectionRequest makeRequest();

    /**
     * 隐藏当前焦点所在的软键盘
     */
    public void hideSoftInput() {
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // there is no activity or no focused view.
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    /**
     * 弹出隐私密码安全窗
     */
    public void showPasswordSafeDialog() {
        // The dialog is created lazily once and then reused; the back key or a tap outside
        // dismisses it.
        if (passwordSafeDialog == null) {
            passwordSafeDialog = new PasswordSafeDialog(getContext());
            passwordSafeDialog.setCancelable(true);
            passwordSafeDialog.setCanceledOnTouchOutside(true);
        }
        passwordSafeDialog.show();
    }

    /**
     * 输入框输入监听接口，用来通知Activity输入状态的变化
     */
    public interface ImportAccountInputListener {
        void onInputChange(boolean inputVerify);
    }

}
