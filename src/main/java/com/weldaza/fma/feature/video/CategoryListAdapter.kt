/*
 * Pages the video tab's categories into rows. Each row holds a title, a "view all" link that calls
 * onCategoryClick, and a nested horizontal list of the category's videos that calls onVideoClick.
 * All nested lists share one view pool.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnClick
import domain.Video
import domain.VideoCategory
import domain.VideoListItem

/** The video tab's categories: each a row with its title, a link to all its videos, and its first videos. */
class CategoryListAdapter(
    private val onCategoryClick: (VideoCategory) -> Unit,
    private val onVideoClick: (Video) -> Unit,
) : PagedListAdapter<VideoListItem, CategoryListAdapter.CategoryViewHolder>(DIFF_CALLBACK) {

    /**
     * Nested lists share this pool, so video views scrolled out of one row can be reused in
     * another.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryViewHolder(VideoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        // A paged list can return null for a position not yet loaded; such a row is left unbound.
        getItem(position)?.let(holder::bind)
    }

    inner class CategoryViewHolder(private val binding: VideoRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder keeps one nested adapter for its whole life; bind only swaps the list it
         * shows.
         */
        private val videosAdapter = VideoCategoryAdapter(onVideoClick)

        init {
            binding.recyclerView.setRecycledViewPool(recycledViewPool)
            binding.recyclerView.adapter = videosAdapter
        }

        fun bind(item: VideoListItem) {
            binding.title.text = item.category.title
            // The link is shown again on every bind because holders are recycled.
            binding.viewAll.isVisible = true
            binding.viewAll.setOnClick { onCategoryClick(item.category) }
            videosAdapter.submitList(item.videos)
        }
    }

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoListItem>() {
            // Rows count as the same when their category ids match; contents are compared with
            // equals.
            override fun areItemsTheSame(oldItem: VideoListItem, newItem: VideoListItem) =
                oldItem.category.id == newItem.category.id

            override fun areContentsTheSame(oldItem: VideoListItem, newItem: VideoListItem) = oldItem == newItem
        }
    }
}
