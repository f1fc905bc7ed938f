package com.weldaza.fma.feature.profile.presentation

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.weldaza.fma.imaging.ProfileImageOptions
import com.weldaza.fma.imaging.initialsOf

/** The profile header: the client's full name and photo. */
data class ProfileUiModel(val name: String, val photoUrl: String?)

/** The profile's tabs, in order; a deep link names one by its last path segment (bma://profile/passes). */
enum class ProfileTab {
    SCHEDULE,
    PASSES,
    WALLET,
}

/** Shows the client's photo in a bordered circle, or their initials without one. */
object ProfilePhotoLoader {
    /**
     * With a null photoUrl, Glide shows the placeholder, which carries the initials taken from the
     * name.
     */
    fun load(profile: ProfileUiModel, view: ImageView) {
        Glide.with(view.context)
            .load(profile.photoUrl)
            .apply(ProfileImageOptions.applyInitialsPlaceholder(
                com.bumptech.glide.request.RequestOptions(), view.context, initialsOf(profile.name)))
            .into(view)
    }
}

/** What the profile shows of the client's phone: a number that can be copied, or none. */
sealed class ProfilePresentation {
    data class ProfilePresentationWithPhone(val phoneNumber: String) : ProfilePresentation()
    object ProfilePresentationWithoutPhone : ProfilePresentation()
}
