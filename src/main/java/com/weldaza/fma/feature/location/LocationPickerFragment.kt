/*
 * Lets the user choose a studio through linked country, state and studio spinners, then saves the
 * choice through LocationPickerViewModel. A studio selection enables the save button. A click
 * sends the selected gym id to the view model, and the result comes back as a ViewState. That
 * state drives the progress dialog, the error dialogs, a sign-in prompt or the hand-off to the
 * buy-services flow. The binding lives only between onCreateView and onDestroyView, and every
 * observer is tied to viewLifecycleOwner.
 */
package com.weldaza.fma.feature.location

import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment

import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.navigation.LocationPickerViewModel
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.BuyServicesIntents
import com.weldaza.fma.util.DialogHelper
import com.weldaza.fma.util.PushRegistration
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.fma.views.widgets.SelectionItem
import com.weldaza.fma.views.widgets.SelectionItemMapper
import com.weldaza.spineandextremetiescenter.R

import app.binding.LocationPickerBinding

import locations.Location2

import state.ViewState

import app.logging.Logger

import errors.NetworkError

import org.koin.androidx.viewmodel.ext.android.viewModel

@Keep
class LocationPickerFragment : FMAFragment() {

    /**
     * Resolved through Koin's viewModel delegate, so it survives configuration changes of this
     * fragment.
     */
    private val viewModel: LocationPickerViewModel by viewModel()

    companion object {
        // The same tag is used to show the error dialog and to look it up, which keeps at most one
        // error dialog on screen.
        private const val ERROR_DIALOG = "LocationPickerFragment.ErrorDialog"
    }

    /**
     * Cleared in onDestroyView so the fragment does not hold the destroyed view hierarchy; callers
     * use safe calls because of this.
     */
    private var binding: LocationPickerBinding? = null

