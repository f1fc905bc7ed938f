package cards;

import androidx.annotation.DrawableRes;

import com.weldaza.spineandextremetiescenter.R;

/** Card numbers and card types: whether a number can be a card's, and each type's icon. */
public final class CardTypeMapper {
    private CardTypeMapper() {
    }

    /** Whether [number] (digits only) has a card number's length and passes the Luhn check. */
    public static boolean isValidCardNumber(String number) {
        // Accepts 12 to 19 digits only, so spaces or dashes must be stripped first; null fails.
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Every second digit from the right is doubled, and a result over 9 loses 9: 7 doubles to
        // 14 and counts as 5.
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        // Example: 4111111111111111 sums to 30, so it passes.
        return sum % 10 == 0;
    }

    /** The icon of a card type as the platform names it (Visa, MasterCard, AmericanExpress, Discover). */
    @DrawableRes
    public static int getCardIcon(String cardType) {
        if (cardType == null) {
            return R.drawable.ic_credit_card_generic;
        }
        // Exact and case-sensitive; map turns other spellings into these names first.
        switch (cardType) {
            case "Visa":
                return R.drawable.ic_credit_card_visa;
            case "MasterCard":
                return R.drawable.ic_credit_card_mastercard;
            case "AmericanExpress":
                return R.drawable.ic_credit_card_amex;
            case "Discover":
                return R.drawable.ic_credit_card_discover;
            default:
                return R.drawable.ic_credit_card_generic;
        }
    }

    /** The card type as the platform names it, from a name given in any case or spelling ("VISA", "Amex"). */
    public static String map(String name) {
        // Keeps letters only, lower-cased in the root locale, so "Master Card" and "MASTER-CARD"
        // both reach "mastercard".
        String key = name == null ? "" : name.replaceAll("[^A-Za-z]", "").toLowerCase(java.util.Locale.ROOT);
        switch (key) {
            case "visa":
                return "Visa";
            case "mastercard":
            case "mc":
                return "MasterCard";
            case "amex":
            case "americanexpress":
                return "AmericanExpress";
            case "discover":
                return "Discover";
            default:
                // Unknown names come back as given, null included.
                return name;
        }
    }
}
