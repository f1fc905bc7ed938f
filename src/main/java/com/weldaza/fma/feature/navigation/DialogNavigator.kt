package com.weldaza.fma.feature.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import com.weldaza.spineandextremetiescenter.R

/** The dialogs that stop a booking: the profile to complete, the billing information to add. */
object DialogNavigator {
    /** The studio's information dialog; its answer comes back under [resultListenerKey]. */
    @JvmStatic
    fun showProfileDialog(
        fragment: Fragment,
        title: String,
        message: String,
        positiveButtonLabel: String,
        negativeButtonLabel: String,
        resultListenerKey: String,
    ) = fragment.findNavController().showInfoDialog(title, message, positiveButtonLabel, negativeButtonLabel, resultListenerKey)

    /** What stops the booking before [action], in the platform's words ([title], [message]) or the app's. */
    @JvmStatic
    fun showBillingDialog(fragment: Fragment, title: String?, message: String?, action: CallToCompleteProfileFragment.Action) =
        fragment.findNavController().showInfoDialog(
            title ?: fragment.getString(R.string.profile_missing_billing_info_title),
            message ?: fragment.getString(R.string.profile_missing_billing_info),
            fragment.getString(R.string.profile_missing_billing_info_button),
            fragment.getString(R.string.not_now),
            "book.info.dialog.update.billing.info",
        )
}
