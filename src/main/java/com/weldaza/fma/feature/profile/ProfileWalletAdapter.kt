/*
 * Turns a list of WalletItemState values into a sectioned RecyclerView list for a profile wallet
 * screen, with rows grouped under headers whose titles depend on each item's kind. The base
 * SectionedAdapter produces the header rows. For regular rows, getItemViewType maps each item to
 * one of four negative codes, and getItemLayoutRes, createItemHolder and bindItem each switch on
 * that code to pick a layout, a ViewHolder and a presentation mapper. Tap and action callbacks are
 * kept as weak references and are looked up again at tap time.
 */
package com.weldaza.fma.feature.profile

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setTrashCanClickListener
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.BankCardItem
import com.weldaza.fma.feature.profile.presentation.EmptyPassItem
import com.weldaza.fma.feature.profile.presentation.WalletItemState
import com.weldaza.fma.feature.profile.presentation.PurchaseItem
import com.weldaza.fma.feature.profile.presentation.WalletCardItem
import com.weldaza.fma.feature.profile.presentation.mapper.toActionItem
import com.weldaza.fma.feature.profile.presentation.mapper.toBankCardItem
import com.weldaza.fma.feature.profile.presentation.mapper.toEmptyItem
import com.weldaza.fma.feature.profile.presentation.mapper.toGiftCardItem
import com.weldaza.fma.feature.profile.presentation.mapper.toPurchaseItem
import com.weldaza.fma.feature.profile.presentation.mapper.toWalletCardItem
import com.weldaza.fma.util.ColorUtils
import com.weldaza.spineandextremetiescenter.R
import app.binding.BalanceLocationBinding
import app.binding.EmptyStateBinding
import app.binding.PurchaseItemBinding
import app.binding.WalletCardBinding
import entity.WalletCard
import app.adapter.SectionedAdapter
import java.lang.ref.WeakReference

/**
 * Hands the base the header row layout, the android.R.id.text1 view id, the initial items and a
 * section namer built from the same context.
 */
