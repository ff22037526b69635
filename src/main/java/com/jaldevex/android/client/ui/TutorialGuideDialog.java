/*
 * Runs a full-screen, multi-step tutorial overlay and logs each page view and each "next" tap
 * through BuriedPointManager. Step one has a left page and a right page with two indicator dots.
 * Step two has a card page and a page with a time RadioGroup. The step-one "next" uses a
 * TutorialGuideDialogClickListener built with this dialog and the step-one views. The step-two
 * "next" is an inline lambda that calls the listener's onReady on its final page. show() sets
 * layout-fullscreen flags on the decor view before the dialog is shown.
 */
package com.jaldevex.android.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldevex.android.client.R;
import com.jaldevex.android.client.service.BuriedPointManager;

public class TutorialGuideDialog extends Dialog {

    private Context mContext;
    private TutorialGuideListener guideListener;

    public TutorialGuideDialog(Context context, int theme, TutorialGuideListener listener) {
        super(context, theme);
        mContext = context;
        guideListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tutorial_guide_dialog);

        // Below API 19 the window goes fully full-screen; from API 19 on only the status bar is
        // made translucent, so content can draw under it.
        if (Build.VERSION.SDK_INT < 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // MATCH_PARENT in both directions makes the overlay cover the whole screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        ConstraintLayout clStep1 = findViewById(R.id.cl_step1);
        ConstraintLayout clStep1Left = findViewById(R.id.cl_step1_left);
        ConstraintLayout clStep1Right = findViewById(R.id.cl_step1_right);
        View viewIndicator1 = findViewById(R.id.view_indicator_1);
        View viewIndicator2 = findViewById(R.id.view_indicator_2);
        TextView tvStep1Title = findViewById(R.id.tv_step1_title);
        TextView tvStep1Content = findViewById(R.id.tv_step1_content);
        TextView tvStep1Next = findViewById(R.id.tv_step1_next);

        ConstraintLayout clStep2 = findViewById(R.id.cl_step2);
        RadioGroup rgTime = findViewById(R.id.radio_group);
        TextView tvStep2Title = findViewById(R.id.tv_step2_title);
        TextView tvStep2Content = findViewById(R.id.tv_step2_content);
        TextView tvStep2Next = findViewById(R.id.tv_step2_next);
        ConstraintLayout clStep2Card = findViewById(R.id.cl_step2_card);
        ConstraintLayout clStep2Top = findViewById(R.id.cl_step2_top);
        ImageView ivStep2 = findViewById(R.id.iv_step2);
        ImageView ivStep3 = findViewById(R.id.iv_step3);

        // Logs the first page as shown and selects the first indicator dot, matching the layout's
        // starting page.
        BuriedPointManager.getInstance(mContext).buriedPoint("p_home_tutorial1");
        viewIndicator1.setSelected(true);
        tvStep1Next.setOnClickListener(new TutorialGuideDialogClickListener(this, clStep1Left, clStep1Right, viewIndicator1, viewIndicator2, tvStep1Title, tvStep1Content, clStep1, clStep2));

        tvStep2Next.setOnClickListener(v->{
            // The card's visibility marks the page: while it is visible this tap moves to the
            // time-choice page, swaps the texts and relabels the button; the next tap takes the
            // else branch.
            if(clStep2Card.getVisibility()==View.VISIBLE) {
                BuriedPointManager.getInstance(mContext).buriedPoint("home_tutorial3_next");
                BuriedPointManager.getInstance(mContext).buriedPoint("p_home_tutorial4");
                clStep2Card.setVisibility(View.GONE);
                clStep2Top.setVisibility(View.GONE);
                ivStep2.setVisibility(View.GONE);
                ivStep3.setVisibility(View.VISIBLE);

                rgTime.setVisibility(View.VISIBLE);
                tvStep2Title.setText(mContext.getString(R.string.tutorial_dialog_step3_title));
                tvStep2Content.setText(mContext.getString(R.string.tutorial_dialog_step3_content));
                tvStep2Next.setText(mContext.getString(R.string.Estou_pronto));

            } else {
                BuriedPointManager.getInstance(mContext).buriedPoint("home_tutorial4_next");
                // The dialog does not dismiss itself, so closing it after onReady is left to the
                // listener.
                if(guideListener!=null) guideListener.onReady();
            }
        });
    }

    /**
     * Moves step one forward using the given views. From the left page it shows the right page,
     * moves the indicator selection from dot 1 to dot 2, swaps the title and content, and logs the
     * events. From the right page it hides step one and shows step two.
     */
    public void _lambda$onCreate$0$TutorialGuideDialog(ConstraintLayout clStep1Left, ConstraintLayout clStep1Right, View viewIndicator1, View viewIndicator2, TextView tvStep1Title, TextView tvStep1Content, ConstraintLayout clStep1, ConstraintLayout clStep2, View v) {
            if(clStep1Left.getVisibility()==View.VISIBLE) {
                BuriedPointManager.getInstance(mContext).buriedPoint("home_tutorial1_next");
                BuriedPointManager.getInstance(mContext).buriedPoint("p_home_tutorial2");
                clStep1Left.setVisibility(View.GONE);
                clStep1Right.setVisibility(View.VISIBLE);
                viewIndicator1.setSelected(false);
                viewIndicator2.setSelected(true);
                tvStep1Title.setText(mContext.getString(R.string.tutorial_dialog_step1_right_title));
                tvStep1Content.setText(mContext.getString(R.string.tutorial_dialog_step1_right_content));

            } else {
                BuriedPointManager.getInstance(mContext).buriedPoint("home_tutorial2_next");
                BuriedPointManager.getInstance(mContext).buriedPoint("p_home_tutorial3");
                clStep1.setVisibility(View.GONE);
                clStep2.setVisibility(View.VISIBLE);

            }
    }

    @Override
    public void show() {
        // The flags are set before super.show() so the decor view is laid out full-screen and
        // stable from its first frame.
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
        super.show();
    }

    public interface TutorialGuideListener {
        void onReady();
    }
}
