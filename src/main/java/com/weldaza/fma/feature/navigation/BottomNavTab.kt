/*
 * Lists the six bottom navigation tabs as singleton objects, each tying a menu item id to the
 * title string and icon drawable the bar shows for it. Because the class is sealed, a when over
 * BottomNavTab can cover every tab without an else branch.
 */
package com.weldaza.fma.feature.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.weldaza.spineandextremetiescenter.R

/**
 * All three values are Android resource ids, as the annotations check, not the resolved text or
 * image.
 */
sealed class BottomNavTab(
    @IdRes val menuItemId: Int,
    @StringRes val titleRes: Int,
    @DrawableRes val iconRes: Int
) {
    object HomeTab : BottomNavTab(
        R.id.home_nav,
        R.string.navigation_tab_home,
        R.drawable.ic_bottom_nav_home
    )

    object VideoTab : BottomNavTab(
        R.id.video_nav,
        R.string.navigation_tab_video,
        R.drawable.ic_bottom_nav_video
    )

    object BuyTab : BottomNavTab(
        R.id.buy_nav,
        R.string.navigation_tab_buy,
        R.drawable.ic_bottom_nav_buy
    )

    object BookTab : BottomNavTab(
        R.id.book_nav,
        R.string.navigation_tab_book,
        R.drawable.ic_bottom_nav_book
    )

    object ProfileTab : BottomNavTab(
        R.id.profile_nav,
        R.string.navigation_tab_profile,
        R.drawable.ic_bottom_nav_profile
    )

    object MoreTab : BottomNavTab(
        R.id.more_nav,
        R.string.navigation_tab_more,
        R.drawable.ic_bottom_nav_more
    )
}
