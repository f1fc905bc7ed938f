package entity

import java.math.BigDecimal
import java.util.Date

/** A way the client pays the studio, as their wallet lists it. */
sealed class WalletCard {
    /** The client's account at the studio (its label) and the balance on it. */
    data class DebitCard(val lastDigits: String, val balance: BigDecimal) : WalletCard()

    /** A credit card the studio keeps for the client; [cardType] as the platform names it (Visa, MasterCard...). */
    open class CreditCard(val cardType: String, val expirationDate: Date, val lastDigits: String) : WalletCard()

    /** A card of a type the app does not know, shown as a card of no brand. */
    class OtherCard(expirationDate: Date, lastDigits: String) : CreditCard("", expirationDate, lastDigits)

    /** The card the client put on file themselves, with the name on it. */
    data class ProvidedCreditCard(
        val companyType: String,
        val expirationDate: Date,
        val lastDigits: String,
        val billingName: String,
    ) : WalletCard()

    /**
     * This type has a balance and a serial number, but no expiry date and no last digits, unlike
     * the card types above.
     */
    data class GiftCard2(val balance: BigDecimal, val serialNumber: String) : WalletCard()
}
