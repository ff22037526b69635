/*
 * Shows the outcome of an account import. `initVariables` reads the sync result, a trace id and an
 * optional H5 flag from the "bundle" extra. `initView` then picks a success or failure fragment
 * from `isImportSuccess`, records a matching tracking event, passes the same values to the
 * fragment as arguments and adds it to `fl_container`. On recreation, the fragment stored in the
 * saved state is reused instead of building a new one. The back key is swallowed.
 */
package com.jaldevex.android.client.activity.bank.importbank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.httpclient.network.model.GetSyncAccountResultResponse;
import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.fragment.AbstractBaseFragment;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.fragment.importbank.result.ImportAccountsFailFragment;
import com.jaldevex.android.client.fragment.importbank.result.ImportAccountsSuccessFragment;
import com.jaldevex.android.client.service.BuriedPointManager;

public class ImportAccountsResultActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private Unbinder unbinder;
    private static final String HOST_FRAGMENT = "HOST_FRAGMENT";
    private AbstractBaseFragment mHostFragment;
    private GetSyncAccountResultResponse.DataBean dataBean;
    private String connectAccountFromH5;
    private String traceId;

    /**
     * Wraps the caller's bundle under the "bundle" extra. `initVariables` reads the TRACE_ID,
     * IMPORT_ACCOUNT_RESULT and CONNECT_ACCOUNT_FROM_H5 keys from it.
     */
    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ImportAccountsResultActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // When the extra is absent, all three fields stay null, so `initView` adds no fragment.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            traceId = getIntent().getBundleExtra("bundle").getString("TRACE_ID");
            dataBean = (GetSyncAccountResultResponse.DataBean) getIntent().getBundleExtra("bundle").getSerializable("IMPORT_ACCOUNT_RESULT");
            connectAccountFromH5 = getIntent().getBundleExtra("bundle").getString("CONNECT_ACCOUNT_FROM_H5");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_import_accounts_result);
        unbinder = ButterKnife.bind(this);
        // With no result, only the empty layout and title bar are shown.
        if (dataBean != null) {
            // After recreation, the fragment saved under HOST_FRAGMENT is shown again and the
            // method returns. This stops a second result fragment from being stacked on top of the
            // restored one.
            if (savedInstanceState != null) {
                mHostFragment = (AbstractBaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, HOST_FRAGMENT);
                if (mHostFragment != null) {
                    if (!mHostFragment.isVisible()) {
                        getSupportFragmentManager().beginTransaction().show(mHostFragment).commit();
                    }
                    return;
                }
            }
            if (dataBean.isImportSuccess()) {
                mHostFragment = new ImportAccountsSuccessFragment();
                BuriedPointManager.getInstance(this).buriedPoint("p_importDone");
            } else {
                mHostFragment = new ImportAccountsFailFragment();
                BuriedPointManager.getInstance(this).buriedPoint("p_importFail");
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMPORT_ACCOUNT_RESULT", dataBean);
            // The H5 flag is forwarded only when non-empty, so for null or "" the fragment sees no
            // such key at all.
            if (!TextUtils.isEmpty(connectAccountFromH5)) {
                bundle.putString("CONNECT_ACCOUNT_FROM_H5", connectAccountFromH5);
            }
            bundle.putString("TRACE_ID", traceId);
            mHostFragment.setArguments(bundle);
            // 添加当前Fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_container, mHostFragment);
            // `commitAllowingStateLoss` lets the add go through even if the activity state has
            // already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current fragment in `outState` so the `savedInstanceState` branch of
        // `initView` can find it.
        if (mHostFragment != null) {
            getSupportFragmentManager().putFragment(outState, HOST_FRAGMENT, mHostFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on the back key-down consumes it, so the back button cannot leave this
        // screen. Other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // `unbinder` is set in `initView`, which runs before the activity can be destroyed.
        unbinder.unbind();
    }
}
