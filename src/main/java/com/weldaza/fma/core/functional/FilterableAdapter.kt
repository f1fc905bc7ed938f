package com.weldaza.fma.core.functional

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * The list of a drop-down field: rows of [rowLayout] whose text view ([textViewId], or the row itself when 0) shows
 * an item's [label] (its toString() when null). Typed text filters the items whose label contains it and makes up
 * more than [minimumMatchShare] of it. As the field's validator, it lets only an item's label stand in the field.
 */
class FilterableAdapter<T>(
    private val inflater: LayoutInflater,
    @LayoutRes private val rowLayout: Int,
    @IdRes private val textViewId: Int,
    private val items: MutableList<T>,
    private val label: ((T) -> String)?,
    private val minimumMatchShare: Double,
) : BaseAdapter(), Filterable, AutoCompleteTextView.Validator {
    /**
     * What the list shows now; items stays the full set that filtering searches.
     */
    private var shown: List<T> = items.toList()

    fun updateItems(newItems: List<T>) {
        // items is the list passed in, emptied and refilled in place, so the caller's list changes
        // too.
        items.clear()
        items.addAll(newItems)
        // Any filter in effect is dropped; every item shows until the next typing.
        shown = items.toList()
        notifyDataSetChanged()
    }

    private fun labelOf(item: T): String = label?.invoke(item) ?: item.toString()

    override fun getCount(): Int = shown.size

    override fun getItem(position: Int): T = shown[position]

    /**
     * The position is the id, so an item's id changes as the filter changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: inflater.inflate(rowLayout, parent, false)
        // With id 0 the inflated row itself must be a TextView, or the cast throws.
        val text = if (textViewId == 0) row as TextView else row.findViewById(textViewId)
        text.text = labelOf(getItem(position))
        return row
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Runs on the filter's worker thread; publishResults runs on the main thread.
            val typed = constraint?.toString().orEmpty()
            // Empty text shows every item.
            val matches = if (typed.isEmpty()) items.toList() else items.filter {
                val text = labelOf(it)
                // Example: with share 0.5, "ge" matches "Germany" only if 2 > 3.5, so not; "germ"
                // gives 4 > 3.5, so it does. With share 0.0 any contained text matches.
                text.contains(typed, ignoreCase = true) && typed.length > minimumMatchShare * text.length
            }
            return FilterResults().apply {
                values = matches
                count = matches.size
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // values is always the list built in performFiltering.
            shown = results.values as List<T>
            notifyDataSetChanged()
        }

        // The label, not toString, is what the field shows once an item is picked.
        override fun convertResultToString(resultValue: Any?): CharSequence =
            @Suppress("UNCHECKED_CAST") labelOf(resultValue as T)
    }

    /**
     * An exact, case-sensitive match against every item, not only the ones shown.
     */
    override fun isValid(text: CharSequence?): Boolean = items.any { labelOf(it) == text?.toString() }

    /**
     * Text that matches no label is cleared when the field validates.
     */
    override fun fixText(invalidText: CharSequence?): CharSequence = ""
}
