/*
 * Closed set of row states for the wallet list, each mapped to a display item by the mappers.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.StringRes
import com.weldaza.spineandextremetiescenter.R
import entity.WalletCard
import java.math.BigDecimal
import java.util.Date

sealed class WalletItemState {

    data class PurchaseState(
        val name: String,
        val date: Date,
        val price: BigDecimal
    ) : WalletItemState()

    /**
     * Each action subtype carries the string resource used as its button text.
     */
    sealed class ActionState(@StringRes val actionText: Int) : WalletItemState() {
        object AddCardAction : ActionState(R.string.add_a_card_button_text)
    }

    /**
     * Single instance marking that there are no cards to list.
     */
    object EmptyState: WalletItemState()

    data class PaymentMethodState(
        val paymentMethodEntity: WalletCard
    ) : WalletItemState()
}
