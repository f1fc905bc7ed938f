package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/** The account balance row: the account's label, the balance and its colour (the error colour when owed). */
class BankCardItem(label: String, amount: String, @ColorInt color: Int) {
    /**
     * The balance and its colour arrive ready from the caller; this class neither formats nor
     * picks a colour.
     */
    val locationName = label
    val balance = amount
    @ColorInt val balanceColor = color
}

/**
 * A card's row: icon, brand, last digits, balance (gift cards), the name on it or its number (shown instead of the
 * trash can), and when it expires (in the error colour once expired).
 */
class WalletCardItem(
    @DrawableRes iconRes: Int,
    label: String,
    lastDigits: String,
    amount: String,
    additionalInfo: String,
    dateLabel: String,
    expired: Boolean,
    isProvidedCreditCard: Boolean,
) {
    /**
     * Renamed on the way in: lastDigits is subtitle, amount is detail, additionalInfo is message,
     * dateLabel is footer and expired is isError.
     */
    @DrawableRes val iconResId = iconRes
    val title = label
    val subtitle = lastDigits
    val detail = amount
    val message = additionalInfo
    val footer = dateLabel
    val isError = expired
    /** A card the client put on file is changed from "add a card", not removed here. */
    val hideTrashCan = isProvidedCreditCard
}

/** A purchase's row: what, when and for how much. */
data class PurchaseItem(val name: String, val date: String, val price: String)
