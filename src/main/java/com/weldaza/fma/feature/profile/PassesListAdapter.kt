/*
 * Shows a user's passes in a collapsible sectioned list, with rows grouped under headers labelled
 * active or inactive. Each row is drawn as an active pass, an expired pass, or an empty-state
 * card. The base adapter reports a generic item type, and getItemViewType refines it into one of
 * three private types. getItemLayoutRes and createItemHolder turn that type into a layout and a
 * holder backed by a binding. bindItem then casts the holder by repeating the same test on the
 * item. Taps on an empty card's explore button go to the listener set through setListener.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SectionedAdapter
import app.binding.EmptyStateBinding
import app.binding.HeaderBinding
import app.binding.InactivePassBinding
import app.binding.PassDetailsBinding
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.EmptyPassItem
import com.weldaza.fma.feature.profile.presentation.ExpiredPassItem
import com.weldaza.fma.feature.profile.presentation.PassItem
import com.weldaza.fma.feature.profile.presentation.PassState
import com.weldaza.fma.feature.profile.presentation.mapper.toExpiredPassItem
import com.weldaza.fma.feature.profile.presentation.mapper.toPassItem
import com.weldaza.fma.feature.profile.presentation.mapper.toUnavailablePassesItem
import com.weldaza.spineandextremetiescenter.R
import java.lang.ref.WeakReference

/**
 * hasConsumerCheckoutEnabled is used only by the mapper that builds the empty-state card.
 */
