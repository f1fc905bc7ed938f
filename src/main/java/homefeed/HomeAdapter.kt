/*
 * Renders the home feed as a list of view models, with one module layout per view-model class.
 * getItemViewType maps each item's class to a view-type constant. onCreateViewHolder inflates the
 * matching data binding and wires the lifecycle owner, any nested list and an accessibility
 * heading. onBindViewHolder then hands the item's view model to that binding. All three methods
 * must agree on the same constants, because the binding casts depend on the holder having been
 * created for that type.
 */
package homefeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import app.binding.CustomMessageModuleBinding
import app.binding.LastVisitModuleBinding
import app.binding.NewVideosModuleBinding
import app.binding.NextVisitModuleBinding
import app.binding.NoUpcomingVisitModuleBinding
import app.binding.UpcomingClassesModuleBinding
import com.weldaza.fma.feature.common.widget.recyclerview.BindingViewHolder
import com.weldaza.fma.feature.common.widget.recyclerview.DiffCallback
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.LastVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NoUpcomingVisitViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.spineandextremetiescenter.R

/**
 * Lists are diffed with DiffCallback when submitted; the single lifecycleOwner is given to every
 * inflated binding and to each nested adapter.
 */
class HomeAdapter constructor(private val lifecycleOwner: LifecycleOwner) :
    ListAdapter<ViewModel, BindingViewHolder<ViewDataBinding>>(DiffCallback()) {

    /**
     * Each constant must be distinct, because RecyclerView pools and reuses holders by this
     * number.
     */
    companion object {
        private const val ITEM_CUSTOM_MESSAGE = 0
        private const val ITEM_NEXT_VISIT = 1
        private const val ITEM_NO_UPCOMING_VISIT = 2
        private const val ITEM_UPCOMING_CLASSES = 3
        private const val ITEM_LAST_VISIT = 4
        private const val ITEM_NEW_VIDEOS = 5
    }

    private fun createCustomMessageHolder(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ): CustomMessageModuleBinding {
        // attachToParent is false because RecyclerView attaches the item view itself; the parent
        // is still passed so the root's layout params are resolved against it. The other creators
        // follow the same pattern.
        return CustomMessageModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .apply {
                // Data binding needs a lifecycle owner for LiveData used in layout expressions to
                // update the views.
                this.lifecycleOwner = lifecycleOwner
            }
    }

    private fun createLastVisitHolder(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ): LastVisitModuleBinding {
        return LastVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .apply {
                this.lifecycleOwner = lifecycleOwner
                // The heading string is formatted with the section title as its argument, giving
                // the title view a heading-style spoken description.
                this.titleView.contentDescription = parent.context.getString(
                    R.string.section_heading,
                    parent.context.getString(R.string.your_last_visit)
                )
            }
    }

    private fun createNewVideosHolder(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ): NewVideosModuleBinding {
        return NewVideosModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .apply {
                this.lifecycleOwner = lifecycleOwner
                // The nested adapter is created once per holder here, not in onBindViewHolder, so
                // a recycled holder keeps the same adapter.
                videosList.adapter = NewVideosModuleAdapter(lifecycleOwner)
                // A horizontal divider with a transparent drawable gives spacing between videos;
                // if the drawable lookup returns null, the decoration keeps its default divider.
                videosList.addItemDecoration(
                    DividerItemDecoration(
                        parent.context,
                        DividerItemDecoration.HORIZONTAL
                    ).apply {
                        ContextCompat.getDrawable(parent.context, R.drawable.transparent_list_divider)
                            ?.let { setDrawable(it) }
                    }
                )
                this.newVideosTitle.contentDescription = parent.context.getString(
                    R.string.section_heading,
                    parent.context.getString(R.string.new_videos)
                )
            }
    }

    private fun createNextVisitHolder(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ): NextVisitModuleBinding {
        return NextVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .apply {
                this.lifecycleOwner = lifecycleOwner
                // In this module the heading description goes on the time text rather than on a
                // separate title view.
                this.timeText.contentDescription = parent.context.getString(
                    R.string.section_heading,
                    parent.context.getString(R.string.your_next_visit)
                )
            }
    }

    private fun createNoUpcomingVisitHolder(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ): NoUpcomingVisitModuleBinding {
        return NoUpcomingVisitModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .apply {
                this.lifecycleOwner = lifecycleOwner
            }
    }

    private fun createUpcomingClassesHolder(
        parent: ViewGroup,
        lifecycleOwner: LifecycleOwner
    ): UpcomingClassesModuleBinding {
        return UpcomingClassesModuleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
            .apply {
                this.lifecycleOwner = lifecycleOwner
                recyclerView.adapter = UpcomingClassesModuleAdapter(lifecycleOwner)
                // Vertical dividers use a drawable with horizontal margin, with the same null
                // fallback as the videos list.
                recyclerView.addItemDecoration(
                    DividerItemDecoration(
                        parent.context,
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        ContextCompat.getDrawable(parent.context, R.drawable.list_divider_with_horizontal_margin)?.let { setDrawable(it) }
                    }
                )
                this.headerText.contentDescription = parent.context.getString(
                    R.string.section_heading,
                    parent.context.getString(R.string.upcoming)
                )
            }
    }

    /**
     * The layout is chosen by the item's runtime class. Any other item type throws, so a submitted
     * list may contain only these six view-model types.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is CustomHomeMessageViewModel -> ITEM_CUSTOM_MESSAGE
            is NextVisitViewModel -> ITEM_NEXT_VISIT
            is NoUpcomingVisitViewModel -> ITEM_NO_UPCOMING_VISIT
            is UpcomingClassesViewModel -> ITEM_UPCOMING_CLASSES
            is LastVisitViewModel -> ITEM_LAST_VISIT
            is NewVideosViewModel -> ITEM_NEW_VIDEOS
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        // The type is looked up again from the item, and the holder's binding is cast to match.
        // This holds because RecyclerView binds a holder only to positions whose view type it was
        // created for.
        when (getItemViewType(position)) {
            ITEM_CUSTOM_MESSAGE -> {
                (holder.binding as CustomMessageModuleBinding).setViewModel(
                    getItem(position) as CustomHomeMessageViewModel)
            }
            ITEM_NEXT_VISIT -> {
                (holder.binding as NextVisitModuleBinding).setViewModel(
                    getItem(position) as NextVisitViewModel)
            }
            ITEM_NO_UPCOMING_VISIT -> {
                (holder.binding as NoUpcomingVisitModuleBinding).setViewModel(
                    getItem(position) as NoUpcomingVisitViewModel)
            }
            ITEM_UPCOMING_CLASSES -> {
                (holder.binding as UpcomingClassesModuleBinding).setViewModel(
                    getItem(position) as UpcomingClassesViewModel)
            }
            ITEM_LAST_VISIT -> {
                (holder.binding as LastVisitModuleBinding).setViewModel(
                    getItem(position) as LastVisitViewModel)
            }
            ITEM_NEW_VIDEOS -> {
                (holder.binding as NewVideosModuleBinding).setViewModel(
                    getItem(position) as NewVideosViewModel)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ViewDataBinding> {
        // Wraps whichever binding the view type selects in a BindingViewHolder.
        return BindingViewHolder(
            when (viewType) {
                ITEM_CUSTOM_MESSAGE -> {
                    createCustomMessageHolder(parent, lifecycleOwner)
                }
                ITEM_NEXT_VISIT -> {
                    createNextVisitHolder(parent, lifecycleOwner)
                }
                ITEM_NO_UPCOMING_VISIT -> {
                    createNoUpcomingVisitHolder(parent, lifecycleOwner)
                }
                ITEM_UPCOMING_CLASSES -> {
                    createUpcomingClassesHolder(parent, lifecycleOwner)
                }
                ITEM_LAST_VISIT -> {
                    createLastVisitHolder(parent, lifecycleOwner)
                }
                ITEM_NEW_VIDEOS -> {
                    createNewVideosHolder(parent, lifecycleOwner)
                }
                else -> {
                    // Reached only for a type outside the six constants, which getItemViewType
                    // cannot return because it throws first.
                    throw IllegalStateException()
                }
            }
        )
    }
}
