/*
 * Turns each TabItem into one of two layouts, chosen by view type: a sign-in button or a titled
 * row. Both kinds pass their item to one shared click listener, so the host decides where each
 * item leads. New lists are diffed through DiffCallback when submitted.
 */
package com.weldaza.fma.feature.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBinding
import app.binding.MoreItemRowBinding
import app.binding.MoreSignInBinding
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import com.weldaza.fma.feature.common.widget.recyclerview.DiffCallback
import com.weldaza.spineandextremetiescenter.R
import navstate.TabItem

/** The More tab's rows: a sign-in button for a client who is not signed in, then a row for each destination. */
class MoreAdapter : ListAdapter<TabItem, BindingViewHolder<ViewBinding>>(DiffCallback()) {
    /**
     * Starts as a no-op, so clicks before setOnDestinationClick do nothing. Bound rows read this
     * field only when clicked, so a listener set later still reaches them.
     */
    private var onDestinationClick: (TabItem) -> Unit = {}

    fun setOnDestinationClick(listener: (TabItem) -> Unit) {
        onDestinationClick = listener
    }

    /**
     * Any TabItem.Client, whatever it holds, gets the sign-in layout, and every other item gets a
     * row.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is TabItem.Client) SIGN_IN else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)
        return BindingViewHolder(
            if (viewType == SIGN_IN) MoreSignInBinding.inflate(inflater, parent, false)
            else MoreItemRowBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        val item = getItem(position)
        // Branches on the binding's class, not on the item, so each holder is filled only as its
        // inflated layout allows; the sign-in button gets no title.
        when (val binding = holder.binding) {
            is MoreSignInBinding -> binding.moreSignInButton.setOnClick { onDestinationClick(item) }
            is MoreItemRowBinding -> {
                binding.title.text = item.title(binding.root.context)
                binding.root.setOnClick { onDestinationClick(item) }
            }
        }
    }

    /**
     * The when has no else branch, so as an expression it must name every TabItem case to compile.
     * Home reads a string resource, Barcode shows its content description, Client its name, and
     * the rest their own title.
     */
    private fun TabItem.title(context: Context): String = when (this) {
        TabItem.Home -> context.getString(R.string.navigation_tab_home)
        is TabItem.Barcode -> contentDescription
        is TabItem.Client -> name
        is TabItem.Buy -> title
        is TabItem.Perkville -> title
        is TabItem.Reviews -> title
        is TabItem.Promos -> title
        is TabItem.Location -> title
        is TabItem.Notifications -> title
        is TabItem.Settings -> title
        is TabItem.SignOut -> title
    }

    /**
     * Only the difference between these two values matters, to getItemViewType and
     * onCreateViewHolder.
     */
    private companion object {
        const val SIGN_IN = 0
        const val ROW = 1
    }
}
