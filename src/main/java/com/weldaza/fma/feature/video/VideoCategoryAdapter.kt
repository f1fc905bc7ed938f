/*
 * Shows a list of Video items as thumbnail rows, and ListAdapter with DIFF_CALLBACK decides which
 * rows change when a new list is submitted. Each bind first maps the Video through
 * VideoDifficultyMapper into a display model. It then copies the difficulty label and color, the
 * title, the instructor and category text and the duration onto the row. Row clicks go back to
 * onItemClick with the original Video. A null item puts the holder back into a blank placeholder
 * state through unbind instead.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoThumbnailBinding
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.spineandextremetiescenter.R
import mapper.VideoDifficultyMapper
import domain.Video
import ui.ThumbnailLoader

class VideoCategoryAdapter(
    val onItemClick: (video: Video) -> Unit
) : ListAdapter<Video, VideoCategoryAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Declared inner so each holder can call the adapter's onItemClick.
     */
    inner class ViewHolder(private val binding: VideoThumbnailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Video) {
            // Mapping takes the row's context and runs again on every bind.
            val uiModel = VideoDifficultyMapper.map(item, itemView.context)

            with(binding) {
                videoDifficultyText.run {
                    text = uiModel.difficulty.label
                    // compound drawable slots without a drawable are null
                    compoundDrawablesRelative.filterNotNull().forEach {
                        it.setTint(uiModel.difficulty.color)
                    }
                }
                ThumbnailLoader.load(uiModel, thumbnail)

                titleText.text = uiModel.title
                instructorAndCategory.text = uiModel.instructorAndCategory

                durationText.text = uiModel.duration
                durationText.contentDescription = uiModel.durationContentDescription
            }

            itemView.setOnClick {
                onItemClick(item)
            }
        }

        fun unbind() {
            with(binding) {
                videoDifficultyText.run {
                    compoundDrawablesRelative.filterNotNull().forEach {
                        // A transparent tint hides the difficulty icons of a row with no item
                        // while the drawables stay in place.
                        it.setTint(ContextCompat.getColor(itemView.context, R.color.transparent))
                    }
                }
                thumbnail.setImageResource(R.drawable.video_thumbnail_placeholder)
                videoDifficultyText.text = ""
                titleText.text = ""
                instructorAndCategory.text = ""
                durationText.text = ""
            }

            // An empty handler stops a blank row from reporting the Video it showed before it was
            // recycled.
            itemView.setOnClick { }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = VideoThumbnailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (item == null) {
            holder.unbind()
        } else {
            holder.bind(item)
        }
    }

    companion object {
        /**
         * Rows are matched by id and then compared with equals. A Video that keeps its id but no
         * longer equals its old value is rebound in place instead of being removed and inserted.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Video> =
            object : DiffUtil.ItemCallback<Video>() {
                override fun areItemsTheSame(oldItem: Video, newItem: Video): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: Video, newItem: Video): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
