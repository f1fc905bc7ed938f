/*
 * Shows the service categories that can be bought, with pull-to-refresh, a location-picker menu
 * item, a signed-out prompt, and empty or error states. The view model's refreshing,
 * location-selector and categories LiveData are observed against the view lifecycle and drive the
 * binding. The binding is set in onViewCreated and cleared in onDestroyView. onStart checks the
 * login state each time and, when signed in with an empty list, asks the view model to load.
 * Tapping a category starts BuyActivity for a result, and only result code 555 shows a success
 * dialog.
 */
package com.weldaza.fma.feature.buy

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import analytics.AnalyticsScreens

import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.setClickAction
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.util.BuyServicesIntents
import com.weldaza.fma.util.ConfirmationDialogs
import com.weldaza.spineandextremetiescenter.R

import app.binding.CategoryListBinding

import domain.ServiceCategoryEntity

import graphics.DrawableTintHelper

import errors.NetworkError
import errors.PricingError

import app.logging.Logger

import mapping.toServiceCategory

import toolbar.setupNavController

import org.koin.androidx.viewmodel.ext.android.viewModel

import model.PickerResult

import app.theme.getTintedDrawable

class CategoriesFragment : Fragment(R.layout.fragment_categories), Toolbar.OnMenuItemClickListener, QuickPickerDialogFragment.ResultListener {