    private fun createOnGymItemSelectedListener(): AdapterView.OnItemSelectedListener {
        return object : AdapterView.OnItemSelectedListener {
            /**
             * Save is enabled first. If the selected item's payload is not a Location2, the code
             * falls through to onNothingSelected, which disables save again.
             */
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                binding?.saveLocation?.isEnabled = true
                // The cast assumes the adapter holds SelectionItem entries; any other item type
                // throws ClassCastException.
                val selectedItem = parent.getItemAtPosition(position) as SelectionItem
                (selectedItem.item as? Location2)?.let { location ->
                    viewModel.selectLocation(location.id)
                } ?: onNothingSelected(parent)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                binding?.saveLocation?.isEnabled = false
            }
        }
    }

    /**
     * The progress dialog is dismissed before leaving. When the fragment is detached, activity is
     * null and no flow starts.
     */
    private fun goNextStep() {
        dialogHelper.dismissProgressDialog()
        activity?.let { BuyServicesIntents.startBuyServicesFlow(it) }
    }

    /**
     * The progress dialog shown here is dismissed by the viewState observer once a non-Loading
     * state arrives, or at once when there is no id.
     */
    private fun onSaveGymSelected(gymId: Long?) {
        dialogHelper.showProgressDialog()
        if (gymId != null) {
            viewModel.saveGymSelection(gymId)
        } else {
            dialogHelper.dismissProgressDialog()
        }
    }

    private fun onServerRequestError(error: Throwable) {
        dialogHelper.dismissProgressDialog()
        showError(error)
    }

    private fun showError(error: Throwable) {
        // When a dialog with ERROR_DIALOG is already attached, this error is not shown, so
        // repeated failures do not stack dialogs.
        var dialog = childFragmentManager.findFragmentByTag(ERROR_DIALOG) as? DialogFragment
        if (dialog == null) {
            var dialog: DialogFragment? = null
            // NetworkError and VolleyError get the network dialog; every other Throwable gets the
            // generic one.
            if (error is NetworkError || error is VolleyError) {
                dialog = NetworkErrorDialog()
            } else {
                dialog = GenericErrorDialog()
            }

            showError(dialog)
        }
    }

    private fun showError(dialog: DialogFragment) {
        dialog.show(childFragmentManager, ERROR_DIALOG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LocationPickerBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Prevents the progress dialog from outliving the visible screen; a later Loading state shows
     * it again.
     */
    override fun onPause() {
        super.onPause()
        dialogHelper.dismissProgressDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            viewModel.viewState.observe(viewLifecycleOwner) {
                Logger.forTag("LocationPickerFragment").log("onViewCreated: InitState = $it")
                // The dialog is shown only for Loading and dismissed for every other state before
                // the branch below runs.
                if (it is ViewState.Loading) {
                    dialogHelper.showProgressDialog()
                } else {
                    dialogHelper.dismissProgressDialog()
                }
                when (it) {
                    // Initial, Empty, Offline, Maintenance and Closed all open buy services
                    // directly, without registering the device.
                    ViewState.Initial -> {
                        BuyServicesIntents.openBuyServices(view.context)
                    }
                    is ViewState.Error -> {
                        onServerRequestError(it.error)
                    }
                    ViewState.Empty -> {
                        BuyServicesIntents.openBuyServices(view.context)
                    }
                    is ViewState.Loaded -> {
                        // The device is registered only when both ids are present, but goNextStep
                        // runs in either case.
                        if (it.locationId != null && it.gymId != null) {
                            PushRegistration.registerDevice(activity, false)
                        }
                        goNextStep()
                    }
                    ViewState.SignInRequired -> {
                        // The single sign-in button restarts the app at the login screen instead
                        // of returning to this fragment.
                        dialogHelper.showStyledMessage(
                            getString(R.string.sorry),
                            getString(R.string.generic_error_message_header),
                            DialogHelper.createButtonArray(getString(R.string.sign_in), null, null)
                        ) { _, _ ->
                            val intent = Intent(requireContext(), AuthenticationActivity::class.java).apply {
                                val authenticationArgs = AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN)
                                putExtras(authenticationArgs.toBundle())

                                // Clear the back stack
                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }

                            // Splash sits beneath authentication in the new stack, so pressing
                            // back from login lands on splash rather than here.
                            TaskStackBuilder.create(requireContext())
                                .addNextIntent(Intent(requireContext(), SplashActivity::class.java))
                                .addNextIntent(intent)
                                .startActivities()
                        }
                    }
                    ViewState.Offline -> {
                        BuyServicesIntents.openBuyServices(view.context)
                    }
                    ViewState.Maintenance -> {
                        BuyServicesIntents.openBuyServices(view.context)
                    }
                    ViewState.Closed -> {
                        BuyServicesIntents.openBuyServices(view.context)
                    }
                    ViewState.Loading -> {
                        // Progress dialog is already shown above.
                    }
                }
            }

            // Save stays disabled until the studio spinner reports a selection.
            saveLocation.isEnabled = false
            // Nothing happens when the view model has no selected gym id; otherwise the id is
            // converted with toLong before saving.
            saveLocation.setOnClickListener { viewModel.selectedGymId?.let { onSaveGymSelected(it.toLong()) } }

            // Chains country to state and state to studio, and hides each of the first two unless
            // it has more than one item.
            country.setNextSmartSpinner(state)
            country.isVisibleOnlyWithMultipleItems = true
            country.setHint(R.string.spinner_country_hint)

            state.setNextSmartSpinner(studio)
            state.isVisibleOnlyWithMultipleItems = true
            state.setHint(R.string.spinner_state_hint)

            studio.setHint(R.string.spinner_studio_hint)
            studio.onItemSelectedListener = createOnGymItemSelectedListener()

            // A Failure goes straight to the error dialog, without the progress handling that
            // viewState performs.
            viewModel.locations.observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Failure -> showError(result.error)
                    is Result.Success -> {
                        val locations = result.value
                        // Only the country spinner is filled here; the state and studio spinners
                        // are reached through the links set above.
                        country.setSelectionItems(SelectionItemMapper.map(locations))
                        // For example, a list holding one location with id 7 calls
                        // selectLocation(7) at once, so the user does not have to pick it.
                        if (locations.size == 1) {
                            viewModel.selectLocation(locations.first().id)
                            // When there is only one location available, perform the auto-selection only.
                        }
                    }
                }
            }
        }
    }
}
