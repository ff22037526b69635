/*
 * Shows three kinds of custom-layout alert dialogs inside a CommonDialogFragment and closes them
 * again. Each show method gives the fragment a callback. When the fragment calls it with a
 * Context, the callback inflates a layout, fills in the texts and the optional icon, and wires
 * each clickable view to the matching caller listener. The most recently shown fragment is kept in
 * one static field, so the no-argument dismiss methods and isDialogShow always act on that dialog,
 * whatever its kind. The Fragment-taking dismiss methods look the dialog up by its fragment tag
 * instead. Clicks only notify listeners; closing the dialog is left to the caller.
 */
package cn.com.zenvifen.ui.ui.dialog_fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.zenvifen.magicbox_general_ui.R;

public class DialogFragmentHelper {
    public static Dialog dialog;
    /**
     * Overwritten by each show call and never reset to null in this class; read by the no-argument
     * dismiss methods and isDialogShow.
     */
    private static CommonDialogFragment dialogFragment ;

    private static final String TAG_HEAD = "DialogFragmentHelper";//TAG头部
    /**
     * Fragment tag shared by showSubmitSuccessDialog and showMarkAppDialog, so
     * dimissSubmitSuccessDialog(Fragment) finds a dialog of either kind.
     */
    private static final String SUBMIT_SUCCESS_DIALOG = DialogFragmentHelper.class.getSimpleName() + "SUBMIT_SUCCESS_DIALOG";//提交成功对话框
    /**
     * Fragment tag used only by showErrorPwdDialog and dimissErrorPwdDialog(Fragment).
     */
    private static final String ERROR_PASSWORD_DIALOG = DialogFragmentHelper.class.getSimpleName() + "ERROR_PASSWORD_DIALOG";//输入错误对话框