    /**
     * Null before onViewCreated finishes and after onDestroyView, so the helpers that read this
     * field do nothing at those times.
     */
    private var binding: CategoryListBinding? = null
    val viewModel by viewModel<CategoriesViewModel>()
    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; results go to onCheckoutResult.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCheckoutResult(it) }

    override fun onStart() {
        super.onStart()
        // Rechecked on every start, so coming back from the authentication activity swaps the
        // signed-out prompt for the list.
        updateAuthState(viewModel.isLoggedIn())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(CategoryListBinding.bind(view)) {
            appToolbar.toolbar.setupNavController(findNavController())
            appToolbar.toolbar.inflateMenu(R.menu.menu_pos_categories)
            appToolbar.toolbar.setOnMenuItemClickListener(this@CategoriesFragment)

            // Pull-to-refresh
            swipeContainer.setOnRefreshListener { onRefresh() }

            // The cast expects the layout to give the list a LinearLayoutManager; the divider
            // follows that manager's orientation.
            categoryList.addItemDecoration(DividerItemDecoration(categoryList.context, (categoryList.layoutManager as LinearLayoutManager).orientation))
            categoryList.adapter = CategoriesAdapter(this@CategoriesFragment::itemClicked)

            // Observers stop when the view is destroyed and are added again with each new view;
            // each lambda runs with this binding as its receiver.
            viewModel.refreshing().observe(viewLifecycleOwner) { applyRefreshing(it) }
            viewModel.locationSelectorVisible().observe(viewLifecycleOwner) { applyLocationSelectorVisibility(it) }
            viewModel.categories().observe(viewLifecycleOwner) { onCategoriesResult(it) }

            // Assigned last, so the field-based helpers only see a binding whose toolbar, list and
            // observers are already wired.
            binding = this
        }
    }

    /**
     * Only the location selector is handled here; any other item returns false and counts as
     * unhandled.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.locationSelector) {
            // The listener is set before showing, so picker results reach onResult and
            // onOtherLocationsClick on this fragment.
            QuickPickerDialogFragment.newInstance(AnalyticsScreens.currentScreen()).apply {
                listener = this@CategoriesFragment
                show(this@CategoriesFragment.childFragmentManager, "CategoriesFragment.QuickPickerDialogFragment")
            }
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.binding = null
    }


    override fun onOtherLocationsClick() {
        // Does nothing when the fragment has no context.
        BuyServicesIntents.openOtherLocations(context ?: return)
    }

    override fun onResult(result: Result<PickerResult>) {
        when (result) {
            is Result.Success -> {
                // Any successful pick reloads through ensureLoaded; a ReauthRequested value that
                // requires reauth is then only logged.
                viewModel.ensureLoaded()

                when (val value = result.value) {
                    is PickerResult.ReauthRequested -> if (value.requiresReauth()) {
                        Logger.info("onQuickPickerResult: ReauthRequested.")
                    }
                }
            }
            is Result.Failure -> {
                // A failed pick replaces the list with the error state, just as a failed category
                // load does.
                showError(result.error)
            }
        }
    }

    private fun CategoryListBinding.applyLocationSelectorVisibility(isLocationSelectorVisible: Boolean) {
        // findItem gives null if the menu lacks this item, which would throw here, so the menu
        // must be inflated first, as onViewCreated does.
        appToolbar.toolbar.menu.findItem(R.id.locationSelector).isVisible = isLocationSelectorVisible
    }

    private fun CategoryListBinding.applyRefreshing(isRefreshing: Boolean) {
        swipeContainer.isRefreshing = isRefreshing
    }

    private fun onRefresh() {
        loadCategories()
    }

    private fun onCheckoutResult(result: ActivityResult) {
        // 555 is the result code of a completed checkout
        if (result.resultCode == 555) {
            // The same tag is passed to create and show; any other result code, including a
            // cancel, shows nothing.
            ConfirmationDialogs.create(childFragmentManager, "success dialog tag", null)
                .show(childFragmentManager, "success dialog tag")
        }
    }

    /**
     * Signed in, this shows the list and loads it if empty. Signed out, it sets the header and
     * rebinds both buttons on every call, each opening the authentication activity in its own
     * start mode. The elvis turns a missing binding into Unit.
     */
    private fun updateAuthState(isAuthorized: Boolean) = binding?.loggedOutState?.run {
        if (isAuthorized) {
            setLoggedInVisibility(true)
            // A missing adapter gives null, which is not 0, so no load happens; an adapter with
            // zero items triggers ensureLoaded.
            if (binding?.categoryList?.adapter?.itemCount == 0) {
                viewModel.ensureLoaded()
            }
        } else {
            headerView.setText(R.string.sign_in_to_browse_header)

            signInButton.setClickAction {
                findNavController().navigate(CategoriesFragmentDirections.toAuthenticationActivity(
                    AuthenticationActivity.StartMode.LOGIN))
            }
            createAccountButton.setClickAction {
                findNavController().navigate(CategoriesFragmentDirections.toAuthenticationActivity(
                    AuthenticationActivity.StartMode.CREATE_ACCOUNT))
            }
            setLoggedInVisibility(false)
        }
    } ?: Unit

    /**
     * Updates the visibility of the logged in and logged out states.
     */
    private fun setLoggedInVisibility(isLoggedIn: Boolean) = binding?.run {
        // Exactly one of the two states is visible at a time.
        loggedOutState.root.visibility = if (isLoggedIn) View.GONE else View.VISIBLE
        loggedInState.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
    } ?: Unit

    private fun itemClicked(item: ServiceCategoryEntity) {
        openBuyActivity(item)
    }

    private fun openBuyActivity(item: ServiceCategoryEntity) {
        // Launched through activityLauncher so the checkout result comes back to onCheckoutResult;
        // skipped when there is no context.
        context?.let {
            Intent(it, BuyActivity::class.java).apply {
                putExtra("POSServicesFragment.ARG_CATEGORY", item.toServiceCategory(it))
            }.let(activityLauncher::launch)
        }
    }

    private fun CategoryListBinding.onCategoriesResult(result: Result<List<ServiceCategoryEntity>>) {
        when (result) {
            is Result.Success -> {
                // An empty success passes no error, so it shows the pricing-unavailable state
                // rather than an error message.
                updateContentState(result.value.isEmpty())

                (categoryList.adapter as? CategoriesAdapter)
                    ?.setItems(result.value)
            }
            is Result.Failure -> {
                showError(result.error)
            }
        }
    }

    /**
     * Helper method to show the empty view or the content.
     *
     * @param isEmpty The boolean flag indicating if the list is empty.
     */
    private fun updateContentState(isEmpty: Boolean, error: Throwable? = null) {
        this.binding?.apply {
            categoryList.visibility = if (isEmpty) View.GONE else View.VISIBLE
            emptyLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE


            // The message follows the error type: NetworkError gives the network-unavailable text,
            // PricingError or any other error the pricing-didn't-load text, and null the
            // pricing-unavailable view. A non-empty list only changes visibility and leaves the
            // empty layout's contents as they were.
            if (isEmpty) {
                if (error is NetworkError) {
                    emptyLayout.context.getString(R.string.generic_error_message_network_unavailable).let(::showErrorState)
                } else if (error is PricingError) {
                    emptyLayout.context.getString(R.string.sorry_pricing_didnt_load).let(::showErrorState)
                } else if (error == null) {
                    showPricingUnavailable()
                } else {
                    emptyLayout.context.getString(R.string.sorry_pricing_didnt_load).let(::showErrorState)
                }
            }
        }
    }

    private fun showError(error: Throwable) {
        updateContentState(true, error)
    }

    private fun loadCategories() {
        // Pull-to-refresh and the retry link both call fetchCategories with true, while picker
        // results and sign-in go through ensureLoaded instead.
        viewModel.fetchCategories(true)
    }

    /**
     * Turns the subheader into a brand-colored refresh link with a leading icon that refetches on
     * tap. showPricingUnavailable resets the text, icon, click action and style.
     */
    private fun showErrorState(subHeader: String) {
        this.binding?.apply {
            val errorDrawable = root.context.getTintedDrawable(
                ContextCompat.getColor(root.context, R.color.aurora_neutral_2),
                R.drawable.ic_error)

            emptyIcon.setImageDrawable(errorDrawable)
            emptyHeader.setText(subHeader)
            emptySubheader.run {
                TextViewCompat.setTextAppearance(this, R.style.Aurora_Body_BrandSecondary)

                val retry = root.context.getString(R.string.refresh)
                setText(retry)
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_refresh, 0, 0, 0)

                // Read back after being set, so the tint reaches the refresh icon just added.
                val d: Array<Drawable?> = emptySubheader.compoundDrawables
                DrawableTintHelper.tint(d, root.context, R.attr.brandColorSecondary)

                setClickAction { this@CategoriesFragment.retry() }
            }
        }
    }


    private fun showPricingUnavailable() {
        this.binding?.apply {
            val notAvailable = root.context.getTintedDrawable(
                ContextCompat.getColor(root.context, R.color.aurora_neutral_2),
                R.drawable.ic_not_available)

            emptyIcon.setImageDrawable(notAvailable)
            emptyHeader.setText(R.string.pricing_isnt_available)
            emptySubheader.run {
                setText(R.string.try_again_later)
                // Drops the refresh icon and replaces the retry click with a no-op, since this
                // state follows an empty success rather than an error.
                setCompoundDrawables(null, null, null, null)
                setClickAction { }
                TextViewCompat.setTextAppearance(this, R.style.Aurora_Subhead_Secondary)
            }
        }
    }

    private fun retry() {
        loadCategories()
    }
    companion object {
    }
}
