/*
 * Each call to onProgressChange cancels the running animation and starts a new ObjectAnimator on
 * the bar's "progress" property, from the value shown now to the new one, so reports that arrive
 * mid-animation redirect it rather than queue up. onProgressStart resets the bar to 0 and shows
 * it. After destroy, every public method returns at once.
 */
package cn.com.zenvifen.ui.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives a horizontal ProgressBar for a loading web page: it glides to each reported progress
 * instead of jumping, and hides the bar once the page reaches 100.
 */
public class SlowlyProgressBar {

    private ProgressBar progressBar;
    private ObjectAnimator animator;

    public SlowlyProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void onProgressStart() {
        if (progressBar == null) return;
        cancel();
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void onProgressChange(int newProgress) {
        if (progressBar == null) return;
        cancel();
        progressBar.setVisibility(View.VISIBLE);
        int from = progressBar.getProgress();
        // A lower report jumps straight to its value instead of animating backwards: bar at 80 and
        // report 10 gives an animation from 10 to 10.
        if (newProgress < from) from = newProgress;
        animator = ObjectAnimator.ofInt(progressBar, "progress", from, newProgress);
        // The last stretch to 100 runs in 200 ms instead of 400 ms, so the bar disappears soon
        // after the page is done.
        animator.setDuration(newProgress >= 100 ? 200 : 400);
        if (newProgress >= 100) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            // Listeners are removed before cancel because cancelling also calls onAnimationEnd,
            // which would hide a bar that is being restarted.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    public void destroy() {
        cancel();
        progressBar = null;
    }
}
