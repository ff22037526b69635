/*
 * Lets the user choose between two document types, shown as two TextViews, and submit the choice.
 * The selected type is kept as the chosen TextView's text. The view that is not chosen gets a
 * plain color and the chosen one gets the theme color. onCreate preselects CNH only when the given
 * type matches the CNH string resource; any other input selects RG. Submit passes the current type
 * to the listener and leaves the dialog open.
 */
package com.jaldevex.android.client.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jaldevex.android.client.R;

public class SelectDocumentTypeDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private TextView tvRg, tvCnh;
    private String mSelectType;
    private SelectDocumentListener mSelectDocumentListener;

    public SelectDocumentTypeDialog(Context context, String selectType, SelectDocumentListener selectDocumentListener) {
        super(context, R.style.myDialog);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        this.mContext = (Activity) context;
        // Upper-cased so that, for example, "cnh" can match the resource text; a null or empty
        // value leaves mSelectType null.
        if (!TextUtils.isEmpty(selectType)) mSelectType = selectType.toUpperCase();
        mSelectDocumentListener = selectDocumentListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_document_type);
        tvRg = findViewById(R.id.tv_rg);
        tvCnh = findViewById(R.id.tv_cnh);
        tvRg.setOnClickListener(this);
        tvCnh.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // Null, empty or unmatched types all fall through to RG, so one option is always selected
        // once the views exist.
        if (TextUtils.equals(mContext.getString(R.string.document_cnh), mSelectType)) {
            selectDocument(false);
        } else {
            selectDocument(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                mSelectDocumentListener.onSelectType(mSelectType);
                break;
            case R.id.tv_rg:
                // A tap on the option that is already chosen is skipped, so its color and value
                // are left as they are.
                if (!TextUtils.equals(mSelectType, tvRg.getText().toString())) {
                    selectDocument(true);
                }
                break;
            case R.id.tv_cnh:
                if (!TextUtils.equals(mSelectType, tvCnh.getText().toString())) {
                    selectDocument(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * mSelectType is replaced with the on-screen label, so what the listener receives is the
     * TextView text, not the string given to the constructor.
     */
    private void selectDocument(boolean isRg) {
        if (isRg) {
            mSelectType = tvRg.getText().toString();
            tvRg.setTextColor(mContext.getResources().getColor(R.color.theme3));
            tvCnh.setTextColor(mContext.getResources().getColor(R.color.tv_color_27));
        } else {
            mSelectType = tvCnh.getText().toString();
            tvRg.setTextColor(mContext.getResources().getColor(R.color.tv_color_27));
            tvCnh.setTextColor(mContext.getResources().getColor(R.color.theme3));
        }
    }

    public interface SelectDocumentListener {
        void onSelectType(String type);
    }
}
