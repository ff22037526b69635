package cn.com.zenvifen.comm.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownButtonHelper {
    private CountDownTimer countDownTimer;
    private Button button;
    private ColorStateList textColorOrigin;
    private OnFinishListener listener;
    private Context context;
    private boolean isStart;

    /**
     * time and interval are in seconds. The button shows the remaining seconds and gets the text
     * finishText back when the count ends.
     */
    public CountDownButtonHelper(final Button button, final String finishText, Context context, int time, int interval) {
        this.context = context;
        this.button = button;
        textColorOrigin = button.getTextColors();
        // the interval is shortened slightly so ticks are not skipped due to timer drift
        countDownTimer = new CountDownTimer(time * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long l) {
                isStart = true;
                // small offset so the displayed second rounds correctly despite tick jitter
                long t = (l + 15) / 1000;
                // For example, l = 8990 gives (8990 + 15) / 1000 = 9, shown as "09s"; l = 59985
                // gives 60, shown as "60s".
                if (t >= 10) {
                    button.setText(String.format("%ds", t));
                } else {
                    button.setText(String.format("0%ds", t));
                }
            }

            @Override
            public void onFinish() {
                isStart = false;
                button.setEnabled(true);
                button.setTextColor(textColorOrigin);
                button.setText(finishText);
                button.setTextSize(16);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        // Captured before the grey color is applied so onFinish can restore the original colors.
        textColorOrigin = button.getTextColors();
        button.setEnabled(false);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#999999"));

        countDownTimer.start();

    }

    public void finish() {
        // cancel() does not invoke onFinish, so it is called by hand. This restores the button and
        // notifies the listener even when the count is stopped early.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    public boolean isStart() {
        return isStart;
    }

    public interface OnFinishListener {
        void finish();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

}
