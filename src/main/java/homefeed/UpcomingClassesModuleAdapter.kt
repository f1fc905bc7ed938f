package homefeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.common.widget.recyclerview.DiffCallback
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassItem
import com.weldaza.spineandextremetiescenter.R

/** The rows of the upcoming classes card: a class, its time and its teacher. */
class UpcomingClassesModuleAdapter(private val lifecycleOwner: LifecycleOwner) :
    ListAdapter<UpcomingClassItem, UpcomingClassesModuleAdapter.ClassHolder>(DiffCallback()) {

    class ClassHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.upcoming_class_name)
        val time: TextView = view.findViewById(R.id.upcoming_class_time)
        val staff: TextView = view.findViewById(R.id.upcoming_class_staff)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ClassHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_upcoming_class_row, parent, false))

    override fun onBindViewHolder(holder: ClassHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.name
        holder.time.text = item.timeText
        holder.staff.text = item.staffName
        holder.itemView.setOnClick { item.onClick() }
    }
}
