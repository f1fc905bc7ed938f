/*
 * Builds a Material alert dialog whose custom title is a colored header band with a FontAwesome
 * glyph, an optional title and an optional action button. The setters only store values in private
 * fields and return the builder for chaining. Nothing is applied until create(). create() picks
 * the color and default icon from the type, derives the glyph color, fills the inflated layout and
 * installs it as the custom title. It then builds the dialog and wires the button to the listener.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.binding.DialogLayoutBinding
import app.theme.getThemeColor
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.fma.util.ColorUtils
import com.weldaza.spineandextremetiescenter.R
import com.joanzapata.iconify.fonts.FontAwesomeIcons
import java.util.Locale

class IconDialogBuilder(private val mContext: Context) : MaterialAlertDialogBuilder(mContext) {
    /**
     * ARGB header background. It also feeds the glyph color. The default 0 is fully transparent.
     */
    @ColorInt
    private var headerColor: Int = 0
    /**
     * Stays null unless set or defaulted by the type. Null hides the whole header band.
     */
    private var icon: FontAwesomeIcons? = null
    private var iconDescription: String? = null
    /**
     * When nonzero, this color resource replaces the contrast-derived glyph color. 0 means no
     * override.
     */
    @ColorRes
    private var overrideColorRes: Int = 0
    /**
     * Its presence at create() time decides whether the share button is shown.
     */
    private var clickListener: OnButtonClickListener? = null
    private var type: DialogType = DialogType.DEFAULT
    private var title: CharSequence? = null
    /**
     * Applied to the built dialog, so by default a tap outside does not dismiss it.
     */
    private var cancelable = false

    enum class DialogType {
        SUCCESS_DIALOG, WARNING_DIALOG, ERROR_DIALOG, CUSTOM_DIALOG, DEFAULT
    }

    interface OnButtonClickListener {
        fun onClick(dialog: DialogInterface)
    }

    fun setCanceledOnTouchOutside(cancelable: Boolean): IconDialogBuilder {
        this.cancelable = cancelable
        return this
    }

    fun setClickListener(clickListener: OnButtonClickListener?): IconDialogBuilder {
        this.clickListener = clickListener
        return this
    }

    /**
     * The title is kept locally instead of being passed to super. It is shown in the custom header
     * view rather than the standard title area.
     */
    override fun setTitle(titleId: Int): IconDialogBuilder {
        this.title = mContext.getString(titleId)
        return this
    }

    override fun setTitle(title: CharSequence?): IconDialogBuilder {
        this.title = title
        return this
    }

    fun setHeaderColor(@ColorInt headerColor: Int): IconDialogBuilder {
        this.headerColor = headerColor
        return this
    }

    fun setIcon(icon: FontAwesomeIcons?): IconDialogBuilder {
        this.icon = icon
        return this
    }

    fun setIconDescription(iconDescription: String): IconDialogBuilder {
        this.iconDescription = iconDescription
        return this
    }

    fun setType(type: DialogType): IconDialogBuilder {
        this.type = type
        return this
    }

    /**
     * Reads and partly rewrites the fields, so every setter must be called before this.
     */
    override fun create(): AlertDialog {
        val binding = DialogLayoutBinding.inflate(LayoutInflater.from(mContext), null, false)
        // ERROR, WARNING and SUCCESS always overwrite the header color, so setHeaderColor only
        // matters for CUSTOM and DEFAULT. A default icon is used only when none was set. A
        // caller's icon keeps its own description.
        when (type) {
            IconDialogBuilder.DialogType.ERROR_DIALOG -> {
                setHeaderColor(ContextCompat.getColor(mContext, R.color.cancelAction))
                if (icon == null) {
                    setIcon(FontAwesomeIcons.fa_ban)
                }
            }

            IconDialogBuilder.DialogType.WARNING_DIALOG -> {
                setHeaderColor(ContextCompat.getColor(mContext, R.color.neutralAction))
                if (icon == null) {
                    setIcon(FontAwesomeIcons.fa_warning)
                    setIconDescription(context.getString(R.string.alert_icon_description))
                }
            }

            IconDialogBuilder.DialogType.SUCCESS_DIALOG -> {
                setHeaderColor(ContextCompat.getColor(mContext, R.color.successAction))
                if (icon == null) {
                    setIcon(FontAwesomeIcons.fa_check_circle)
                    setIconDescription(context.getString(R.string.check_mark_icon_description))
                }
            }

            IconDialogBuilder.DialogType.CUSTOM_DIALOG -> {
            }

            // DEFAULT discards any icon the caller set, so this type never shows the header band.
            IconDialogBuilder.DialogType.DEFAULT -> setIcon(null as FontAwesomeIcons?)
        }

        var iconColor = ColorUtils.getContrastColor(headerColor)
        if (overrideColorRes != 0) {
            iconColor = ContextCompat.getColor(mContext, overrideColorRes)
        }

        binding.apply {
            // Only null hides the title view. An empty string keeps it visible.
            titleView.visibility = if (title != null) View.VISIBLE else View.GONE
            titleView.text = title
            titleIconView.setTextColor(iconColor)
            iconographyLayout.setBackgroundColor(headerColor)

            if (icon != null) {
                iconographyLayout.visibility = View.VISIBLE
                shareButton.setTextColor(iconColor)
                // Wraps the icon key in braces. For example, key k becomes the text "{k}", the
                // placeholder form that Iconify expands into the glyph.
                icon?.let { titleIconView.text = String.format(Locale.getDefault(), "{%1\$s}", it.key()) }
                iconDescription?.let { titleIconView.contentDescription = it }
            } else {
                iconographyLayout.visibility = View.GONE
                // With no header, the button cannot take the header-derived color, so it uses the
                // theme's text color.
                shareButton.setTextColor(mContext.getThemeColor(R.attr.primaryTextColor))
            }
            // This must happen before super.create(), which reads the custom title when building
            // the dialog.
            setCustomTitle(binding.root)
        }

        val dialog = super.create()
        dialog.setCanceledOnTouchOutside(cancelable)

        // The click handler reads the listener field when tapped, through onIconClick, rather than
        // the value captured here.
        clickListener?.let {
            binding.shareButton.visibility = View.VISIBLE
            binding.shareButton.setOnClickListener { view -> onIconClick(dialog, view) }
        } ?: run {
            binding.shareButton.visibility = View.GONE
        }

        return dialog
    }

    private fun onIconClick(dialog: AlertDialog, view: View) {
        clickListener?.onClick(dialog)
    }
}
