package com.weldaza.fma.feature.navigation

import androidx.navigation.NavController
import app.settings2.LocationSessionStore
import com.weldaza.fma.BrandedInfoDialogDirections
import com.weldaza.fma.CallToProfileDirections
import com.weldaza.fma.feature.profile.CallToCompleteProfileFragment
import org.koin.java.KoinJavaComponent

/** Shows the studio's information dialog; its answer comes back under [resultListenerKey]. */
fun NavController.showInfoDialog(
    title: String,
    message: String,
    positiveButtonLabel: String,
    negativeButtonLabel: String,
    resultListenerKey: String,
) = navigate(
    BrandedInfoDialogDirections.actionGlobalBrandedInfoDialog(title, message, positiveButtonLabel, negativeButtonLabel, resultListenerKey),
)

/**
 * Asks the client to call the studio to complete what it requires of their profile ([missingFields] of
 * [requiredFields]) before [action]: the app can't complete it.
 */
fun NavController.showCallToCompleteProfile(
    requiredFields: List<String>,
    missingFields: List<String>,
    action: CallToCompleteProfileFragment.Action,
) {
    // The number is the first location's; with no location it is null, and the dialog then shows
    // no call button.
    val phone = KoinJavaComponent.get<LocationSessionStore>(LocationSessionStore::class.java).mboLocations
        .firstOrNull()?.phone
    // The one number goes both to the text shown and to the number dialled.
    navigate(CallToProfileDirections.actionGlobalCallToCompleteProfile(phone, phone, action))
}
