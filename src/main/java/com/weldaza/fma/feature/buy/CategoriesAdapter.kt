/*
 * Lists the service categories, each row showing the name from toAutopayCategory and calling
 * onClick with its entity on a debounced tap.
 */
package com.weldaza.fma.feature.buy

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.autopay.category.toAutopayCategory
import app.binding.CategoryRowBinding
import com.weldaza.fma.feature.common.view.setClickAction
import domain.ServiceCategoryEntity

/** The Buy tab's categories, each by its name; a tap opens it. */
class CategoriesAdapter(private val onClick: (ServiceCategoryEntity) -> Unit) :
    RecyclerView.Adapter<CategoriesAdapter.Holder>() {
    /**
     * Empty until setItems, so the list starts with no rows.
     */
    private var items: List<ServiceCategoryEntity> = emptyList()

    class Holder(val binding: CategoryRowBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(items: List<ServiceCategoryEntity>) {
        this.items = items
        // Redraws every row, since the new list is not compared with the old one.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CategoryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.name.text = item.category.toAutopayCategory(holder.itemView.context).name
        // Debounced, so a double tap opens the category only once.
        holder.binding.root.setClickAction { onClick(item) }
    }
}
