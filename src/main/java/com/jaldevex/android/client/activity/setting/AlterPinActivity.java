/*
 * Shows one row with an icon and an "Alter PIN" label, filled in by findViewById after the layout
 * is bound. Tapping the row opens PassCodeSettingActivity and finishes this screen, so pressing
 * back there does not return here.
 */
package com.jaldevex.android.client.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zenvifen.ui.activity.MutualBaseActivity;
import cn.com.zenvifen.ui.view.TitleBar;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.util.SetTextOrImageUtil;

public class AlterPinActivity extends MutualBaseActivity {

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.include_base_iv_tv_alter_pin) LinearLayout llAlterPin;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AlterPinActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_alter_pin);
        // The Unbinder returned here is not kept, so the bindings are never released explicitly.
        ButterKnife.bind(this);
        initToolBar();
        findViewById();
    }

    /**
     * A private helper of its own, not an override of Activity.findViewById. It looks up the icon
     * and text inside the included row, sets them through SetTextOrImageUtil and then recolours
     * the text.
     */
    private void findViewById() {
        ImageView ivIcon = llAlterPin.findViewById(R.id.include_base_iv_tv_icon);
        TextView tvText = llAlterPin.findViewById(R.id.include_base_iv_tv_text);
        SetTextOrImageUtil.setTextAndImage(AlterPinActivity.this, ivIcon, tvText, R.drawable.icon_me_setting_refesh, R.string.Alter_PIN);
        tvText.setTextColor(ContextCompat.getColor(this,R.color.tv_color_12));
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    private void initToolBar() {
        titleBar.setBackClickListener(this::finish);
    }

    @OnClick(R.id.include_base_iv_tv_alter_pin)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_base_iv_tv_alter_pin:
                PassCodeSettingActivity.openActivity(AlterPinActivity.this, new Bundle());
                // Finishing here takes this screen off the back stack once the passcode screen
                // opens.
                finish();
                break;
            default:
                break;
        }
    }
}
