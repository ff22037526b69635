/*
 * Holds a TutorialGuideDialog plus eight views passed in at construction, and on each click hands
 * them back to the dialog's _lambda$onCreate$0$TutorialGuideDialog method together with the
 * clicked view. The click handling itself lives in that dialog method, and this object only
 * carries the views it needs.
 */
package com.jaldevex.android.client.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class TutorialGuideDialogClickListener implements View.OnClickListener {
    public final TutorialGuideDialog f$0;
    public final ConstraintLayout f$1;
    public final ConstraintLayout f$2;
    public final View f$3;
    public final View f$4;
    public final TextView f$5;
    public final TextView f$6;
    public final ConstraintLayout f$7;
    public final ConstraintLayout f$8;

    public TutorialGuideDialogClickListener(TutorialGuideDialog tutorialGuideDialog, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, View view, View view2, TextView textView, TextView textView2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4) {
        this.f$0 = tutorialGuideDialog;
        this.f$1 = constraintLayout;
        this.f$2 = constraintLayout2;
        this.f$3 = view;
        this.f$4 = view2;
        this.f$5 = textView;
        this.f$6 = textView2;
        this.f$7 = constraintLayout3;
        this.f$8 = constraintLayout4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Arguments go in stored order f$1 through f$8, with the clicked view last. Swapping two
        // views of the same type would still compile but would hand the dialog the wrong view.
        this.f$0._lambda$onCreate$0$TutorialGuideDialog(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, view);
    }
}
