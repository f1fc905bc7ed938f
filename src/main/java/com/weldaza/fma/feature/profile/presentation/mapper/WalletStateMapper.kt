/*
 * Maps wallet item states to display items: purchases into formatted rows, and action or empty
 * states into EmptyPassItem entries with an explore-style link.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.fma.feature.profile.PriceFormatter
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.EmptyPassItem
import com.weldaza.fma.feature.profile.presentation.PurchaseItem
import com.weldaza.fma.feature.profile.presentation.WalletItemState
import com.weldaza.spineandextremetiescenter.R
import org.apache.commons.lang3.time.FastDateFormat

/**
 * Date uses short style in the default locale; price goes through the shared PriceFormatter.
 */
fun WalletItemState.PurchaseState.toPurchaseItem(): PurchaseItem {
    return PurchaseItem(
        name = name,
        date = FastDateFormat.getDateInstance(FastDateFormat.SHORT).format(date),
        price = PriceFormatter.format(price)
    )
}

/**
 * Title and summary are blank, so only the action link text from the state's string resource is
 * shown.
 */
fun WalletItemState.ActionState.toActionItem(context: Context): EmptyPassItem {
    return EmptyPassItem(
        title = "",
        summary = "",
        action = ActionItems.ExploreLink(context.getString(actionText))
    )
}

/**
 * Unlike the action mapping, this fills in title and summary and always uses the add-card text for
 * its link.
 */
fun WalletItemState.EmptyState.toEmptyItem(context: Context): EmptyPassItem {
    return EmptyPassItem(
        title = context.getString(R.string.profile_wallet_empty_cards_title),
        summary = context.getString(R.string.profile_wallet_empty_cards_message),
        action = ActionItems.ExploreLink(context.getString(R.string.add_a_card_button_text))
    )
}
