/*
 * Shows a profile's schedule as a collapsible, sectioned list of visit rows for upcoming visits,
 * previous visits and empty sections, built on SectionedAdapter. Items are grouped by the header
 * text that SectionHeaders derives from each item's section. getItemViewType turns the base
 * adapter's plain-item type into one of three view types, and createItemHolder, getItemLayoutRes
 * and bindItem each map that type to a layout, a holder and a bind call. Each holder fills its row
 * from a mapped presentation state and builds an accessibility description as it goes. Row and
 * button clicks go to three callbacks that setListeners stores as weak references, so clicks do
 * nothing until it has been called.
 */
package com.weldaza.fma.feature.profile

import actionbutton.ActionButton
import app.adapter.SectionedAdapter
import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setSafeClickListener
import com.weldaza.fma.feature.profile.domain.ScheduleSection
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.EmptyPassItem
import com.weldaza.fma.feature.profile.presentation.PreviousVisitState
import com.weldaza.fma.feature.profile.presentation.ReviewState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState.EmptyVisitState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState.VisitItemState
import com.weldaza.fma.feature.profile.presentation.mapper.buildEmptyState
import com.weldaza.fma.feature.profile.presentation.mapper.isUpcoming
import com.weldaza.fma.feature.profile.presentation.mapper.toDetailState
import com.weldaza.fma.feature.profile.presentation.mapper.toViewState
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.pickaspot.ui.coil.loadImage
import app.binding.AppointmentItemBinding
import app.binding.EmptyStateBinding
import app.binding.HeaderBinding
import app.binding.ReviewItemBinding
import exceptions.UnmatchedNavItemException
import domain.ProfileScheduleItem
import app.theme.getThemeColor
import app.theme.getTintedDrawable
import java.lang.ref.WeakReference

/**
 * The header text provider comes from the companion object because it is passed into the
 * superclass constructor, before any instance of this adapter exists.
 */
