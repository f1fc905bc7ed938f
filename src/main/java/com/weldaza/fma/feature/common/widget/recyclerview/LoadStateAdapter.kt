/*
 * Supplies a single footer row for a list: none at rest, a spinner while loading, or an error
 * message that retries on tap. It is meant to sit next to the list's own adapter, which
 * findAdapter can locate inside a ConcatAdapter.
 */
package com.weldaza.fma.feature.common.widget.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.LoadingStateItemBinding
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.spineandextremetiescenter.R

/** The row under a list while it loads more (a spinner) or after loading failed (a message; a tap retries). */
class LoadStateAdapter(private val onRetry: () -> Unit = {}) : RecyclerView.Adapter<LoadStateAdapter.StateViewHolder>() {
    // Idle means no row, so the adapter starts empty.
    private var state: ListState = ListState.Idle

    // Example: Idle to Loading inserts row 0; Loading to Error changes it; Error to Idle removes
    // it; Idle to Idle notifies nothing.
    fun showState(newState: ListState) {
        val hadRow = state != ListState.Idle
        state = newState
        when {
            hadRow && newState == ListState.Idle -> notifyItemRemoved(0)
            !hadRow && newState != ListState.Idle -> notifyItemInserted(0)
            hadRow -> notifyItemChanged(0)
        }
    }

    fun updateState(newState: ListState) = showState(newState)

    override fun getItemCount() = if (state == ListState.Idle) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StateViewHolder(LoadingStateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: StateViewHolder, position: Int) = holder.bind(state)

    inner class StateViewHolder(private val binding: LoadingStateItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(state: ListState) {
            binding.loadingIcon.isVisible = state == ListState.Loading
            binding.errorMessage.isVisible = state is ListState.Error
            // The text is always set but shows only in the Error state.
            binding.errorMessage.setText(R.string.video_load_more_failed)
            // A tap retries only in the Error state; in the Loading state it does nothing.
            binding.root.setOnClick { if (state is ListState.Error) onRetry() }
        }
    }
}

/** The adapter of [type] that [recyclerView] shows, directly or within a ConcatAdapter. */
fun <T : RecyclerView.Adapter<*>> findAdapter(recyclerView: RecyclerView, type: Class<T>): T? =
    when (val adapter = recyclerView.adapter) {
        is ConcatAdapter -> adapter.adapters.firstOrNull { type.isInstance(it) }
        else -> adapter?.takeIf { type.isInstance(it) }
    }?.let(type::cast)
