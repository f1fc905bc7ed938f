package nav

import com.mindbodyonline.domain.User
import com.weldaza.fma.core.data.remote.model.PromosGroup

/** A row of the More tab, as the app decides it; the UI makes a [navstate.TabItem] of it. */
sealed class NavItem {
    object Home : NavItem()

    /** The client's member card: its barcode [description] in [formatCode]. */
    data class Barcode(val title: String, val formatCode: String?, val description: String?) : NavItem()

    /** The client's own row; with no client signed in, the way to sign in. */
    data class Client(val session: User) : NavItem()

    /**
     * Rows with no data of their own are objects. Their titles come from the UI when it makes the
     * TabItem.
     */
    object Buy : NavItem()

    object Perkville : NavItem()

    object Reviews : NavItem()

    /** One of the studio's promo groups. */
    data class Promos(val group: PromosGroup) : NavItem()

    object Location : NavItem()

    object Notifications : NavItem()

    object Settings : NavItem()

    object SignOut : NavItem()
}
