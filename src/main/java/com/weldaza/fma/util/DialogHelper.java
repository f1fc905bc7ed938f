package com.weldaza.fma.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.SparseArray;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldaza.spineandextremetiescenter.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Shows the app's common dialogs on a screen.
 */
public class DialogHelper {
    /**
     * The preferences file that holds the "don't show again" flags of showDialogUnlessDismissed,
     * one key per message.
     */
    private static final String PREFS = "DialogHelper";

    /**
     * showFragmentDialog adds its dialog under this tag, and getFragmentDialog finds it by the
     * tag. So only one such dialog per activity is tracked.
     */
    private static final String FRAGMENT_DIALOG_TAG = "DialogHelper.FRAGMENT_DIALOG";

    /**
     * Dialogs need an activity's window, so this should be an activity. showDatePicker casts it to
     * FragmentActivity.
     */
    private final Context context;
    /**
     * The spinner on screen now, or null. Only one is kept.
     */
    private ProgressDialog progressDialog;

    public interface OnDialogFinished {
        void onFinished();
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    /** A builder of a dialog in the app's style. */
    public static app.dialog.IconDialogBuilder newDialogBuilder(Context context) {
        return new app.dialog.IconDialogBuilder(context);
    }

    /**
     * The texts of the neutral (such as Close), positive and negative buttons, in that order, under their
     * DialogInterface.BUTTON_ keys; null leaves a button out.
     */
    public static SparseArray<CharSequence> createButtonArray(String neutral, String positive, String negative) {
        // A null text is stored as null, and setButtons then leaves that button out.
        SparseArray<CharSequence> buttons = new SparseArray<>();
        buttons.put(DialogInterface.BUTTON_NEUTRAL, neutral);
        buttons.put(DialogInterface.BUTTON_POSITIVE, positive);
        buttons.put(DialogInterface.BUTTON_NEGATIVE, negative);
        return buttons;
    }

    /** A dialog in the app's style with [title], [message] and [buttons] (see createButtonArray), for [listener]. */
    public static app.dialog.IconDialogBuilder buildAlertDialog(Context context, String title, String message,
                                                                SparseArray<CharSequence> buttons,
                                                                DialogInterface.OnClickListener listener) {
        app.dialog.IconDialogBuilder builder = new app.dialog.IconDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        setButtons(builder, buttons, listener);
        return builder;
    }

    /**
     * These dialogs cannot be closed by back or by a touch outside them. The user has to press a
     * button, and the listener hears which one.
     */
    private AlertDialog show(String title, String message, SparseArray<CharSequence> buttons, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false);
        setButtons(builder, buttons, listener);
        return builder.show();
    }

    private static void setButtons(AlertDialog.Builder builder, SparseArray<CharSequence> buttons,
                                   DialogInterface.OnClickListener listener) {
        // For a key that was put with null, get returns null.
        CharSequence positive = buttons.get(DialogInterface.BUTTON_POSITIVE);
        CharSequence negative = buttons.get(DialogInterface.BUTTON_NEGATIVE);
        CharSequence neutral = buttons.get(DialogInterface.BUTTON_NEUTRAL);
        if (positive == null && negative == null) {
            // a lone answer (such as "Sign in") is the dialog's positive button
            positive = neutral;
            neutral = null;
        }
        // One listener hears every button and tells them apart by its which argument
        // (DialogInterface.BUTTON_POSITIVE and so on).
        if (positive != null) builder.setPositiveButton(positive, listener);
        if (negative != null) builder.setNegativeButton(negative, listener);
        if (neutral != null) builder.setNeutralButton(neutral, listener);
    }

    /**
     * The same as show, except the dialog is not returned.
     */
    public void showStyledMessage(String title, String message, SparseArray<CharSequence> buttons, DialogInterface.OnClickListener listener) {
        show(title, message, buttons, listener);
    }

    public void showApiUserDisabledDialog(DialogInterface.OnClickListener listener) {
        show(context.getString(R.string.sorry), context.getString(R.string.api_user_disabled_message),
                createButtonArray(null, context.getString(R.string.ok), null), listener);
    }