class ProfileWalletAdapter(
    context: Context,
    items: List<WalletItemState>
) : SectionedAdapter<WalletItemState>(
    context,
    R.layout.profile_schedule_header_row,
    android.R.id.text1,
    items,
    headerProvider(context)
) {

    companion object {
        /**
         * These are the view-type codes for regular rows. They must differ from each other and
         * from every code the base returns, including -59, or the three switches below would pick
         * the wrong layout, holder or binding.
         */
        private const val ACCOUNT_BALANCE = -789
        private const val PAYMENT_METHOD = -790
        private const val EMPTY_PAYMENT_METHOD = -589
        private const val PURCHASE = -791

        /**
         * The when is an expression, so it must cover every subtype. A debit card gets the account
         * balance header, purchases get the purchase history header, and all other card, action
         * and empty items share the payment methods header.
         */
        private fun getSectionTitle(context: Context, walletItem: WalletItemState): String {
            val resId = when(walletItem) {
                is WalletItemState.PaymentMethodState -> when(walletItem.paymentMethodEntity) {
                    is WalletCard.DebitCard -> R.string.profile_wallet_account_balance_section_header_label
                    is WalletCard.CreditCard,
                    is WalletCard.ProvidedCreditCard,
                    is WalletCard.GiftCard2,
                    is WalletCard.OtherCard -> R.string.profile_wallet_payment_methods_section_header_label
                }
                is WalletItemState.PurchaseState -> R.string.profile_wallet_purchase_history_section_header_label
                is WalletItemState.ActionState,
                is WalletItemState.EmptyState -> R.string.profile_wallet_payment_methods_section_header_label
            }
            return context.getString(resId)
        }

        /**
         * This lives in the companion because the constructor calls it while building the
         * superclass, before any instance members exist.
         */
        fun headerProvider(context: Context): SectionedAdapter.SectionNamer<WalletItemState> {
            return SectionedAdapter.SectionNamer { item -> getSectionTitle(context = context, walletItem = item) }
        }
    }

    /**
     * Only a weak reference is kept here, so the caller must hold its own reference to the lambda.
     * Once the lambda is collected, taps do nothing.
     */
    private var itemClickListener: WeakReference<((Int) -> Unit)>? = null

    private var actionListener: WeakReference<(() -> Unit)>? = null

    /**
     * Each call replaces the previous listener.
     */
    fun setActionListener(listener: (() -> Unit)) {
        this.actionListener = WeakReference(listener)
    }

    fun setItemClickListener(listener: ((Int) -> Unit)) {
        itemClickListener = WeakReference(listener)
    }

    /**
     * The base code is checked first, and any value other than -59, such as a header type, is
     * returned unchanged. For example, a GiftCard2 payment method row gives -59 from the base and
     * then PAYMENT_METHOD (-790) here.
     */
    override fun getItemViewType(position: Int): Int {
        val baseType = super.getItemViewType(position)
        // -59 is the base adapter's type for regular (non-header) rows
        if (baseType != -59) {
            return baseType
        }

        val walletItem = getItem(position) as WalletItemState
        return when (walletItem) {
            is WalletItemState.PaymentMethodState -> {
                when(walletItem.paymentMethodEntity) {
                    is WalletCard.DebitCard -> ACCOUNT_BALANCE
                    is WalletCard.CreditCard,
                    is WalletCard.ProvidedCreditCard,
                    is WalletCard.GiftCard2,
                    is WalletCard.OtherCard -> PAYMENT_METHOD
                }
            }
            is WalletItemState.PurchaseState -> PURCHASE
            is WalletItemState.EmptyState,
            is WalletItemState.ActionState -> EMPTY_PAYMENT_METHOD
        }
    }

    override fun getEmptyText(): String = ""

    /**
     * The else branch falls back to the payment method row, matching the else in createItemHolder
     * so that the layout and the binding class stay paired.
     */
    override fun getItemLayoutRes(viewType: Int): Int {
        return when (viewType) {
            ACCOUNT_BALANCE -> R.layout.fragment_profile_wallet_account_balance_row
            PAYMENT_METHOD -> R.layout.fragment_profile_wallet_payment_method_row
            PURCHASE -> R.layout.fragment_profile_wallet_purchase
            EMPTY_PAYMENT_METHOD -> R.layout.fragment_profile_empty_action_row
            else -> R.layout.fragment_profile_wallet_payment_method_row
        }
    }

    override fun createItemHolder(viewType: Int, view: View): RecyclerView.ViewHolder {
        return when (viewType) {
            ACCOUNT_BALANCE -> AccountBalanceViewHolder(BalanceLocationBinding.bind(view))
            PAYMENT_METHOD -> PaymentMethodViewHolder(WalletCardBinding.bind(view))
            PURCHASE -> PurchaseViewHolder(PurchaseItemBinding.bind(view))
            EMPTY_PAYMENT_METHOD -> EmptyActionPaymentMethodViewHolder(EmptyStateBinding.bind(view))
            else -> PaymentMethodViewHolder(WalletCardBinding.bind(view))
        }
    }

    /**
     * A view type with no branch here binds nothing, so its recycled holder keeps its old content.
     */
    override fun bindItem(position: Int, holder: RecyclerView.ViewHolder, viewType: Int) {
        when (viewType) {
            ACCOUNT_BALANCE -> {
                val walletItem = getItem(position)
                // This double cast is valid only because getItemViewType returns ACCOUNT_BALANCE
                // just for payment-method items that wrap a DebitCard.
                val model = (walletItem as WalletItemState.PaymentMethodState).paymentMethodEntity as WalletCard.DebitCard
                (holder as AccountBalanceViewHolder).bind(model.toBankCardItem(context))
            }
            PAYMENT_METHOD -> {
                val walletItem = getItem(position)
                val walletCard = (walletItem as WalletItemState.PaymentMethodState).paymentMethodEntity
                // Both mappers must produce a WalletCardItem, since the holder's bind accepts only
                // that type. Credit, other and provided cards use toWalletCardItem, while debit
                // and gift cards use toGiftCardItem.
                val model = when(walletCard) {
                    is WalletCard.CreditCard,
                    is WalletCard.OtherCard,
                    is WalletCard.ProvidedCreditCard -> walletCard.toWalletCardItem(context)
                    is WalletCard.DebitCard,
                    is WalletCard.GiftCard2 -> walletCard.toGiftCardItem(context)
                }
                (holder as PaymentMethodViewHolder).bind(model)
            }
            EMPTY_PAYMENT_METHOD -> {
                val walletItem = getItem(position)
                val emptyHolder = holder as EmptyActionPaymentMethodViewHolder
                // EmptyState and ActionState share one view type and one holder, so the item's own
                // class decides which mapper fills it.
                if (walletItem is WalletItemState.EmptyState) {
                    emptyHolder.bind(walletItem.toEmptyItem(context))
                } else if (walletItem is WalletItemState.ActionState) {
                    emptyHolder.bind(walletItem.toActionItem(context))
                }
            }
            PURCHASE -> {
                val walletItem = getItem(position)
                val model = (walletItem as WalletItemState.PurchaseState).toPurchaseItem()
                (holder as PurchaseViewHolder).bind(model)
            }
        }
    }

    private inner class AccountBalanceViewHolder(private val binding: BalanceLocationBinding) : ItemViewHolder(binding.root) {
        fun bind(item: BankCardItem) {
            binding.locationName.setText(item.locationName)
            binding.balance.text = item.balance
            binding.balance.setTextColor(item.balanceColor)
        }
    }

    inner class PaymentMethodViewHolder(private val binding: WalletCardBinding) : ItemViewHolder(binding.root) {
        fun bind(item: WalletCardItem) {
            // Set the card icon when one is given
            if (item.iconResId > 0) {
                binding.iconImage.setImageDrawable(ContextCompat.getDrawable(context, item.iconResId))
            } else {
                binding.iconImage.setImageDrawable(null)
            }

            // Set the card title
            binding.titleText.text = item.title

            // Set the subtitle
            if (item.subtitle.isNotBlank()) {
                // The subtitle label and text are shown and hidden together, and both directions
                // are set each time so that recycled rows reset.
                binding.subtitleText.text = item.subtitle
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleLabel.visibility = View.VISIBLE
            } else {
                binding.subtitleText.visibility = View.GONE
                binding.subtitleLabel.visibility = View.GONE
            }

            // Handle message visibility
            if (item.message.isNotBlank()) {
                // A non-blank message takes the place of the trash can, so the two are never
                // visible together.
                binding.messageText.text = item.message
                binding.messageText.visibility = View.VISIBLE
                binding.trashCanImage.visibility = View.GONE
            } else {
                // No message: show the trash can unless it is hidden for this item
                binding.messageText.visibility = View.GONE
                binding.trashCanImage.visibility = if (item.hideTrashCan) View.GONE else View.VISIBLE
                // The listener reads bindingAdapterPosition when tapped, not when bound, so it
                // reports the row's current position even after items move.
                binding.trashCanImage.setTrashCanClickListener {
                    itemClickListener?.get()?.invoke(bindingAdapterPosition)
                }
            }

            // Set the detail
            binding.detailText.setText(item.detail)
            // The text is set before the visibility check, so a blank detail is cleared as well as
            // hidden.
            binding.detailText.visibility = if (item.detail.isBlank()) View.GONE else View.VISIBLE

            // Set footer text
            if (item.footer.isNotBlank()) {
                binding.footerText.text = item.footer
                binding.footerText.visibility = View.VISIBLE
            } else {
                binding.footerText.visibility = View.GONE
            }

            // Set text colour based on error or information tone
            val textColorAttr = if (item.isError) R.attr.errorTextColor else R.attr.secondaryTextColor
            val textColor = ColorUtils.resolveThemeColor(context, textColorAttr)
            binding.footerText.setTextColor(textColor)
        }
    }

    private inner class PurchaseViewHolder(private val binding: PurchaseItemBinding) : ItemViewHolder(binding.root) {
        fun bind(item: PurchaseItem) {
            binding.purchaseName.setText(item.name)
            // The item date is inserted into a string resource, so the wording around the date
            // comes from resources.
            binding.purchaseDate.setText(context.getString(R.string.profile_wallet_item_purchased, item.date))
            binding.purchasePrice.setText(item.price)
        }
    }

    private inner class EmptyActionPaymentMethodViewHolder(private val binding: EmptyStateBinding) : ItemViewHolder(binding.root) {
        fun bind(item: EmptyPassItem) {
            binding.emptyHeading.setText(item.heading)
            binding.emptyHeading.visibility = if (item.heading.isBlank()) View.GONE else View.VISIBLE
            binding.emptySubheading.setText(item.subheading)
            binding.emptySubheading.visibility = if (item.subheading.isBlank()) View.GONE else View.VISIBLE
            // The button appears only for an ExploreLink action, and its label comes from that
            // action. A tap calls the action listener with no position, since these rows carry no
            // per-item data back.
            if (item.action is ActionItems.ExploreLink) {
                binding.exploreButton.visibility = View.VISIBLE
                binding.exploreButton.setText(item.action.label)
                binding.exploreButton.setOnClickListener {
                    actionListener?.get()?.invoke()
                }
            } else {
                // The button is hidden explicitly so that a recycled holder that once showed an
                // ExploreLink does not keep showing it.
                binding.exploreButton.visibility = View.GONE
            }
        }
    }
}
