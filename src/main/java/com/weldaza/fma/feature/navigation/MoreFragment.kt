/*
 * Shows the More screen: a toolbar with an optional location picker, a user header, and a list of
 * entries that navigate elsewhere or start sign-out. On view creation it binds the layout, wires
 * the toolbar menu and list adapter, and observes the view model's items, user and
 * location-selector visibility, rendering each into the binding. List clicks go through
 * destinationListener to the nav controller. The toolbar's location item opens a quick picker
 * whose result either refreshes the view model or shows a single error dialog. The binding is held
 * only between onViewCreated and onDestroyView, and header updates outside that window do nothing.
 */
package com.weldaza.fma.feature.navigation

import analytics.AnalyticsScreens
import analytics.AnalyticsSection
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.feature.profile.presentation.UserIconLoader
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.BuyServicesIntents
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import app.binding.MoreFragmentBinding
import kotlinx.coroutines.launch
import app.logging.Logger
import nav.NavItem
import model.PickerResult
import com.mindbodyonline.domain.User
import navstate.HeaderState
import navstate.TabItem
import navtabs.HeaderMapper
import app.ui.navtabs.toTabItem
import toolbar.setupNavController
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own toolbar menu listener and as the result listener of the quick picker dialog it
 * opens.
 */
@Instrumented
class MoreFragment : Fragment(R.layout.fragment_more),
    Toolbar.OnMenuItemClickListener,
    QuickPickerDialogFragment.ResultListener,
    TraceFieldInterface {

    companion object {
        /**
         * Both showError overloads use this tag, so at most one error dialog is shown at a time.
         */
        private const val ERROR_DIALOG_TAG = "error dialog tag"
    }

    /**
     * Koin scopes viewModel to this fragment, while sharedViewModel is shared with the host
     * activity.
     */
    private val viewModel: MoreViewModel by viewModel()
    private val sharedViewModel: BottomNavigationViewModel by sharedViewModel()
    /**
     * Set at the end of onViewCreated and cleared in onDestroyView, so code reading it must handle
     * null.
     */
    private var binding: MoreFragmentBinding? = null

    /**
     * Maps each TabItem subtype to a navigation action. Promos passes the item's group as a
     * navigation argument, and SignOut opens a confirmation dialog instead of navigating.
     */
    private val destinationListener: (TabItem) -> Unit = { destination ->
        when (destination) {
            is TabItem.Client -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToAuthenticationActivity(AuthenticationActivity.StartMode.LOGIN)
            )
            is TabItem.Home -> findNavController().navigate(R.id.home_nav)
            is TabItem.Barcode -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToProfileMemberCardFragment()
            )
            is TabItem.Buy -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToBuyNav()
            )
            is TabItem.Perkville -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToPerkvilleMainFragment()
            )
            is TabItem.Reviews -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToReviewsFragment()
            )
            is TabItem.Promos -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToWhatsHotFragment(destination.group)
            )
            is TabItem.Location -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToContactFragment()
            )
            is TabItem.Notifications -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToNotificationFragment()
            )
            is TabItem.Settings -> findNavController().navigate(
                MoreFragmentDirections.actionMoreFragmentToSettingsFragment()
            )
            is TabItem.SignOut -> showSignOutConfirmation()
        }
    }

    /**
     * HeaderMapper turns the user into a Hidden or Visible header state, which updateHeader then
     * renders.
     */
    private fun updateUser(user: User) {
        val state = HeaderMapper.toState(user)
        updateHeader(state)
    }

    private fun updateItems(moreAdapter: MoreAdapter, list: List<NavItem>) {
        // When the fragment is detached, context is null and the list is dropped without being
        // submitted.
        context?.let { ctx ->
            val items = list.map { item -> item.toTabItem(ctx) }
            moreAdapter.submitList(items)
        }
    }

    private fun updateLocationVisibility(binding: MoreFragmentBinding, visible: Boolean) {
        // Relies on menu_more having been inflated in onViewCreated before the visibility observer
        // is registered.
        val item = binding.moreAppToolbar.menu.findItem(R.id.locationSelector)
        item.isVisible = visible
    }

    private fun showSignOutConfirmation() {
        // The positive button calls signOut, and the negative button only dismisses the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.sign_out_confirmation_message))
            .setPositiveButton(R.string.sign_out, ::signOut)
            .setNegativeButton(R.string.cancel_button, null)
            .create()
            .show()
    }

    /**
     * The unused parameters match the dialog click listener signature, so the method can be passed
     * as ::signOut.
     */
    private fun signOut(di: DialogInterface, i: Int) {
        viewModel.signOut(SignOutCallback(this))
    }

    private fun updateHeader(state: HeaderState) {
        // Does nothing when the view has been destroyed and binding is null.
        binding?.apply {
            when (state) {
                is HeaderState.Hidden -> moreUserInformation.isGone = true
                is HeaderState.Visible -> {
                    moreUserInformation.isVisible = true
                    moreClientName.text = state.avatar.name
                    moreClientId.text = if (state.clientId != null) {
                        // Spaced out so screen readers spell the id character by character
                        val label = state.clientId.replace(".".toRegex(), "$0 ").trim()
                        moreClientId.contentDescription = getString(R.string.client_id_label, label)
                        // The visible text keeps the unspaced id, while only the content
                        // description uses the spaced label.
                        getString(R.string.client_id_label, state.clientId)
                    } else {
                        ""
                    }
                    // With no client id, the view is hidden as well as given empty text.
                    moreClientId.isGone = (state.clientId == null)
                    UserIconLoader.load(state.avatar, moreUserIcon)
                }
            }
        }
    }

    private fun showError(e: Throwable) {
        // If a dialog with the tag is already showing, this error is dropped. Otherwise a
        // VolleyError gets the network dialog and any other throwable gets the generic one.
        childFragmentManager.findFragmentByTag(ERROR_DIALOG_TAG) as DialogFragment? ?: when (e) {
            is VolleyError -> showError(NetworkErrorDialog())
            else -> showError(GenericErrorDialog())
        }
    }

    private fun showError(fragment: DialogFragment) {
        fragment.show(childFragmentManager, ERROR_DIALOG_TAG)
    }

    /**
     * Picker callback that opens other locations only while the fragment has a context.
     */
    override fun onOtherLocationsClick() {
        context?.let { ctx ->
            BuyServicesIntents.openOtherLocations(ctx)
        }
    }

    /**
     * On success the view model is reloaded, and a requested reauth is only logged. Other Result
     * cases are ignored.
     */
    override fun onResult(result: Result<PickerResult>) {
        when (result) {
            is Result.Success -> {
                viewModel.refresh()
                val value = result.value
                if (value is PickerResult.ReauthRequested && value.requested) {
                    Logger.log("onQuickPickerResult: ReauthRequested.")
                }
            }
            is Result.Failure -> showError(result.error)
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so they are not held after destruction, which turns later header
        // updates into no-ops.
        binding = null
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item or any other id falls through and returns false, leaving the click
        // unhandled.
        when (item?.itemId) {
            R.id.locationSelector -> {
                val screen = AnalyticsScreens.moreLocationPicker()
                val fragment = QuickPickerDialogFragment.newInstance(screen)
                // The listener is set before showing, and the tag matches the lookup in
                // onViewCreated that reattaches the listener after recreation.
                fragment.listener = this
                fragment.show(childFragmentManager, "MoreFragment.QuickPickerDialogFragment")
                return true
            }
        }
        return false
    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start, so the screen refreshes when the user returns to it.
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val section = AnalyticsSection.current()
        val screen = AnalyticsScreens.more()
        // The screen is tracked each time the view is created.
        AnalyticsTracker.trackScreen(section, screen)

        val b = MoreFragmentBinding.bind(view)
        b.moreAppToolbar.let { toolbar ->
            toolbar.setupNavController(findNavController())
            toolbar.inflateMenu(R.menu.menu_more)
            toolbar.setOnMenuItemClickListener(this)
        }

        val moreAdapter = MoreAdapter().apply {
            setOnDestinationClick(destinationListener)
        }

        b.moreRecyclerView.adapter = moreAdapter
        (b.moreRecyclerView.layoutManager as? LinearLayoutManager)?.let { manager ->
            val divider = DividerItemDecoration(context, manager.orientation)
            // The divider is added only when the layout manager is a LinearLayoutManager, and it
            // follows that manager's orientation.
            b.moreRecyclerView.addItemDecoration(divider)
        }

        // This runs in the fragment's lifecycleScope, so the coroutine is cancelled when the
        // fragment is destroyed, not when only its view is.
        lifecycleScope.launch {
            sharedViewModel.userFlow().collect(UserCollector(this@MoreFragment))
        }

        // These observers are bound to the view lifecycle and are removed when the view is
        // destroyed.
        viewModel.items().observe(viewLifecycleOwner) { list ->
            updateItems(moreAdapter, list)
        }
        viewModel.user().observe(viewLifecycleOwner) { user ->
            updateUser(user)
        }
        viewModel.locationSelectorVisible().observe(viewLifecycleOwner) { visible ->
            updateLocationVisibility(b, visible)
        }

        // Reattach the listener to a picker restored after recreation
        childFragmentManager.findFragmentByTag("MoreFragment.QuickPickerDialogFragment")?.let {
            (it as? QuickPickerDialogFragment)?.listener = this
        }
        // Assigned last. LiveData delivers to these observers only once the view lifecycle is
        // started, which comes after this point.
        binding = b
    }

    override fun onStop() {
        super.onStop()
    }
}
