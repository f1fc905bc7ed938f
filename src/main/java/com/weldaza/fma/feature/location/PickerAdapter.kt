/*
 * Shows a list of Location rows, each with a title, subtitle and star checkbox, and passes row
 * taps and star toggles to an optional PickerListener. setItems replaces the whole backing list
 * and redraws every row. onBindViewHolder sets bindingInProgress around each bind so that setting
 * the checkbox state during a bind is not reported as a user toggle. A star toggle reports the
 * row's layout position, and the listener turns that position back into a Location through
 * getItem.
 */
package com.weldaza.fma.feature.location

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.util.DrawableFactory
import com.weldaza.spineandextremetiescenter.R
import app.binding.PickerItemBinding
import com.weldaza.fma.model.Location

class PickerAdapter(private val listener: PickerListener?) :
    RecyclerView.Adapter<PickerAdapter.ItemViewHolder>() {

    interface PickerListener {
        fun onItemSelected(location: Location?)
        fun onItemChecked(adapter: PickerAdapter?, position: Int, checked: Boolean)
    }

    /**
     * Holds the adapter's own list; setItems clears it and refills it rather than keeping a
     * reference to the caller's list.
     */
    private val items = mutableListOf<Location>()
    private var bindingInProgress = false

    fun setItems(newItems: List<Location>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until items.size.
     */
    fun getItem(position: Int): Location {
        return items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = PickerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // we need to set a flag around binding so that we can prevent listener updates that may be
        // associated with rebinds - instead we only handle those from the checkbox when the user has
        // actually interacted with the view
        bindingInProgress = true
        holder.bind(getItem(position))
        bindingInProgress = false
    }

    override fun getItemCount(): Int = items.size

    inner class ItemViewHolder(private val binding: PickerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Location) {
            binding.title.text = item.name
            binding.subtitle.text = item.subtitle
            // A recycled row still has the listener from its previous item at this point, so this
            // assignment would fire that listener; bindingInProgress keeps it quiet.
            binding.starCheckBox.isChecked = item.isStarred

            // themed context for the star checkbox drawable
            val contextWrapper =
                ContextThemeWrapper(itemView.context, R.style.QuickPickerCheckboxStarsSelected)
            binding.starCheckBox.background =
                DrawableFactory.createStarDrawable(contextWrapper, R.dimen.quickPickerStarIconSize)
            binding.starCheckBox.setOnCheckedChangeListener { _, checked ->
                if (!bindingInProgress) {
                    // Reports layoutPosition rather than the item, so the receiver looks the row
                    // up at the moment of the toggle.
                    listener?.onItemChecked(this@PickerAdapter, layoutPosition, checked)
                }
            }
            itemView.setOnClick {
                listener?.onItemSelected(item)
            }
        }
    }
}
