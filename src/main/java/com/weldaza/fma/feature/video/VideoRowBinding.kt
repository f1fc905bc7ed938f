/*
 * A view binding for the video_row layout. inflate inflates the layout and finds the title, the
 * view-all link and the carousel by their ids, and the binding hands them out as typed fields.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.weldaza.spineandextremetiescenter.R

/** The binding of video_row: a row of videos with its title, its "view all" link and its carousel. */
class VideoRowBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val viewAll: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    /**
     * Returns whatever view inflate received from LayoutInflater.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoRowBinding {
            // With attachToParent false, the parent only supplies layout params, and the caller
            // adds the row itself.
            val root = inflater.inflate(R.layout.video_row, parent, attachToParent)
            return VideoRowBinding(
                root,
                root.findViewById(R.id.videoRowTitle),
                root.findViewById(R.id.videoRowViewAll),
                root.findViewById(R.id.videoRowList),
            )
        }
    }
}
