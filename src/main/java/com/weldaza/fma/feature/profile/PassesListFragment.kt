/*
 * Shows the user's passes in a pull-to-refresh list driven by PassesViewModel. Once the view
 * exists it observes passesState and redraws on every change: the spinner tracks the loading
 * state, a loaded state replaces the list adapter, and an error opens a dialog. Tapping an explore
 * link in the list navigates to the member card by directions the view model supplies.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.RefreshListBinding
import com.android.volley.VolleyError
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.spineandextremetiescenter.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import org.koin.androidx.viewmodel.ext.android.viewModel

@Instrumented
class PassesListFragment : Fragment(R.layout.fragment_passes_list), TraceFieldInterface {

    private val viewModel: PassesViewModel by viewModel()

    /**
     * Only ExploreLink actions lead anywhere; every other action item is ignored.
     */
    private val actionStateListener = { actionState: ActionItems ->
        when(actionState) {
            is ActionItems.ExploreLink -> navigateToMemberCard()
            else -> {}
        }


        Unit
    }

    private fun navigateToMemberCard() = findNavController()
        .navigate(viewModel.memberCardDirections())

    private fun renderState(binding: RefreshListBinding, root: View, state: PassesState) {
        binding.refreshLayout.isRefreshing = (state is PassesState.PassesLoading)

        when (state) {
            is PassesState.PassesLoaded -> {
                // A new adapter is built for each loaded state, so the list contents and the
                // checkout setting always match the latest state.
                binding.list.adapter = PassesListAdapter(
                    hasConsumerCheckoutEnabled = state.settings.hasConsumerCheckoutEnabled,
                    context = root.context,
                    items = state.passes
                ).apply {
                    setListener(actionStateListener)
                }
            }
            is PassesState.PassesError -> showError(state.error)
            else -> {}
        }

        Unit
    }

    private fun refreshPasses() = viewModel.loadPasses(true)

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    private fun showDialog(tag: String, fragment: DialogFragment) = activity
        ?.supportFragmentManager
        ?.run {
            fragment.show(this, tag)
        }

    /**
     * Volley errors get the network dialog and all others the generic one; the tag lookup skips
     * showing a dialog when one with the same tag is already in the fragment manager, so repeated
     * error states do not stack dialogs.
     */
    private fun showError(e: Throwable) = if (e is VolleyError) {
        val dialog =
            activity?.supportFragmentManager?.findFragmentByTag("Passes.NETWORK_ERROR_DIALOG_TAG") as DialogFragment?
        if (dialog == null) showDialog("Passes.NETWORK_ERROR_DIALOG_TAG", NetworkErrorDialog())
        Unit
    } else {
        val dialog =
            activity?.supportFragmentManager?.findFragmentByTag("Passes.GENERIC_ERROR_DIALOG_TAG") as DialogFragment?
        if (dialog == null) showDialog("Passes.GENERIC_ERROR_DIALOG_TAG", GenericErrorDialog())
        Unit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is made from the fragment's own view, so fragment_passes_list must contain
        // the views RefreshListBinding expects.
        val binding = RefreshListBinding.bind(view)

        // Observe model
        viewModel.passesState.observe(viewLifecycleOwner) { state ->
            renderState(binding, view, state)
        }

        // Pull-to-refresh
        binding.refreshLayout.setOnRefreshListener(this::refreshPasses)

        // Fetch now
        viewModel.fetchPasses()
    }

    companion object {
        fun newInstance(): PassesListFragment = PassesListFragment()
    }
}
