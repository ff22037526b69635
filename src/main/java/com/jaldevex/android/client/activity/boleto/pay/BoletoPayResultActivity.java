/*
 * Shows the outcome of a boleto payment and decides where the user goes next. The order id and a
 * success flag come from the "bundle" extra, and onCreate picks the icon, texts and analytics page
 * event from that flag. On success the forward button opens the main screen, the order list and
 * the order detail in turn. On failure it returns RESULT_OK to the caller and closes. The back key
 * is swallowed, so the screen can only be left through its buttons.
 */
package com.jaldevex.android.client.activity.boleto.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.ui.activity.MutualBaseActivity;

import com.jaldevex.android.client.MainActivity;
import com.jaldevex.android.client.R;
import com.jaldevex.android.client.activity.boleto.order.BoletoOrderDetailActivity;
import com.jaldevex.android.client.activity.boleto.order.BoletoOrderListActivity;
import com.jaldevex.android.client.service.BuriedPointManager;
import com.youngfeng.snake.annotations.EnableDragToClose;

@EnableDragToClose
public class BoletoPayResultActivity extends MutualBaseActivity {

    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_forward)
    Button btnForward;

    private Unbinder bind;
    /**
     * Null when the launch bundle is absent; the success path then does nothing on the forward
     * button.
     */
    private String orderId;
    /**
     * Defaults to false, so a launch without the bundle shows the failure variant.
     */
    private boolean success;

    public static void openActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BoletoPayResultActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Needed for the failure path to work, since its setResult only reaches a caller that started
     * this screen for a result.
     */
    public static void openActivityForResult(
            Activity context, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, BoletoPayResultActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initVariables() {
        super.initVariables();

        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            orderId = getIntent().getBundleExtra("bundle").getString("BOLETO_ORDER_ID");
            success = getIntent().getBundleExtra("bundle").getBoolean("BOLETO_PAY_RESULT");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boleto_pay_result);

        bind = ButterKnife.bind(this);

        // Reads success as set from the intent, so it must already hold that value when onCreate
        // runs.
        if (success) {
            BuriedPointManager.getInstance(this).buriedPoint("p_paysuccess");
            ivResult.setImageResource(R.drawable.ic_boleto_pay_result_success);
            tvTitle.setText(getString(R.string.boleto_pay_result_success_title));
            tvContent.setText(getString(R.string.boleto_pay_result_success_content));
            btnForward.setText(getString(R.string.boleto_pay_result_success_forward_button));
        } else {
            BuriedPointManager.getInstance(this).buriedPoint("p_payfail");
            ivResult.setImageResource(R.drawable.ic_boleto_pay_result_fail);
            tvTitle.setText(getString(R.string.boleto_pay_result_fail_title));
            tvContent.setText(getString(R.string.boleto_pay_result_fail_content));
            btnForward.setText(getString(R.string.Adicionar_outro_cartão));
        }
    }

    @OnClick({R.id.btn_forward, R.id.tv_reverse})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_forward) {
            if (success) {
                BuriedPointManager.getInstance(this).buriedPoint("pay_history");
                // 跳转到订单详情
                if (!TextUtils.isEmpty(orderId)) {
                    // The three screens open in this order so the order detail sits on top of the
                    // list, which sits on top of the main screen; with an empty orderId the button
                    // leaves the user here.
                    MainActivity.openActivity(this, new Bundle());
                    BoletoOrderListActivity.openActivity(this, new Bundle());
                    Bundle bundle = new Bundle();
                    bundle.putString("BOLETO_ORDER_ID", String.valueOf(orderId));
                    BoletoOrderDetailActivity.openActivity(this, bundle);
                    finish();
                }
            } else {
                BuriedPointManager.getInstance(this).buriedPoint("pay_addcard");
                // The caller gets RESULT_OK, which on this path means the user pressed forward
                // after a failed payment, not that the payment went through.
                setResult(RESULT_OK);
                finish();
            }
        } else if (view.getId() == R.id.tv_reverse) {
            BuriedPointManager.getInstance(this).buriedPoint("back_home");
            // Unlike the forward button, this opens the main screen without finishing this
            // activity.
            MainActivity.openActivity(this, new Bundle());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consuming the back key-down stops the default back handling; every other key still
            // reaches the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings after the base class has finished its own teardown.
        bind.unbind();
    }

}
