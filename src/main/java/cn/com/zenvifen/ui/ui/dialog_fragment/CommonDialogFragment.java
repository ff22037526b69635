package cn.com.zenvifen.ui.ui.dialog_fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment whose dialog is built by the OnCallDialog given to newInstance, so it survives
 * configuration changes with the fragment. Cancelling (back key, outside tap) is reported to the
 * cancel listener.
 */
public class CommonDialogFragment extends DialogFragment {

    public interface OnCallDialog {
        Dialog getDialog(Context context);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }

    private OnCallDialog mOnCallDialog;
    private OnDialogCancelListener mCancelListener;

    public static CommonDialogFragment newInstance(OnCallDialog callDialog, boolean cancelable,
                                                   OnDialogCancelListener cancelListener) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.setCancelable(cancelable);
        fragment.mOnCallDialog = callDialog;
        fragment.mCancelListener = cancelListener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the system after the process died: the builder is gone, so close.
        if (mOnCallDialog == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return mOnCallDialog.getDialog(requireContext());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }
}
