/*
 * Runs a cancelable dialog that loads locations through QuickPickerViewModel, shows the current
 * selection with a star toggle, and lets the user pick a location, star one, or ask for other
 * locations. Each outcome is encoded by DialogResult as an integer action code plus extras, and
 * posted with setFragmentResult under the key from the arguments, or RESULT_KEY if there is none.
 * Picks and other-location taps also reach the optional ResultListener. onCreateDialog inflates
 * the binding and attaches the observers before showList starts the first load, and onDestroyView
 * clears the binding.
 */
package com.weldaza.fma.feature.location

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import breadcrumb.BreadcrumbFormatter
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.Result.Failure
import com.weldaza.fma.core.functional.Result.Success
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.common.view.showErrorWithRefresh
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.DrawableFactory
import com.weldaza.fma.util.PushRegistration
import com.weldaza.fma.views.fragments.dialogs.viewmodels.QuickPickerViewModel
import com.weldaza.spineandextremetiescenter.R
import app.binding.QuickPickerBinding
import com.weldaza.fma.model.Location
import model.PickerResult
import model.PickerState
import errors.NetworkError
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The other keys extend this base with a suffix; for example RESULT_ACTION is
 * "location.quickpicker.dialog.result.action".
 */
private const val RESULT_KEY = "location.quickpicker.dialog.result"
private const val RESULT_ACTION = "$RESULT_KEY.action"
private const val RESULT_SITE_ID = "$RESULT_KEY.siteid"
private const val RESULT_CLIENT_STATE = "$RESULT_KEY.clientState"
private const val RESULT_ERROR = "$RESULT_KEY.error"

