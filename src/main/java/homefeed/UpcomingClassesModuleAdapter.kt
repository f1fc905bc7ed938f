/*
 * Fills each row of the upcoming classes list from an UpcomingClassItem. Unlike the video cards,
 * the name, time and staff text are set by hand on the binding's views. ListAdapter compares each
 * submitted list with DiffCallback, so only changed rows are bound again.
 */
package homefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewUpcomingClassBinding
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.common.widget.recyclerview.DiffCallback
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassItem
import com.weldaza.spineandextremetiescenter.R

/** The rows of the upcoming classes card: a class, its time and its teacher. */
class UpcomingClassesModuleAdapter(private val lifecycleOwner: LifecycleOwner) :
    ListAdapter<UpcomingClassItem, UpcomingClassesModuleAdapter.ClassHolder>(DiffCallback()) {

    class ClassHolder(val binding: ViewUpcomingClassBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The row is inflated through DataBindingUtil with no binding component, and its views are
     * reached as fields of the binding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ClassHolder(
        DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.view_upcoming_class, parent, false, null)
    )

    override fun onBindViewHolder(holder: ClassHolder, position: Int) {
        val item = getItem(position)
        holder.binding.name.text = item.name
        holder.binding.time.text = item.timeText
        holder.binding.staff.text = item.staffName
        /**
         * The click listener is set again on each bind, so a recycled row calls the handler of the
         * item it now shows and not the handler of the item it showed before.
         */
        holder.itemView.setOnClick { item.onClick() }
    }
}