class ProfileScheduleVisitAdapter(
    context: Context,
    items: List<VisitEntityPresentationState>
) :
    SectionedAdapter<VisitEntityPresentationState>(
        context,
        R.layout.profile_schedule_header_row,
        android.R.id.text1,
        items,
        SectionHeaders.createHeaderTextProvider(context)
    ) {
    /**
     * The listeners are held through WeakReference, so the adapter does not keep them alive; once
     * the caller drops its own reference, get() may return null and the click is ignored.
     */
    private var clickListener: WeakReference<(ProfileScheduleItem) -> Unit>? = null
    private var actionListener: WeakReference<((ActionButton, Int) -> Unit)>? = null
    private var exploreListener: WeakReference<(ActionItems) -> Unit>? = null

    init {
        // This makes sections collapsible; ChevronRowViewHolder supplies the arrow that rotates
        // between the two states.
        collapsible = true
    }
    /**
     * Returns the removed item. If that removal emptied the upcoming section, an EmptyVisitState
     * for UPCOMING is added, so the section still has a row under its header. The section is found
     * by its header string, which matches only because getSectionHeaderText gives every UPCOMING
     * item that same label.
     */
    fun removeItemEnsuringHeader(removeAt: Int): VisitEntityPresentationState {
        val rtn = super.removeItem(removeAt)
        if (getSectionItems(context.getString(R.string.profile_schedule_upcoming_section_header_label)).isEmpty()) {
            addItemAndRefresh(EmptyVisitState(ScheduleSection.UPCOMING))
        }
        return rtn
    }

    fun setListeners(
        clickListener: (ProfileScheduleItem) -> Unit,
        actionListener: (ActionButton, Int) -> Unit,
        exploreListener: (ActionItems) -> Unit
    ) {
        // Each call replaces all three callbacks together; the holders read them only when a click
        // happens, not when a row is bound.
        this.clickListener = WeakReference(clickListener)
        this.actionListener = WeakReference(actionListener)
        this.exploreListener = WeakReference(exploreListener)
    }

    override fun getItemViewType(position: Int): Int {
        return when (val res = super.getItemViewType(position)) {
            // -59 marks a plain section item; resolve it to the concrete visit row type
            -59 -> {
                // For example, a VisitItemState whose item isUpcoming resolves to
                // VIEW_TYPE_UPCOMING_ENTITY_ITEM (-590). Any other base type, such as a header, is
                // returned unchanged by the outer when.
                when (val entity = getItem(position) as VisitEntityPresentationState) {
                    is EmptyVisitState -> VIEW_TYPE_EMPTY_ENTITY_ITEM
                    is VisitItemState -> {
                        if (entity.item.isUpcoming()) {
                            VIEW_TYPE_UPCOMING_ENTITY_ITEM
                        } else {
                            VIEW_TYPE_PREVIOUS_ENTITY_ITEM
                        }
                    }
                    else -> throw UnmatchedNavItemException()
                }
            }
            else -> res
        }
    }

    /**
     * The holder casts below hold only because createItemHolder built the holder for the same
     * viewType that getItemViewType chose from this item. Previous rows get a PreviousVisitState
     * mapped with toViewState, while upcoming rows get the raw VisitItemState, because they also
     * need its progress flags.
     */
    override fun bindItem(position: Int, holder: RecyclerView.ViewHolder, viewType: Int) {
        val item = getItem(position) as VisitEntityPresentationState
        when (item) {
            is EmptyVisitState -> {
                (holder as EmptyVisitEntityViewHolder).bind(item.buildEmptyState(context))
            }
            is VisitItemState -> when (viewType) {
                VIEW_TYPE_PREVIOUS_ENTITY_ITEM -> {
                    (holder as PreviousVisitEntityViewHolder).bind(item.item.toViewState(context))
                }
                VIEW_TYPE_UPCOMING_ENTITY_ITEM -> {
                    (holder as UpcomingVisitEntityViewHolder).bind(item)
                }
            }
        }
    }

    /**
     * Each view type pairs a binding class here with a layout in getItemLayoutRes; the two
     * mappings must stay in step, or a binding would be applied to the wrong layout.
     */
    override fun createItemHolder(viewType: Int, view: View): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_PREVIOUS_ENTITY_ITEM -> PreviousVisitEntityViewHolder(ReviewItemBinding.bind(view))
            VIEW_TYPE_UPCOMING_ENTITY_ITEM -> UpcomingVisitEntityViewHolder(AppointmentItemBinding.bind(view))
            VIEW_TYPE_EMPTY_ENTITY_ITEM -> EmptyVisitEntityViewHolder(EmptyStateBinding.bind(view))
            else -> throw IllegalStateException("Invalid view type")
        }

    override fun createHeaderHolder(convertView: View): SectionHeaderHolder =
        ChevronRowViewHolder(HeaderBinding.bind(convertView))

    override fun getItemLayoutRes(viewType: Int): Int = when (viewType) {
        VIEW_TYPE_PREVIOUS_ENTITY_ITEM -> R.layout.fragment_profile_schedule_previous_visit_row
        VIEW_TYPE_UPCOMING_ENTITY_ITEM -> R.layout.fragment_profile_schedule_upcoming_visit_row
        VIEW_TYPE_EMPTY_ENTITY_ITEM -> R.layout.fragment_profile_empty_action_row
        else -> throw IllegalStateException("Invalid view type")
    }

    override fun getEmptyText(): String = ""

    /**
     * Binds a past visit with no row click. Clearing the item listener keeps the row unclickable.
     */
    private inner class PreviousVisitEntityViewHolder(private val binding: ReviewItemBinding) :
        BaseVisitViewHolder(binding.root) {
        fun bind(item: PreviousVisitState) {

            // Gathers the shown texts, one per line, into the row's content description; it is
            // assigned to the root only after every part has been appended.
            val contentDesc = StringBuilder()

            itemView.setOnClickListener(null)
            binding.startDate.text = item.startDate
            contentDesc.append(item.startDate).append("\n")
            binding.startTime.text = item.startTime
            contentDesc.append(item.startTime).append("\n")
            binding.timeZone.text = item.timeZone
            if (item.timeZone.isNotBlank()) {
                binding.timeZone.visibility = View.VISIBLE
                // The screen shows the short timeZone text, but the description uses timeZoneName,
                // the text read out instead.
                contentDesc.append(item.timeZoneName).append("\n")
            }
            binding.duration.text = item.duration
            binding.duration.contentDescription = item.durationDescription
            contentDesc.append(item.durationDescription).append("\n")
            binding.className.text = item.className
            contentDesc.append(item.className).append("\n")
            if (item.staffName.isNotBlank()) {
                binding.staffName.text = item.staffName
                binding.staffName.visibility = View.VISIBLE
                contentDesc.append(item.staffName).append("\n")
            } else {
                // Rows are recycled, so both branches set visibility; otherwise a staff name from
                // a previously bound visit could stay visible.
                binding.staffName.visibility = View.GONE
            }

            binding.locationName.text = item.locationName
            contentDesc.append(item.locationName).append("\n")
            item.spot?.let { spot ->
                binding.spotIcon.loadImage(spot.iconUrl, null)
                val providerName = spot.getLabel(context)
                binding.spotName.text = providerName
                contentDesc.append(providerName).append("\n")
            }

            // The icon is shown only when there is a spot and its iconUrl is non-null, while the
            // spot name is shown for any spot.
            binding.spotIcon.visibility =
                when (item.spot?.iconUrl) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }
            binding.spotName.visibility = when (item.spot) {
                null -> View.GONE
                else -> View.VISIBLE
            }

            // Stars are shown only for a RatingState; every other review state hides the rating
            // bar.
            when (val reviewState = item.reviewState) {
                is ReviewState.RatingState -> {
                    binding.ratingBar.visibility = View.VISIBLE
                    binding.ratingBar.rating = reviewState.rating.stars
                }
                else -> {
                    binding.ratingBar.visibility = View.GONE
                }
            }

            when (item.action) {
                is ActionButton.NoAction -> binding.actionButton.visibility = View.GONE
                else -> {
                    binding.actionButton.visibility = View.VISIBLE
                    binding.actionButton.text = item.action.text
                    // layoutPosition is read when the click happens, so the callback gets the
                    // row's current position even if items moved after binding.
                    binding.actionButton.setSafeClickListener {
                        actionListener?.get()
                            ?.invoke(item.action, layoutPosition)
                    }
                }
            }
            binding.root.contentDescription = contentDesc
        }
    }

    /**
     * Binds an upcoming visit. The whole row reports the original ProfileScheduleItem to
     * clickListener, while the text fields come from the detail state built by toDetailState.
     */
    private inner class UpcomingVisitEntityViewHolder(private val binding: AppointmentItemBinding) :
        BaseVisitViewHolder(binding.root) {
        fun bind(itemState: VisitItemState) {
            val contentDesc = StringBuilder()
            val item = itemState.item.toDetailState(context)

            with(itemView) {
                setOnClickListener {
                    clickListener?.get()
                        ?.invoke(itemState.item)
                }
            }

            binding.apply {
                startDate.text = item.startDate
                contentDesc.append(item.startDate).append("\n")
                startTime.text = item.startTime
                contentDesc.append(item.startTime).append("\n")
                timeZone.text = item.timeZone
                if (item.timeZone.isNotBlank()) {
                    timeZone.visibility = View.VISIBLE
                    contentDesc.append(item.timeZoneName).append("\n")
                }
                duration.text = item.duration
                duration.contentDescription = item.durationDescription
                contentDesc.append(item.durationDescription).append("\n")
                className.text = item.className
                contentDesc.append(item.className).append("\n")

                if (item.staffName.isNotBlank()) {
                    staffName.text = item.staffName
                    staffName.visibility = View.VISIBLE
                    // A substitute gets a visible label and a name colored with
                    // brandColorSecondary. Otherwise the label is hidden and the name uses
                    // secondaryTextColor.
                    staffSubstituteLabel.isVisible = item.isStaffSubstitute
                    staffName.setTextColor(
                        staffName.context.getThemeColor(
                            if (item.isStaffSubstitute) {
                                R.attr.brandColorSecondary
                            } else {
                                R.attr.secondaryTextColor
                            }
                        )
                    )
                    contentDesc.append(item.staffName).append("\n")
                } else {
                    staffName.visibility = View.GONE
                }

                locationName.text = item.locationName
                contentDesc.append(item.locationName).append("\n")
                item.spot?.let { spot ->
                    binding.spotIcon.loadImage(spot.iconUrl, null)
                    val providerName = spot.getLabel(context)
                    binding.spotName.text = providerName
                    contentDesc.append(providerName).append("\n")
                }

                spotIcon.visibility =
                    when (item.spot?.iconUrl) {
                        null -> View.GONE
                        else -> View.VISIBLE
                    }
                spotName.visibility = when (item.spot) {
                    null -> View.GONE
                    else -> View.VISIBLE
                }

                // The waitlist label and position appear together, and only when the position text
                // is not empty.
                if (item.waitlistPosition.isNotEmpty()) {
                    waitlistPosition.text = item.waitlistPosition
                    waitlistLabel.isVisible = true
                    waitlistPosition.isVisible = true
                    contentDesc.append(item.waitlistPosition).append("\n")
                } else {
                    waitlistLabel.isVisible = false
                    waitlistPosition.isVisible = false
                }

                // While the secondary action is in progress, its icon and text are cleared and the
                // progress bar shows in their place. The button itself stays visible whenever the
                // action is not NoAction.
                secondaryAction.icon =
                    if (itemState.isSecondaryInProgress) {
                        null
                    } else {
                        val color = secondaryAction.context.getThemeColor(
                            R.attr.brandContrastingColor
                        )
                        secondaryAction.context.getTintedDrawable(
                            color,
                            R.drawable.ic_live_stream
                        )
                    }
                secondaryProgressBar.isVisible = itemState.isSecondaryInProgress
                secondaryAction.isVisible = item.secondaryAction != ActionButton.NoAction

                secondaryAction.text = if (itemState.isSecondaryInProgress) {
                    ""
                } else {
                    // The action's text enters the content description only when it is displayed,
                    // that is, when no progress is running.
                    contentDesc.append(item.secondaryAction.text).append("\n")
                    item.secondaryAction.text
                }
                // The callback receives the mapped secondary action together with the row's
                // position at click time.
                secondaryAction.setSafeClickListener {
                    actionListener?.get()
                        ?.invoke(item.secondaryAction, layoutPosition)
                }

                primaryProgressBar.isVisible = itemState.isPrimaryInProgress
                // Like the secondary action, the primary button's text is blanked while its
                // progress bar is shown. The label is appended to the description only when the
                // text is shown.
                actionButton.text = when (itemState.isPrimaryInProgress) {
                    true -> ""
                    else -> {
                        contentDesc.append(item.primaryAction.text).append("\n")
                        item.primaryAction.text
                    }
                }
                // The click handler is set on every bind, whatever the progress state.
                actionButton.setOnClickListener { view ->
                    actionListener?.get()
                        ?.invoke(item.primaryAction, layoutPosition)
                }
            }
            binding.root.contentDescription = contentDesc
        }
    }

    /**
     * Binds the placeholder row for a section with no visits, using the EmptyPassItem built by
     * buildEmptyState.
     */
    private inner class EmptyVisitEntityViewHolder(private val binding: EmptyStateBinding) :
        BaseVisitViewHolder(binding.root) {
        fun bind(item: EmptyPassItem) {
            with(binding) {
                emptyHeading.text = item.heading
                emptySubheading.text = item.subheading
                // The explore button appears only for an ExploreLink action, and that same action
                // is passed to exploreListener on click.
                if (item.action is ActionItems.ExploreLink) {
                    exploreButton.text = item.action.label
                    exploreButton.isVisible = true
                    exploreButton.setOnClickListener { view ->
                        exploreListener?.get()?.invoke(item.action)
                    }
                } else {
                    exploreButton.isVisible = false
                }
            }
        }
    }

    /**
     * Common base for the three item holders, so the base adapter receives them as its
     * ItemViewHolder type.
     */
    private open inner class BaseVisitViewHolder(itemView: View) :
        SectionedAdapter<VisitEntityPresentationState>.ItemViewHolder(itemView)

    /**
     * Header row whose rightIcon is the arrow the base adapter turns: 180 degrees when expanded
     * and 0 when collapsed.
     */
    private inner class ChevronRowViewHolder(private val binding: HeaderBinding) :
        SectionHeaderHolder(binding.root) {

        override fun getArrowView(): View = binding.rightIcon
        override fun getExpandedRotation(): Int = 180
        override fun getCollapsedRotation(): Int = 0
    }

    companion object SectionHeaders {
        /**
         * The three view types must differ from one another, because each selects its own layout,
         * holder and bind path.
         */
        private const val VIEW_TYPE_PREVIOUS_ENTITY_ITEM = -591
        private const val VIEW_TYPE_UPCOMING_ENTITY_ITEM = -590
        private const val VIEW_TYPE_EMPTY_ENTITY_ITEM = -589

        /**
         * The returned namer gives each item its section name; items with the same name share a
         * section.
         */
        fun createHeaderTextProvider(context: Context): SectionNamer<VisitEntityPresentationState> {
            return SectionNamer { item ->
                getSectionHeaderText(context, item)
            }
        }

        private fun getSectionHeaderText(
            context: Context,
            item: VisitEntityPresentationState
        ): String {
            // Only ScheduleSection.UPCOMING gets the upcoming label; every other section falls
            // under the previous-visits label.
            return context.getString(
                if (item.section == ScheduleSection.UPCOMING) {
                    R.string.profile_schedule_upcoming_section_header_label
                } else {
                    R.string.profile_schedule_previous_section_header_label
                }
            )
        }
    }
}
