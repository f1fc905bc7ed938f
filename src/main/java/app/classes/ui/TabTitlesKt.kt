/*
 * Chooses a tab's display title, preferring the tab's own title and falling back to a localized
 * default for the four known tab kinds. AgendaTab.Other has no default and returns its title
 * unchanged.
 */
package app.classes.ui

import android.content.Context
import com.weldaza.spineandextremetiescenter.R
import domain.AgendaTab

fun AgendaTab.getTabTitle(context: Context): String {
    return when (this) {
        is AgendaTab.Appointments -> title ?: context.getString(R.string.tab_appointments)
        is AgendaTab.Classes -> title ?: context.getString(R.string.tab_classes)
        is AgendaTab.Enrollments -> title ?: context.getString(R.string.tab_enrollments)
        is AgendaTab.Waitlist -> title ?: context.getString(R.string.tab_waitlist)
        is AgendaTab.Other -> title
    }
}
