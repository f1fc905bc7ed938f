package com.weldaza.fma.feature.common.widget.recyclerview

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Compares list items by equality: data classes by their values, other items by identity. */
class DiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    /**
     * Equality also stands for identity here, so an item whose values change is treated as removed
     * and added.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
