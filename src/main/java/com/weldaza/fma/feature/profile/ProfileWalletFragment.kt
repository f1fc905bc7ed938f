/*
 * WalletViewModel builds the wallet's rows in a fixed order. First comes a debit-card row carrying
 * the location and balance, then the saved cards or one empty-state row. The add-card action
 * follows only when cards exist, and the purchases come last. The fragment observes those rows,
 * puts a new adapter on the list for each success, and shows a network or generic error dialog on
 * failure. It loads on view creation and on every pull to refresh.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.binding.SwipeListBinding
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.domain.ProfileRepository
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.feature.profile.presentation.WalletItemState
import com.weldaza.spineandextremetiescenter.R
import entity.WalletCard
import errors.NetworkError
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The wallet: the account balance, the cards on file (or the offer to add one) and the purchases. */
class WalletViewModel(private val repository: ProfileRepository) : ViewModel() {
    /**
     * Null until the first load completes.
     */
    private val items = MutableLiveData<Result<List<WalletItemState>>>()

    fun items(): LiveData<Result<List<WalletItemState>>> = items

    fun load() {
        viewModelScope.launch {
            // Example: a wallet with no cards and two purchases gives [Debit, Empty, P1, P2]; with
            // one card it gives [Debit, Card, AddCard, P1, P2].
            items.value = runCatching { repository.wallet() }.fold({ wallet ->
                val cards = wallet.cards.map { WalletItemState.PaymentMethodState(it.toWalletCard()) }
                Result.Success(
                    listOf(WalletItemState.PaymentMethodState(WalletCard.DebitCard(wallet.locationName, wallet.balance))) +
                        cards.ifEmpty { listOf(WalletItemState.EmptyState) } +
                        (if (cards.isEmpty()) emptyList() else listOf(WalletItemState.ActionState.AddCardAction)) +
                        wallet.purchases.map { WalletItemState.PurchaseState(it.name, it.date, it.price) }
                )
            }, { Result.Failure(it) })
        }
    }
}

class ProfileWalletFragment : Fragment(R.layout.view_refreshable_list) {
    /**
     * Outlives the view, so a recreated view first receives the last published rows and then loads
     * again.
     */
    private val viewModel: WalletViewModel by viewModel()
    // the adapter holds its listener weakly: the screen keeps it
    private val addCard = { findNavController().navigate(R.id.action_profileFragment_to_profileUpdateCCFragment) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SwipeListBinding.bind(view)
        // The refresh layout starts its own spinner on a pull; the observer stops it.
        binding.refreshLayout.setOnRefreshListener { viewModel.load() }
        viewModel.items().observe(viewLifecycleOwner) { result ->
            binding.refreshLayout.isRefreshing = false
            when (result) {
                is Result.Success -> binding.list.adapter = ProfileWalletAdapter(view.context, result.value).apply {
                    setActionListener(addCard)
                }
                is Result.Failure -> {
                    // A NetworkError or any VolleyError counts as a network problem; every other
                    // error gets the generic dialog.
                    val dialog = if (result.error is NetworkError || result.error is VolleyError) NetworkErrorDialog() else GenericErrorDialog()
                    dialog.show(childFragmentManager, "wallet error")
                }
            }
        }
        // The first load on each view creation shows the spinner itself, since no pull started it.
        binding.refreshLayout.isRefreshing = true
        viewModel.load()
    }

    companion object {
        fun newInstance(): ProfileWalletFragment = ProfileWalletFragment()
    }
}
