/*
 * Builds the empty-state item shown when passes are unavailable. It has a fixed title and message,
 * and adds a buy link only when consumer checkout is enabled.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.EmptyPassItem
import com.weldaza.fma.feature.profile.presentation.PassState
import com.weldaza.spineandextremetiescenter.R

fun PassState.UnavailablePasses.toUnavailablePassesItem(
    hasConsumerCheckoutEnabled: Boolean,
    context: Context
): EmptyPassItem {
    val title = context.getString(R.string.passes_unavailable_title)
    val message = context.getString(R.string.passes_unavailable_message)
    // Without checkout enabled the item carries NoAction, so no buy link is offered.
    val action = if (hasConsumerCheckoutEnabled) {
        ActionItems.ExploreLink(context.getString(R.string.buy))
    } else ActionItems.NoAction

    return EmptyPassItem(
        title, message, action
    )
}
