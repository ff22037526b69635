/*
 * Shows a fixed, content-sized dialog that explains password safety. Its body text joins two
 * string resources and sets the second part in a medium sans-serif face. The button and the delete
 * icon both close the dialog.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaldevex.android.client.R;

public class PasswordSafeDialog extends Dialog {

    public PasswordSafeDialog(Context context) {
        super(context, R.style.myDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password_safe);

        // Set after setContentView so that the window wraps the inflated layout.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        String safeLeft = getContext().getString(R.string.password_safe_dialog_safe_content_left);
        String safeRight = getContext().getString(R.string.password_safe_dialog_safe_content_right);
        SpannableString spannableString = new SpannableString(safeLeft + safeRight);
        TypefaceSpan span = new TypefaceSpan("sans-serif-medium");
        // The span covers only the right-hand string: for a left string of 3 chars and a right
        // string of 5, it runs from index 3 to 8.
        spannableString.setSpan(span, safeLeft.length(), safeLeft.length() + safeRight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tvSafeContent = findViewById(R.id.tv_safe_content);
        tvSafeContent.setText(spannableString);

        // Neither control has any other effect, so closing the dialog is the only outcome.
        findViewById(R.id.btn_understand).setOnClickListener(v -> dismiss());
        findViewById(R.id.iv_delete).setOnClickListener(v -> dismiss());
    }
}