    /**
     * 显示提交成功对话框
     */
    public static void showSubmitSuccessDialog(FragmentManager fragmentManager, final boolean isHasIcon,
                                               final int drawableId, final String title, final String content,
                                               final String submitContent, final IDialogSumbitListener iDialogSumbitListener,
                                               final IDialogCancelListener iDialogCancelListener,
                                               final boolean cancelable) {
        // The dialog is not built here: the callback runs buildDialog only when
        // CommonDialogFragment asks it for a Dialog, using the Context the fragment supplies.
        dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(Context context) {
                return buildDialog(context, isHasIcon, drawableId, title, content, submitContent,
                        iDialogSumbitListener, iDialogCancelListener, cancelable);
            }
        }, cancelable, new CommonDialogFragment.OnDialogCancelListener() {
            // This fragment-level cancel callback does nothing, so iDialogCancelListener is
            // reached only through the close icon wired in buildDialog.
            @Override
            public void onCancel() {
            }
        });
        // Replaces any earlier reference in dialogFragment, so an earlier dialog still on screen
        // can no longer be closed through the no-argument dismiss methods.
        dialogFragment.show(fragmentManager, SUBMIT_SUCCESS_DIALOG);
    }


    /**
     * 构造AlertDialog
     */
    private static Dialog buildDialog(Context context, boolean isHasIcon, int drawableId,
                                      final String title, final String content,
                                      final String submitContent,
                                      final IDialogSumbitListener iDialogSumbitListener,
                                      final IDialogCancelListener iDialogCancelListener,
                                      final boolean cancelable) {
        // Inflated without a parent; setView below places it inside the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_one, null);
        ImageView ivPic = view.findViewById(R.id.iv__common_pic_dialog);
        ImageView ivClose = view.findViewById(R.id.iv_common_close);
        TextView tvTitle = view.findViewById(R.id.tv_common_title_dialog);
        TextView tvContent = view.findViewById(R.id.tv_common_content_dialog);
        TextView tvSubmit = view.findViewById(R.id.tv_common_submit_dialog);
        // When isHasIcon is false, drawableId is never read and the image view keeps whatever the
        // layout gives it. When it is true, drawableId must name an existing drawable or
        // getDrawable throws Resources.NotFoundException.
        if (isHasIcon) {
            ivPic.setImageDrawable(context.getResources().getDrawable(drawableId));
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        tvSubmit.setText(submitContent);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_AlertDialog);
        // The click handlers only call the listeners and do not close the dialog, so a listener
        // that wants it gone must call a dismiss method; a null listener makes the view do
        // nothing.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogCancelListener != null) {
                    iDialogCancelListener.onDialogCancelSuccess();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogSumbitListener != null) {
                    iDialogSumbitListener.onSubmitSuccess();
                }
            }
        });
        return builder.setView(view).create();
    }

    /**
     * 隐藏提交成功对话框
     */
    public static void dimissSubmitSuccessDialog(Fragment fragment) {
        // The fragment must be attached so that getFragmentManager returns its manager; if no
        // fragment carries the tag, nothing happens.
        Fragment prev = fragment.getFragmentManager().findFragmentByTag(SUBMIT_SUCCESS_DIALOG);
        if (prev != null) {
            // Assumes the fragment found under this tag is a DialogFragment; anything else
            // registered under the same tag would throw ClassCastException here.
            DialogFragment df = (DialogFragment) prev;
            df.dismiss();
        }
    }

    /**
     * 隐藏提交成功对话框
     */
    public static void dimissSubmitSuccessDialog() {
        // Dismisses the most recently shown dialog of any kind, not necessarily a submit-success
        // one; it behaves the same as dimissErrorPwdDialog() and dismissDialog().
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * 显示错误对话框
     */
    public static void showErrorPwdDialog(FragmentManager fragmentManager,
                                               final boolean isHasIcon,
                                               final int drawableId, final String title, final String content,
                                               final String submitContent, final String subimtOptionContent,
                                               final IDialogSumbitListener iDialogSumbitListener,
                                               final IDialogCancelListener iDialogCancelListener,
                                               final boolean cancelable) {
        // Same deferred build as showSubmitSuccessDialog, but with the two-option layout and its
        // own tag.
        dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(Context context) {
                return buildErrorDialog(context, isHasIcon, drawableId, title, content,
                        submitContent, subimtOptionContent, iDialogSumbitListener,
                        iDialogCancelListener, cancelable);
            }
        }, cancelable, new CommonDialogFragment.OnDialogCancelListener() {
            @Override
            public void onCancel() {
            }
        });
        dialogFragment.show(fragmentManager, ERROR_PASSWORD_DIALOG);
    }

    /**
     * 构造AlertDialog
     */
    private static Dialog buildErrorDialog(Context context, boolean isHasIcon, int drawableId,
                                      final String title,
                                      final String content, final String submitContent,
                                           String subimtOptionContent,
                                      final IDialogSumbitListener iDialogSumbitListener,
                                      final IDialogCancelListener iDialogCancelListener,
                                      final boolean cancelable) {
        // Every view id looked up below must exist in this layout; otherwise findViewById returns
        // null and the setText or setOnClickListener calls throw.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_two, null);
        ImageView ivPic = view.findViewById(R.id.iv__common_pic_dialog);
        ImageView ivClose = view.findViewById(R.id.iv_common_close);
        TextView tvTitle = view.findViewById(R.id.tv_common_title_dialog);
        TextView tvContent = view.findViewById(R.id.tv_common_content_dialog);
        TextView tvSubmit = view.findViewById(R.id.tv_common_submit_dialog);
        // tvOptionCancel keeps its text from the layout; only the option submit text is set, from
        // subimtOptionContent.
        TextView tvOptionCancel = view.findViewById(R.id.tv_options_cancel);
        TextView tvOptionSubmit = view.findViewById(R.id.tv_options_submit);
        if (isHasIcon) {
            ivPic.setImageDrawable(context.getResources().getDrawable(drawableId));
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        tvSubmit.setText(submitContent);
        tvOptionSubmit.setText(subimtOptionContent);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_AlertDialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogCancelListener != null) {
                    iDialogCancelListener.onDialogCancelSuccess();
                }
            }
        });
        // The close icon and the option cancel view both route to the same cancel listener, and
        // tvSubmit and tvOptionSubmit both route to the same submit listener, so the caller cannot
        // tell which view of a pair was pressed.
        tvOptionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogCancelListener != null) {
                    iDialogCancelListener.onDialogCancelSuccess();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogSumbitListener != null) {
                    iDialogSumbitListener.onSubmitSuccess();
                }
            }
        });
        tvOptionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogSumbitListener != null) {
                    iDialogSumbitListener.onSubmitSuccess();
                }
            }
        });
        return builder.setView(view).create();
    }

    /**
     * 隐藏错误对话框
     */
    public static void dimissErrorPwdDialog(Fragment fragment) {
        Fragment prev = fragment.getFragmentManager().findFragmentByTag(ERROR_PASSWORD_DIALOG);
        if (prev != null) {
            DialogFragment df = (DialogFragment) prev;
            df.dismiss();
        }
    }

    /**
     * 隐藏错误对话框
     */
    public static void dimissErrorPwdDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Closes whatever dialogFragment last points to; before any show call it does nothing.
     */
    public static void dismissDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public static boolean isDialogShow() {
        // Returns false when nothing has been shown yet or the fragment has not created its Dialog
        // yet; otherwise it reports whether that Dialog is on screen, which is also false after
        // dismissal.
        if (dialogFragment != null && dialogFragment.getDialog() != null) {
            return dialogFragment.getDialog().isShowing();
        } else {
            return false;
        }
    }

    /**
     * Shows a dialog with three choices, each reported to its own listener, plus a close icon
     * reported to the cancel listener.
     */
    public static void showMarkAppDialog(FragmentManager fragmentManager,
                                          final boolean isHasIcon,
                                          final int drawableId, final String title, final String optionOneText,
                                          final String optionTwoText, final String optionThreeText,
                                          final IDialogSubmitOptionOneListener iDialogSubmitOptionOneListener,
                                         final IDialogSubmitOptionTwoListener iDialogSubmitOptionTwoListener,
                                         final IDialogSubmitOptionThreeListener iDialogSubmitOptionThreeListener,
                                          final IDialogCancelListener iDialogCancelListener,
                                          final boolean cancelable) {
        dialogFragment = CommonDialogFragment.newInstance(new CommonDialogFragment.OnCallDialog() {
            @Override
            public Dialog getDialog(Context context) {
                return buildMarkAppDialog(context, isHasIcon, drawableId, title, optionOneText, optionTwoText,
                        optionThreeText, iDialogSubmitOptionOneListener, iDialogSubmitOptionTwoListener,
                        iDialogSubmitOptionThreeListener,
                        iDialogCancelListener, cancelable);
            }
        }, cancelable, new CommonDialogFragment.OnDialogCancelListener() {
            @Override
            public void onCancel() {
            }
        });
        dialogFragment.show(fragmentManager, SUBMIT_SUCCESS_DIALOG);
    }

    private static Dialog buildMarkAppDialog(Context context, boolean isHasIcon, int drawableId,
                                             final String title, final String optionOneText, final String optionTwoText,
                                             final String optionThreeText,
                                             final IDialogSubmitOptionOneListener iDialogSubmitOptionOneListener,
                                             final IDialogSubmitOptionTwoListener iDialogSubmitOptionTwoListener,
                                             final IDialogSubmitOptionThreeListener iDialogSubmitOptionThreeListener,
                                             final IDialogCancelListener iDialogCancelListener,
                                             final boolean cancelable) {
        // In this layout the close icon has a different id (iv_common_close_dialog) from the one
        // in the other two layouts.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_three, null);
        ImageView ivClose = view.findViewById(R.id.iv_common_close_dialog);
        TextView tvTitle = view.findViewById(R.id.tv_common_title_dialog);
        ImageView ivPic = view.findViewById(R.id.iv__common_pic_dialog);
        TextView tvOptionOne = view.findViewById(R.id.tv_common_option_one_dialog);
        TextView tvOptionTwo = view.findViewById(R.id.tv_common_option_two_dialog);
        TextView tvOptionThree = view.findViewById(R.id.tv_common_option_three_dialog);
        tvTitle.setText(title);
        if (isHasIcon) {
            ivPic.setImageDrawable(context.getResources().getDrawable(drawableId));
        }
        tvOptionOne.setText(optionOneText);
        tvOptionTwo.setText(optionTwoText);
        tvOptionThree.setText(optionThreeText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Base_AlertDialog);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogCancelListener != null) {
                    iDialogCancelListener.onDialogCancelSuccess();
                }
            }
        });
        // Each option view notifies only its own listener; a null listener leaves that option
        // doing nothing, and no option closes the dialog.
        tvOptionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogSubmitOptionOneListener != null) {
                    iDialogSubmitOptionOneListener.onSubmitOneOptionSuccess();
                }
            }
        });
        tvOptionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogSubmitOptionTwoListener != null) {
                    iDialogSubmitOptionTwoListener.onSubmitTwoOptionSuccess();
                }
            }
        });
        tvOptionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (iDialogSubmitOptionThreeListener != null) {
                    iDialogSubmitOptionThreeListener.onSubmitThreeOptionSuccess();
                }
            }
        });
        return builder.setView(view).create();
    }
}