class PassesListAdapter(
        private val hasConsumerCheckoutEnabled: Boolean,
        context: Context,
        items: List<PassState>
) : SectionedAdapter<PassState>(
        context,
        R.layout.profile_schedule_header_row,
        android.R.id.text1,
        items,
        createLabelProvider(context)
) {
    /**
     * The listener is held weakly, so the caller must keep its own reference to the lambda. Once
     * the lambda is collected, explore taps do nothing.
     */
    private var listenerRef: WeakReference<(ActionItems) -> Unit>? = null

    fun setListener(listener: (ActionItems) -> Unit) {
        listenerRef = WeakReference(listener)
    }

    override fun getEmptyText(): String {
        return ""
    }

    init {
        // Lets headers collapse their sections; ArrowItemViewHolder supplies the arrow and its
        // rotations.
        collapsible = true
    }

    override fun getItemViewType(position: Int): Int {
        // Headers and any other types from the base adapter that are not regular items pass
        // through unchanged.
        val itemViewType = super.getItemViewType(position)
        if (itemViewType != VIEW_TYPE_ITEM) {
            return itemViewType
        }
        // For example, a PassState.Info whose isActive() is false gets VIEW_TYPE_INACTIVE. It is
        // inflated from the inactive row layout and bound through InactivePassViewHolder.
        return when (val item = getItem(position) as PassState) {
            is PassState.UnavailablePasses -> VIEW_TYPE_EMPTY_PASS
            is PassState.Info -> if (item.isActive()) VIEW_TYPE_ACTIVE else VIEW_TYPE_INACTIVE
        }
    }

    override fun bindItem(
            position: Int,
            holder: RecyclerView.ViewHolder?,
            sectionedPosition: Int
    ) {
        // The holder casts hold only because this branch repeats the decision made in
        // getItemViewType. Changing one without the other throws ClassCastException.
        when (val item = getItem(position) as PassState) {
            is PassState.UnavailablePasses -> {
                (holder as EmptyPassViewHolder).bindEmptyPass(
                        item.toUnavailablePassesItem(hasConsumerCheckoutEnabled, context)
                )
            }
            is PassState.Info -> {
                if (item.isActive()) {
                    (holder as ActivePassViewHolder).bind(item.info.toPassItem(context))
                } else {
                    (holder as InactivePassViewHolder).bind(item.info.toExpiredPassItem(context))
                }
            }
        }
    }

    /**
     * Must cover the same three types as getItemLayoutRes; any other type throws.
     */
    override fun createItemHolder(viewType: Int, view: View): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ACTIVE -> ActivePassViewHolder(PassDetailsBinding.bind(view))
            VIEW_TYPE_EMPTY_PASS -> EmptyPassViewHolder(EmptyStateBinding.bind(view))
            VIEW_TYPE_INACTIVE -> InactivePassViewHolder(InactivePassBinding.bind(view))
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    override fun getItemLayoutRes(viewType: Int): Int {
        return when (viewType) {
            VIEW_TYPE_ACTIVE -> R.layout.fragment_profile_passes_active_pass_row
            VIEW_TYPE_EMPTY_PASS -> R.layout.fragment_profile_empty_action_row
            VIEW_TYPE_INACTIVE -> R.layout.fragment_profile_passes_inactive_pass_row
            else -> throw IllegalStateException("Invalid view type")
        }
    }

    override fun createHeaderHolder(convertView: View): SectionHeaderHolder {
        return ArrowItemViewHolder(HeaderBinding.bind(convertView))
    }

    private abstract inner class BaseViewHolder<T>(
            itemView: View
    ) : ItemViewHolder(itemView)

    private inner class InactivePassViewHolder(
            private val binding: InactivePassBinding
    ) : BaseViewHolder<ExpiredPassItem>(binding.root) {
        lateinit var item: ExpiredPassItem

        fun bind(item: ExpiredPassItem) {
            this.item = item
            binding.description.text = item.description
            binding.usage.text = item.usage
        }
    }

    private inner class ActivePassViewHolder(
            private val binding: PassDetailsBinding
    ) : BaseViewHolder<PassItem>(binding.root) {
        lateinit var item: PassItem

        fun bind(item: PassItem) {
            this.item = item
            binding.passDescription.text = item.description
            binding.passRenewalDate.text = item.renewalDate
            binding.passRemaining.text = item.remaining
        }
    }

    private inner class EmptyPassViewHolder(
            private val binding: EmptyStateBinding
    ) : BaseViewHolder<EmptyPassItem>(binding.root) {
        lateinit var item: EmptyPassItem

        fun bindEmptyPass(item: EmptyPassItem) {
            this.item = item
            binding.emptyHeading.text = item.heading
            binding.emptySubheading.text = item.subheading
            // Visibility is set on both branches because holders are recycled. Otherwise a button
            // left visible from an earlier binding would show on a card that has no action.
            if (item.action is ActionItems.ExploreLink) {
                binding.exploreButton.visibility = View.VISIBLE
                binding.exploreButton.text = (item.action as ActionItems.ExploreLink).label
                // The listener is looked up at tap time, so the tap reaches whichever listener was
                // set last.
                binding.exploreButton.setOnClick {
                    listenerRef?.get()?.invoke((item.action as ActionItems.ExploreLink))
                }
            } else {
                binding.exploreButton.visibility = View.GONE
            }
        }
    }

    private inner class ArrowItemViewHolder(private val binding: HeaderBinding) :
            SectionHeaderHolder(binding.root) {

        override fun getArrowView(): View? {
            return binding.rightIcon
        }

        /**
         * Rotation for the header arrow: 180 degrees while the section is collapsed, and back to 0
         * when it is expanded.
         */
        override fun getCollapsedRotation(): Int {
            return 180
        }

        override fun getExpandedRotation(): Int {
            return 0
        }
    }

    companion object {
        // View type the base adapter reports for regular rows; other types are passed through
        private const val VIEW_TYPE_ITEM = -59
        /**
         * The three row types must differ from each other and from VIEW_TYPE_ITEM, because
         * getItemViewType, getItemLayoutRes and createItemHolder all key on them.
         */
        private const val VIEW_TYPE_ACTIVE = -606
        private const val VIEW_TYPE_INACTIVE = -607
        private const val VIEW_TYPE_EMPTY_PASS = -605

        /**
         * UnavailablePasses rows also get their label from isActive(), so they fall under one of
         * the same two headers.
         */
        private fun statusLabel(context: Context, pass: PassState): String {
            return when (pass.isActive()) {
                true -> context.getString(R.string.passes_item_active)
                false -> context.getString(R.string.passes_item_inactive)
            }
        }

        /**
         * Passed to the base constructor, which gets the label for each item from statusLabel.
         */
        fun createLabelProvider(context: Context): SectionNamer<PassState> {
            return SectionedAdapter.SectionNamer { statusLabel(context, it) }
        }
    }
}
