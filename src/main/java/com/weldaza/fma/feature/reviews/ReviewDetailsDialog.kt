/*
 * Shows one review in full, with a view model that Koin builds from the Review placed in the
 * arguments by newInstance. The layout binds straight to that view model. The submit button edits
 * the client's own review or up-votes someone else's, and the delete button appears only on the
 * client's own review. When the view model posts an update or a deletion, the dialog passes it to
 * its parent fragment manager under REQUEST_KEY and closes. Errors appear in a dialog and leave
 * this one open.
 */
package com.weldaza.fma.feature.reviews

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import app.binding.DialogReviewDetailBinding
import com.weldaza.fma.feature.reviews.presentation.ReviewDetailViewModel
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.views.fragments.dialogs.RateReviewDialog
import com.weldaza.spineandextremetiescenter.R
import domain.Vote
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ratings.Review

/**
 * A review in full. Its result ("review.details.dialog.result" under "review.details.dialog.request") tells the
 * list that the client updated or deleted it.
 */
class ReviewDetailsDialog : DialogFragment() {
    /**
     * The dialog must be created through newInstance, because requireArguments throws when no
     * arguments are set.
     */
    private val viewModel: ReviewDetailViewModel by viewModel {
        parametersOf(requireArguments().getSerializable(ARG_REVIEW) as Review)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogReviewDetailBinding.inflate(inflater)
        // Without a lifecycle owner, the LiveData the layout binds to (loading, voted, status)
        // would never update the views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.closeIcon.setOnClickListener { dismiss() }
        // The same button does two jobs: it edits when the review is the client's own and sends an
        // up-vote otherwise.
        binding.submitButton.setOnClickListener { if (viewModel.own) edit() else viewModel.vote(Vote.UpVote) }
        binding.root.findViewById<View>(R.id.review_delete_button).apply {
            isVisible = viewModel.own
            setOnClickListener { viewModel.delete() }
        }
        // Both delete() and updated() end up here, so the dialog closes on either result. A
        // listener only gets the result if it is registered on the same manager that showed this
        // dialog.
        viewModel.result.observe(viewLifecycleOwner) { result ->
            parentFragmentManager.setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to result))
            dismiss()
        }
        viewModel.error.observe(viewLifecycleOwner) { DialogHelper(requireContext()).showError(it) }
        return binding.root
    }

    private fun edit() {
        // The edit dialog starts from the review's current rating and text.
        val dialog = RateReviewDialog.newInstance(null, viewModel.profileReview())
        // The saved edit comes back as an Updated result, which the observer above delivers before
        // dismissing this dialog.
        dialog.setCallback { viewModel.updated(it) }
        dialog.show(parentFragmentManager, "RateReviewDialog")
    }

    companion object {
        /**
         * This key holds the Serializable Review that the viewModel delegate reads.
         */
        private const val ARG_REVIEW = "ReviewDetailsDialog.review"
        const val REQUEST_KEY = "review.details.dialog.request"
        const val RESULT_KEY = "review.details.dialog.result"

        @JvmStatic
        fun newInstance(review: Review) = ReviewDetailsDialog().apply { arguments = bundleOf(ARG_REVIEW to review) }
    }
}
