/*
 * Backs a three-tab profile pager for schedule, passes and wallet. Each position gets a fragment
 * and a title from two lists that are filled in the same order.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.weldaza.spineandextremetiescenter.R

internal class ProfilePagerAdapter(
        context: Context,
        userImageUri: Uri?,
        fragment: Fragment
) : FragmentStateAdapter(fragment) {
    /**
     * Created once in init; createFragment returns these same instances.
     */
    private val fragments: List<Fragment>
    private val titles: List<String>

    /**
     * Returns null for a position outside the three titles instead of throwing.
     */
    fun getTitle(position: Int): String? {
        return titles.getOrNull(position)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    init {
        // Titles are matched to fragments by index, so a tab added to one list must go into the
        // other at the same place.
        titles = listOf(
                context.getString(R.string.profile_tab_schedule),
                context.getString(R.string.profile_tab_passes),
                context.getString(R.string.profile_tab_wallet)
        )

        fragments = listOf(
                ProfileScheduleFragment.newInstance(userImageUri),
                PassesListFragment.newInstance(),
                ProfileWalletFragment.newInstance()
        )
    }
}