    public void showNetworkErrorWithListener(DialogInterface.OnClickListener listener) {
        show(context.getString(R.string.network_error_title), context.getString(R.string.network_error_message),
                createButtonArray(null, context.getString(R.string.ok), null), listener);
    }

    public void showNotificationPermissionDialog(DialogInterface.OnClickListener listener) {
        show(context.getString(R.string.notification_permission_title),
                context.getString(R.string.notification_permission_message),
                createButtonArray(null, context.getString(R.string.allow), context.getString(R.string.not_now)), listener);
    }

    /**
     * The negative Continue button lets the user pass over an update that is only deprecated.
     */
    public void showVersionDeprecatedDialog(DialogInterface.OnClickListener listener) {
        show(context.getString(R.string.update_available_title), context.getString(R.string.version_deprecated_message),
                createButtonArray(null, context.getString(R.string.update), context.getString(R.string.continue_label)),
                listener);
    }

    /**
     * Only Update is offered, and the dialog cannot be cancelled, so Update is the only way out.
     */
    public void showVersionObsoleteDialog(DialogInterface.OnClickListener listener) {
        show(context.getString(R.string.update_required_title), context.getString(R.string.version_obsolete_message),
                createButtonArray(null, context.getString(R.string.update), null), listener);
    }

    /**
     * Shows a message unless the user chose earlier not to see it again under [preferenceKey];
     * [onFinished] runs once the message is gone, or at once when it is not shown.
     */
    public void showDialogUnlessDismissed(int titleRes, int messageRes, String preferenceKey, OnDialogFinished onFinished) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A key that was never set reads false, so the message shows the first time.
        if (preferences.getBoolean(preferenceKey, false)) {
            onFinished.onFinished();
            return;
        }
        show(context.getString(titleRes), context.getString(messageRes),
                createButtonArray(context.getString(R.string.dont_show_again), context.getString(R.string.ok), null),
                (dialog, which) -> {
                    // "Don't show again" is the neutral button. Its choice is stored, and
                    // onFinished still runs, just as for OK.
                    if (which == DialogInterface.BUTTON_NEUTRAL) {
                        preferences.edit().putBoolean(preferenceKey, true).apply();
                    }
                    onFinished.onFinished();
                });
    }

    /** Shows a spinner with [messageRes] over the screen until {@link #dismissProgressDialog()}. */
    public void showProgressDialogWithMessage(int messageRes) {
        // Close the old spinner first. Otherwise the field would be overwritten and the old
        // spinner would stay on screen with nothing able to dismiss it.
        dismissProgressDialog();
        // Indeterminate and not cancelable: back does not close it, only dismissProgressDialog
        // does.
        progressDialog = ProgressDialog.show(context, null, context.getString(messageRes), true, false);
    }

    public void showLoadingDialog() {
        showProgressDialogWithMessage(R.string.loading);
    }

    public void dismissProgressDialog() {
        // Does nothing when no spinner is shown, so calling it twice is harmless.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showNetworkError() {
        // With a null listener, OK only closes the dialog.
        showNetworkErrorWithListener(null);
    }

    /** Tells what went wrong: the error's own message (the platform's, for the client), or a general one. */
    public void showError(Exception error) {
        showErrorDialog(error, null);
    }

    /** A message with an icon; [onConfirm] runs when the user agrees. */
    public void showCustomIconDialog(String title, String message, com.joanzapata.iconify.Icon icon, int colorRes,
                                     DialogInterface.OnDismissListener onConfirm) {
        // This dialog can be cancelled. onConfirm runs only from OK, not when the dialog is closed
        // by back or an outside touch.
        new AlertDialog.Builder(context)
                .setIcon(new com.joanzapata.iconify.IconDrawable(context, icon).colorRes(colorRes).sizeDp(32))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onConfirm.onDismiss(dialog))
                .show();
    }

    /** Shows [dialog] on [activity], in place of the dialog shown there before. */
    public static void showFragmentDialog(FragmentActivity activity, DialogFragment dialog) {
        // Without an activity nothing is shown.
        if (activity == null) {
            return;
        }
        DialogFragment shown = getFragmentDialog(activity);
        if (shown != null && shown != dialog) {
            // dismissAllowingStateLoss lets the replacement go ahead even after the activity has
            // saved its state, where dismiss() would throw.
            shown.dismissAllowingStateLoss();
        }
        // Showing a fragment that is already added would throw, so the dialog passed in may
        // already be the one on screen.
        if (!dialog.isAdded()) {
            dialog.show(activity.getSupportFragmentManager(), FRAGMENT_DIALOG_TAG);
        }
    }

    public static DialogFragment getFragmentDialog(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_DIALOG_TAG);
        // Null when there is no dialog, or when the tag holds a fragment that is not a
        // DialogFragment.
        return fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
    }

    /** The loading spinner, until {@link #hideProgressDialog()} (or {@link #hideProgress()}). */
    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    public void showGenericError() {
        show(context.getString(R.string.sorry), context.getString(R.string.generic_error_message),
                createButtonArray(null, context.getString(R.string.ok), null), null);
    }

    /** Tells what went wrong, as {@link #showError(Exception)}; [listener] hears when the client closes it. */
    public void showErrorDialog(Exception error, DialogInterface.OnClickListener listener) {
        // Exceptions without a message fall back to the general text.
        String message = error.getMessage() != null ? error.getMessage() : context.getString(R.string.something_went_wrong);
        show(context.getString(R.string.sorry), message, createButtonArray(null, context.getString(R.string.ok), null), listener);
    }

    public void showProgressWithMessage(int messageRes) {
        showProgressDialogWithMessage(messageRes);
    }

    public void dismissProgress() {
        dismissProgressDialog();
    }

    /** A message with [titleRes] and [messageRes] and an OK button. */
    public void showAlert(int titleRes, int messageRes) {
        show(context.getString(titleRes), context.getString(messageRes),
                createButtonArray(context.getString(R.string.ok), null, null), null);
    }

    /** Asks for a card's expiry month and year (this year and the next twenty), opening on [selected]. */
    public void showDatePicker(int titleRes, java.util.Calendar selected, android.app.DatePickerDialog.OnDateSetListener listener) {
        // context must be a FragmentActivity here, or this cast throws ClassCastException.
        showFragmentDialog((FragmentActivity) context, com.weldaza.fma.views.fragments.dialogs.DateDialogFragment.newInstance(
                titleRes, 0, 20, selected,
                com.weldaza.fma.views.fragments.dialogs.DateDialogFragment.MONTH_FIELD
                        | com.weldaza.fma.views.fragments.dialogs.DateDialogFragment.YEAR_FIELD,
                listener, null));
    }

    /** The dialog this helper shows on the screen now, if any. */
    public DialogFragment getCurrentDialog() {
        // Unlike showDatePicker, this checks the type and returns null instead of throwing.
        return context instanceof FragmentActivity ? getFragmentDialog((FragmentActivity) context) : null;
    }

    /** Asks the client to confirm: OK or Cancel, for [listener]. */
    public void showOkCancelDialog(String title, String message, DialogInterface.OnClickListener listener) {
        show(title, message, createButtonArray(null, context.getString(R.string.ok), context.getString(R.string.cancel)), listener);
    }

    /** A success, with its [buttons] for [listener] and a share button for [shareListener]. */
    public void showSuccessDialog(String title, String message, SparseArray<CharSequence> buttons,
                                  DialogInterface.OnClickListener listener,
                                  app.dialog.IconDialogBuilder.OnButtonClickListener shareListener) {
        app.dialog.IconDialogBuilder builder = buildAlertDialog(context, title, message, buttons, listener);
        builder.setType(app.dialog.IconDialogBuilder.DialogType.SUCCESS_DIALOG).setClickListener(shareListener);
        builder.create().show();
    }

    /** A success without a title, as {@link #showSuccessDialog}. */
    public void showButtonsDialog(String message, SparseArray<CharSequence> buttons, DialogInterface.OnClickListener listener,
                                  app.dialog.IconDialogBuilder.OnButtonClickListener shareListener) {
        showSuccessDialog(null, message, buttons, listener, shareListener);
    }

    /** A success in the app's words, closed with OK for [listener]. */
    public void showSuccessFromResources(int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        // A null share listener is passed, so there is no share action.
        showSuccessDialog(context.getString(titleRes), context.getString(messageRes),
                createButtonArray(null, context.getString(R.string.ok), null), listener, null);
    }
}
