/*
 * Converts wallet card entities into list items for the profile screen. Each mapper accepts only
 * specific card subtypes and throws IllegalStateException for any other. The debit mapper colours
 * the balance by sign. The credit mapper unifies provided and regular credit cards, picks the
 * brand icon and label, and marks the card expired or not. The gift card mapper shows a balance
 * and serial number.
 */
package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import com.weldaza.fma.core.functional.isNegative
import com.weldaza.fma.feature.profile.PriceFormatter
import com.weldaza.fma.feature.profile.presentation.BankCardItem
import com.weldaza.fma.feature.profile.presentation.WalletCardItem
import com.weldaza.spineandextremetiescenter.R
import entity.WalletCard
import org.apache.commons.lang3.time.FastDateFormat
import app.theme.getThemeColor
import util.ExpirationUtils
import java.util.Date
import java.util.Locale

fun WalletCard.toBankCardItem(context: Context): BankCardItem {
    // Throws IllegalStateException unless the card is a debit card. The smart cast then gives
    // access to lastDigits and balance.
    check(this is WalletCard.DebitCard) { "Incorrect card type" }
    // A negative balance uses the theme's error text colour; zero or positive balances use the
    // primary text colour.
    return BankCardItem(
        label = lastDigits,
        amount = PriceFormatter.format(balance),
        color = context.getThemeColor(
            if (balance.isNegative())
                R.attr.errorTextColor
            else R.attr.primaryTextColor
        )
    )
}

/**
 * isProvidedCreditCard is recorded separately so the item can tell provided cards from regular
 * credit cards after their fields are merged.
 */
fun WalletCard.toWalletCardItem(context: Context): WalletCardItem {
    val isProvidedCreditCard = this is WalletCard.ProvidedCreditCard

    val companyType: String
    val expirationDateDate: Date
    val lastDigits: String
    val billingName: String

    if (this is WalletCard.ProvidedCreditCard) {
        companyType = this.companyType
        expirationDateDate = expirationDate
        lastDigits = this.lastDigits
        billingName = this.billingName
    } else if (this is WalletCard.CreditCard) {
        companyType = cardType
        expirationDateDate = this.expirationDate
        lastDigits = this.lastDigits
        billingName = ""
    } else {
        // Any other subtype, such as a gift or debit card, throws IllegalStateException.
        error("Incorrect card type")
    }

    val icon: Int
    val label: Int

    // The match is exact and case-sensitive. For example "visa" or "Amex" falls through to the
    // generic icon and label.
    when (companyType) {
        "AmericanExpress" -> {
            icon = R.drawable.ic_credit_card_amex
            label = R.string.profile_wallet_credit_card_label_amex
        }
        "Discover" -> {
            icon = R.drawable.ic_credit_card_discover
            label = R.string.profile_wallet_credit_card_label_discover
        }
        "MasterCard" -> {
            icon = R.drawable.ic_credit_card_mastercard
            label = R.string.profile_wallet_credit_card_label_mastercard
        }
        "Visa" -> {
            icon = R.drawable.ic_credit_card_visa
            label = R.string.profile_wallet_credit_card_label_visa
        }
        else -> {
            icon = R.drawable.ic_credit_card_generic
            label = R.string.profile_wallet_credit_card_label_generic
        }
    }

    // Passes the month without padding and the four-digit year, both formatted with Locale.US. A
    // March expiry passes "3" as the month.
    val isExpired = ExpirationUtils.isExpired(
        FastDateFormat.getInstance("M", Locale.US).format(expirationDateDate),
        FastDateFormat.getInstance("yyyy", Locale.US).format(expirationDateDate)
    )
    // The displayed date is zero-padded, so a March expiry shows as "03/" followed by the year. It
    // is formatted in the device locale, separately from the expiry check above.
    val formattedDate = FastDateFormat.getInstance("MM/yyyy", Locale.getDefault()).format(expirationDateDate)
    val dateLabel = when {
        isExpired -> context.getString(
            R.string.profile_wallet_credit_card_expiration_date_expired,
            formattedDate
        )
        else -> context.getString(
            R.string.profile_wallet_credit_card_expiration_date_future,
            formattedDate
        )
    }

    val labelText = context.getString(label)

    // Credit cards show no amount, so amount is an empty string.
    return WalletCardItem(
        icon, labelText, lastDigits, amount = "",
        billingName, dateLabel, isExpired, isProvidedCreditCard
    )
}

fun WalletCard.toGiftCardItem(context: Context): WalletCardItem {
    // Throws IllegalStateException unless the card is a GiftCard2. Gift cards are never marked
    // expired and have no date label or last digits.
    check(this is WalletCard.GiftCard2) { "Incorrect card type" }
    return WalletCardItem(
        iconRes = R.drawable.ic_gift_card,
        label = context.getString(R.string.profile_wallet_gift_card_label),
            lastDigits = "",
            amount = PriceFormatter.format(balance),
            additionalInfo = "#$serialNumber",
            dateLabel ="",
            expired = false,
            isProvidedCreditCard = false
    )
}
