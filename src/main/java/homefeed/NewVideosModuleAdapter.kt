package homefeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.common.widget.recyclerview.DiffCallback
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeGymViewModel
import com.weldaza.spineandextremetiescenter.R

/** The cards of the new videos module: a video's title, teacher and length; a tap selects it. */
class NewVideosModuleAdapter(private val lifecycleOwner: LifecycleOwner) :
    ListAdapter<HomeGymViewModel, NewVideosModuleAdapter.VideoHolder>(DiffCallback()) {

    inner class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val bound = mutableListOf<Pair<LiveData<String>, Observer<String>>>()

        private fun show(data: LiveData<String>, view: TextView) {
            val observer = Observer<String> { view.text = it }
            data.observe(lifecycleOwner, observer)
            bound += data to observer
        }

        fun bind(video: HomeGymViewModel) {
            bound.forEach { (data, observer) -> data.removeObserver(observer) }
            bound.clear()
            show(video.titleText, itemView.findViewById(R.id.home_video_title))
            show(video.subtitleText, itemView.findViewById(R.id.home_video_subtitle))
            show(video.durationText, itemView.findViewById(R.id.home_video_duration))
            itemView.setOnClick { video.refreshSelection() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_video_card, parent, false))

    override fun onBindViewHolder(holder: VideoHolder, position: Int) = holder.bind(getItem(position))
}