class QuickPickerDialogFragment :
    DialogFragment(),
    PickerAdapter.PickerListener {
    companion object {
        /**
         * Stores the region under "breadcrumbRegion" and RESULT_KEY under "resultListenerKey";
         * both are read back lazily through LocationArgs.
         */
        fun newInstance(breadcrumbRegion: String): QuickPickerDialogFragment {
            val dialog = QuickPickerDialogFragment()
            dialog.arguments =
                bundleOf(
                    "breadcrumbRegion" to breadcrumbRegion,
                    "resultListenerKey" to RESULT_KEY,
                )
            return dialog
        }
    }

    private var binding: QuickPickerBinding? = null
    private val viewModel: QuickPickerViewModel by viewModel()
    /**
     * Parsed once, on first use. It is null when the fragment has no arguments, which leaves the
     * region null and sends results to RESULT_KEY.
     */
    private val locationArgs: LocationArgs? by lazy { arguments?.let { LocationArgs.fromBundle(it) } }
    /**
     * Formatted again on every read; it is not cached.
     */
    private val breadcrumbRegion: String?
        get() = locationArgs?.breadcrumbRegion?.let { BreadcrumbFormatter.format(it) }
    private val resultKey: String?
        get() = locationArgs?.resultListenerKey
    var listener: ResultListener? = null

    private fun showList() {
        // hide the error layout and show the list before (re)loading
        binding?.emptyLayout?.emptyLayout?.isVisible = false
        binding?.list?.isVisible = true
        // Runs for the first load and as the retry action of both error layouts in updateContent.
        viewModel.load()
    }

    /**
     * Only an actual cancel, such as a back press or an outside tap, reaches this; the dismiss()
     * calls elsewhere do not, so Cancel is never published alongside another result.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        publishResult(DialogResult.Cancel)
    }

    /**
     * One outcome of the dialog. The two classes that carry data write equals, hashCode and
     * toString by hand from their fields, so two results with equal fields compare equal.
     */
    sealed class DialogResult {
        object Cancel : DialogResult()

        object OtherLocations : DialogResult()

        class LocationSelected(val siteId: Long, val subscriberClientState: PickerResult) : DialogResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is LocationSelected) return false
                if (siteId != other.siteId) return false
                if (subscriberClientState != other.subscriberClientState) return false
                return true
            }

            override fun hashCode(): Int {
                var result = siteId.hashCode()
                result = 31 * result + subscriberClientState.hashCode()
                return result
            }

            override fun toString(): String {
                return "LocationSelected(" +
                    "siteId=$siteId, " +
                    "subscriberClientState=$subscriberClientState)"
            }
        }

        class Error(val error: Throwable) : DialogResult() {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is Error) return false
                if (error != other.error) return false
                return true
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "Error(error=$error)"
            }
        }

        /**
         * Action codes are 1 for Cancel, 2 for OtherLocations, 3 for LocationSelected and 4 for
         * Error; fromBundle must use the same numbers.
         */
        fun toBundle(): Bundle =
            when (this) {
                is Cancel -> bundleOf(RESULT_ACTION to 1)
                is OtherLocations -> bundleOf(RESULT_ACTION to 2)
                is Error -> bundleOf(RESULT_ACTION to 4, RESULT_ERROR to error)
                is LocationSelected ->
                    bundleOf(
                        RESULT_ACTION to 3,
                        RESULT_SITE_ID to siteId,
                        RESULT_CLIENT_STATE to subscriberClientState,
                    )
            }

        @Suppress("unused")
        companion object {
            fun fromBundle(bundle: Bundle): DialogResult =
                when (bundle.getInt(RESULT_ACTION)) {
                    1 -> Cancel
                    2 -> OtherLocations
                    3 ->
                        LocationSelected(
                            bundle.getLong(RESULT_SITE_ID),
                            bundle.getParcelable<PickerResult>(RESULT_CLIENT_STATE) ?: PickerResult.Empty,
                        )
                    // The Throwable went in through bundleOf as a Serializable and is cast back; a
                    // non-Throwable value here throws ClassCastException.
                    4 -> Error(bundle.getSerializable(RESULT_ERROR) as Throwable)
                    else -> error("Unrecognized result action")
                }
        }
    }

    private fun publishResult(result: DialogResult) {
        // Goes to listeners registered on the parent FragmentManager for this key.
        setFragmentResult(resultKey ?: RESULT_KEY, result.toBundle())
    }

    interface ResultListener {
        fun onOtherLocationsClick()

        fun onResult(result: Result<PickerResult>)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogHelper.newDialogBuilder(context)

        binding = QuickPickerBinding.inflate(LayoutInflater.from(context)).apply {
            // The dialog closes first, then the listener is told and OtherLocations is published.
            otherLocationsButton.setOnClick {
                dismiss()
                listener?.onOtherLocationsClick()
                publishResult(DialogResult.OtherLocations)
            }

            // themed context for the star checkbox drawable
            val contextWrapper =
                ContextThemeWrapper(context, R.style.QuickPickerCheckboxStarsSelected)
            selectedLocation.starCheckBox.background =
                DrawableFactory.createStarDrawable(contextWrapper, R.dimen.quickPickerStarIconSize)

            // The fragment itself handles row taps and star toggles through PickerListener.
            list.adapter = PickerAdapter(this@QuickPickerDialogFragment)

            builder.setTitle(R.string.switch_studio)
            // Both observers are tied to the fragment's lifecycle and call the extension helpers
            // on this binding.
            viewModel.loading.observe(this@QuickPickerDialogFragment) { isLoading ->
                updateLoading(isLoading)
            }
            viewModel.content.observe(this@QuickPickerDialogFragment) { content ->
                updateContent(content)
            }
            builder.setView(root)

            // always allow cancel
            builder.setCancelable(true)

            // start loading the locations
            showList()
        }

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun QuickPickerBinding.updateLoading(isLoading: Boolean) {
        loadingContainer.isVisible = isLoading
    }

    private fun QuickPickerBinding.updateContent(result: Result<PickerState>) {
        // Exactly one of the two is visible: a Failure shows the error layout and hides the list,
        // and a Success does the reverse.
        emptyLayout.emptyLayout.isVisible = result is Failure
        list.isVisible = result is Success
        when (result) {
            is Success -> {
                selectedLocation.title.text =
                    result.value.selectedLocation.name
                selectedLocation.subtitle.text =
                    result.value.selectedLocation.subtitle
                selectedLocation.starCheckBox.isChecked =
                    result.value.selectedLocation.isStarred
                otherLocationsButton.isVisible = result.value.showOtherLocations
                (list.adapter as? PickerAdapter)?.setItems(result.value.items)
                // Replaced on every Success, so the header toggle always stars the selected
                // location from the latest state.
                selectedLocation.starCheckBox.setOnCheckedChangeListener { _, checked ->
                    viewModel.setStarred(result.value.selectedLocation, checked)
                }
            }

            is Failure -> {
                val errorBinding = emptyLayout
                // NetworkError gets the network-unavailable wording and any other error gets the
                // generic wording; both retry through showList.
                if (result.error is NetworkError) {
                    errorBinding.showErrorWithRefresh(
                        header = getString(R.string.generic_error_message_network_unavailable_header),
                        subHeader = getString(R.string.generic_error_message_network_unavailable_sub_header),
                    ) { showList() }
                } else {
                    errorBinding.showErrorWithRefresh(
                        header = getString(R.string.generic_error_message_header),
                        subHeader = getString(R.string.generic_error_message_sub_header),
                    ) { showList() }
                }
            }
        }
    }

    override fun onItemSelected(location: Location?) {
        // A null location is ignored.
        val selected = location ?: return
        // Observes the LiveData returned for this selection, so each emitted result goes to the
        // listener, is published, and dismisses the dialog.
        viewModel.selectLocation(selected, breadcrumbRegion).observe(this) { result ->
            listener?.onResult(result)
            val bundleResult =
                when (result) {
                    is Success ->
                        DialogResult.LocationSelected(selected.siteId.toLong(), result.value)
                    is Failure ->
                        DialogResult.Error(result.error)
                }

            activity?.let {
                // Runs on success and on failure alike, and only while the fragment is attached to
                // an activity.
                PushRegistration.registerDevice(it, true)
            }
            // Dismissing does not run onCancel, so the result published next is the only one for
            // this pick.
            dismiss()
            publishResult(bundleResult)
        }
    }

    override fun onItemChecked(
        adapter: PickerAdapter?,
        position: Int,
        checked: Boolean,
    ) {
        // position is the adapter's layoutPosition at the time of the toggle; a null adapter skips
        // starring.
        adapter?.getItem(position)?.let {
            viewModel.setStarred(it, checked)
        }
    }
}
