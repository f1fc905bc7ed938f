/*
 * Shows one card for each HomeGymViewModel in the submitted list, through a data-bound thumbnail
 * layout. ListAdapter compares each new list with the old one using DiffCallback, so only changed
 * cards are bound again.
 */
package homefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoThumbnailBinding2
import com.weldaza.fma.feature.common.widget.recyclerview.DiffCallback
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel

/** The cards of the new videos module: a video's thumbnail, title, teacher and length; a tap selects it. */
class NewVideosModuleAdapter(private val lifecycleOwner: LifecycleOwner) :
    ListAdapter<HomeGymViewModel, NewVideosModuleAdapter.VideoHolder>(DiffCallback()) {

    class VideoHolder(val binding: VideoThumbnailBinding2) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoHolder(VideoThumbnailBinding2.inflate(LayoutInflater.from(parent.context), parent, false).also {
            /**
             * The binding gets the lifecycle owner so that observable values in the view model can
             * update the card while the owner is active.
             */
            it.lifecycleOwner = lifecycleOwner
        })

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        holder.binding.setViewModel(getItem(position))
        // Runs the binding at once, so a recycled card shows this item's values in this frame.
        holder.binding.executePendingBindings()
    }
}
