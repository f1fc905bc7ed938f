package app.ui.navtabs

import android.content.Context
import barcode.asBarcodeFormat
import com.weldaza.spineandextremetiescenter.R
import nav.NavItem
import navstate.TabItem

/**
 * Maps this [NavItem] into a fully-appointed [TabItem] as needed by the UI.
 *
 * @param context The context to be used for string resource lookups.
 * @return A [TabItem] instance mapped from this item.  The instance type depends on the
 * instance type of this item (for example, [TabItem.Client] vs. [TabItem.Buy]).
 */
fun NavItem.toTabItem(context: Context): TabItem {
    // Used as an expression, this when must cover every NavItem case, so a new case without a
    // branch fails to compile.
    return when (this) {
        NavItem.Home -> TabItem.Home
        is NavItem.Barcode -> {
            // A null description becomes an empty value rather than null.
            TabItem.Barcode(
                contentDescription = title,
                barcodeFormat = formatCode.asBarcodeFormat,
                value = description.orEmpty()
            )
        }

        is NavItem.Client -> {
            // Client and Promos take their labels from their data, not from string resources.
            TabItem.Client(session.displayName, session)
        }

        NavItem.Buy -> {
            // Fixed tab labels are resolved from the given context at mapping time.
            TabItem.Buy(context.getString(R.string.navigation_tab_buy))
        }

        NavItem.Perkville -> {
            TabItem.Perkville(context.getString(R.string.menu_perkville))
        }

        NavItem.Reviews -> {
            TabItem.Reviews(context.getString(R.string.menu_reviews))
        }

        is NavItem.Promos -> TabItem.Promos(group.name, group)

        NavItem.Location -> {
            TabItem.Location(context.getString(R.string.location_info))
        }

        NavItem.Notifications -> {
            TabItem.Notifications(context.getString(R.string.menu_notifications))
        }

        NavItem.Settings -> {
            TabItem.Settings(context.getString(R.string.menu_settings))
        }

        NavItem.SignOut -> {
            TabItem.SignOut(context.getString(R.string.sign_out))
        }
    }
}
