/*
 * Builds the rating dialog from the dialog_rate_review layout and fills it in from an existing
 * review when one is given. Submit does nothing below one star. Otherwise it passes the rating to
 * rateCallback when one is set, or saves it with SaveReviewRequest. A successful save reports the
 * saved review to callback and closes the dialog; a failure shows an error and leaves the dialog
 * open. The visit and review travel as Serializable arguments, while both callbacks live only in
 * fields.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mindbodyonline.contracts.interfaces.TaskCallback;
import com.weldaza.spineandextremetiescenter.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import domain.ProfileScheduleItem;
import profile.ProfileReview;
import requests.SaveReviewRequest;

/**
 * Rates and reviews a visit, or edits the review written before; the platform keeps the review and the callback
 * hears of it. The review prompt's deep link opens it with the visit's id alone ("visitId").
 */
public class RateReviewDialog extends DialogFragment {
    private static final String ARG_VISIT = "RateReviewDialog.visit";
    private static final String ARG_REVIEW = "RateReviewDialog.review";
    /**
     * Read only when neither a visit nor a review was given; newInstance never writes it, and a
     * missing key makes getLong return 0.
     */
    private static final String ARG_VISIT_ID = "visitId";

    /**
     * Called only on the dialog's own save path, with the review the platform returns.
     */
    private TaskCallback<ProfileReview> callback;

    /** Takes the rating and review from the dialog, to save them itself (the dialog then saves nothing). */
    public interface RateCallback {
        void onRate(RateReviewDialog dialog, int rating, String review);
    }

    private RateCallback rateCallback;

    public void setRateCallback(RateCallback rateCallback) {
        this.rateCallback = rateCallback;
    }

    public static RateReviewDialog newInstance(@Nullable ProfileScheduleItem visit, @Nullable ProfileReview review) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_VISIT, visit);
        args.putSerializable(ARG_REVIEW, review);
        RateReviewDialog dialog = new RateReviewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(TaskCallback<ProfileReview> callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ProfileScheduleItem visit = (ProfileScheduleItem) requireArguments().getSerializable(ARG_VISIT);
        ProfileReview review = (ProfileReview) requireArguments().getSerializable(ARG_REVIEW);
        // No parent is passed because the alert dialog supplies its own container for the view.
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_review, null);
        RatingBar rating = view.findViewById(R.id.review_rating);
        EditText text = view.findViewById(R.id.review_text);
        // Fills in the fields only when editing, so a new review starts at zero stars and empty
        // text.
        if (review != null) {
            rating.setRating(review.getRating());
            text.setText(review.getText());
        }
        // The title is the visit's name when there is one; otherwise it is the edit or rate label,
        // chosen by whether a review exists. The positive button gets its click listener after the
        // dialog is shown, because getButton returns null before then and the builder's own
        // handler would close the dialog.
        AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(visit != null ? visit.getName() : getString(review != null ? R.string.edit_review_button : R.string.rate_review_button))
                .setView(view)
                .setPositiveButton(R.string.submit_review, null)
                .setNegativeButton(R.string.dismiss, null)
                .create();
        // the dialog stays open until the platform has the review
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {
            // The rating is truncated to an int, so 3.5 stars becomes 3. On this path the dialog
            // neither saves nor closes itself, so the RateCallback must do both.
            if (rating.getRating() >= 1 && rateCallback != null) {
                rateCallback.onRate(this, (int) rating.getRating(), text.getText().toString());
            } else if (rating.getRating() >= 1) {
                // The visit's id comes first, then the review's id, then the visitId argument.
                long visitId = visit != null ? visit.getVisitId()
                        : review != null ? review.getVisitId() : requireArguments().getLong(ARG_VISIT_ID);
                submit(review, visitId, (int) rating.getRating(), text.getText().toString());
            }
        }));
        return dialog;
    }

    private void submit(@Nullable ProfileReview review, long visitId, int rating, String text) {
        // Passes the existing review, or null for a new one, together with the visit id, rating
        // and text.
        new SaveReviewRequest(review, visitId, rating, text,
                saved -> {
                    if (callback != null) {
                        callback.onTaskResponse(saved);
                    }
                    // Dismissing with state loss allowed keeps a reply that arrives after the host
                    // saved its state from throwing.
                    dismissAllowingStateLoss();
                },
                error -> new MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.generic_error_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
        ).execute();
    }
}
