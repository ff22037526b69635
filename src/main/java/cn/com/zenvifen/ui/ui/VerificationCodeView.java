/*
 * The constructor builds COUNT boxes, each taking one numeric character, and links each box to its
 * neighbours by index. A TextWatcher moves focus forward and calls checkFinish, and a key listener
 * handles delete in an empty box by clearing the previous box and focusing it. checkFinish joins
 * the boxes' text and calls the listener only when none of them is empty.
 */
package cn.com.zenvifen.ui.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of single-digit boxes for a PIN. Focus moves to the next box after a digit and back on
 * delete in an empty box; when every box holds a digit the listener gets the whole code.
 */
public class VerificationCodeView extends LinearLayout {

    /**
     * Number of boxes, and so the length of the code.
     */
    private static final int COUNT = 4;

    private final EditText[] boxes = new EditText[COUNT];
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Boxes are 48 dp squares with a sixth of that as margin on each side: at density 2 that
        // is 96 px and 16 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int margin = size / 6;
        for (int i = 0; i < COUNT; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            // A numeric keyboard with masked entry.
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // One character per box: further typing into a filled box is dropped by the filter.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only a box becoming full acts; clearing a box (length 0) does nothing here.
                    if (s.length() == 1) {
                        if (index < COUNT - 1) {
                            boxes[index + 1].requestFocus();
                        }
                        // The check runs after every box, not only the last, so completion fires
                        // whichever box is filled last.
                        checkFinish();
                    }
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Acts only when the current box is already empty; deleting the digit in a filled
                // box is left to normal editing.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    // One delete both clears the previous digit and moves there, so repeated
                    // deletes walk back one box per press.
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    private void checkFinish() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            // Any empty box ends the check without a callback.
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onComplete(code.toString());
        }
    }

    /**
     * Empties every box and puts the focus back on the first one.
     */
    public void cleanEditText() {
        for (EditText box : boxes) {
            // Clearing calls afterTextChanged with length 0, which does nothing, so cleanEditText
            // neither moves focus nor reports a code.
            box.setText("");
        }
        boxes[0].requestFocus();
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}
