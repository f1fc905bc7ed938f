/*
 * Shows a list of video lists, one row per List<Video>, where each row holds its own nested
 * RecyclerView whose items are drawn by VideoCategoryAdapter. onBindViewHolder hands a row's list
 * to that row's inner adapter, and every row's nested list draws from one shared RecycledViewPool.
 * Clicks on inner items reach the onVideoClick callback passed to this adapter's constructor.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.onClick
import com.weldaza.spineandextremetiescenter.R
import com.weldaza.fma.feature.video.VideoRowBinding
import domain.Video

class VideoListAdapter(
    val onVideoClick: (Video) -> Unit
) : ListAdapter<List<Video>, VideoListAdapter.CarouselViewHolder>(diffCallback) {

    /**
     * Shared by the nested RecyclerView of every row, so item views that scroll out of one row can
     * be reused by another instead of being inflated again.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
        val binding = VideoRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CarouselViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
        // A null item resets the row to an empty inner list with a blank title.
        getItem(position)?.let {
            holder.bindVideos(it)
        } ?: holder.bindEmpty()
    }

    inner class CarouselViewHolder(private val binding: VideoRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder keeps its inner adapter for its whole life, so rebinding a recycled holder
         * only submits a new list.
         */
        private val innerAdapter = VideoCategoryAdapter(onVideoClick)

        /**
         * This wiring runs once when a holder is created, not on each bind.
         */
        init {
            binding.recyclerView.setRecycledViewPool(recycledViewPool)
            binding.recyclerView.adapter = innerAdapter
        }

        fun bindVideos(items: List<Video>) {
            innerAdapter.submitList(items)
            binding.viewAll.visibility = View.GONE
            binding.title.text = itemView.context.getString(R.string.new_videos)
        }

        fun bindEmpty() {
            innerAdapter.submitList(emptyList())
            binding.viewAll.onClick { }
            binding.title.text = ""
        }
    }

    private companion object {
        val diffCallback = object : DiffUtil.ItemCallback<List<Video>>() {
            override fun areItemsTheSame(oldItem: List<Video>, newItem: List<Video>): Boolean {
                // Rows are matched by their size only.
                return oldItem.size == newItem.size
            }

            // List equality compares the Video elements pair by pair with their equals, so a row
            // redraws when any video in it changes.
            override fun areContentsTheSame(oldItem: List<Video>, newItem: List<Video>) = oldItem == newItem
        }
    }
}
