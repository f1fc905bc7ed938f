package com.weldaza.fma.feature.profile.domain.interactor

import com.android.volley.Request
import requests.callPlatform

// What the platform says of the client's profile form: the fields the studio requires, the genders and referral
// types to choose from, and the studio's liability waiver.

/** The profile fields the studio requires, by the names the platform gives them. */
data class RequiredProfileFields(val fields: Set<String>) {
    /**
     * Each flag is true only when the platform lists that exact name. addressLine1 backs address
     * and mobilePhone backs phone.
     */
    val firstName get() = "firstName" in fields
    val lastName get() = "lastName" in fields
    val address get() = "addressLine1" in fields
    val city get() = "city" in fields
    val state get() = "state" in fields
    val postalCode get() = "postalCode" in fields
    val country get() = "country" in fields
    val phone get() = "mobilePhone" in fields
    val userName get() = "userName" in fields
    val email get() = "email" in fields
    val birthDate get() = "birthDate" in fields
    val gender get() = "gender" in fields
    val referredBy get() = "referredBy" in fields
    val referredByComments get() = "referredByComments" in fields
    val referredByPerson get() = "referredByPerson" in fields
}

/** Gets the profile fields the studio requires (asked once, then kept). */
class VideoPlayerViewModel {
    private class Answer(val requiredFields: List<String> = emptyList())

    /**
     * The first successful answer is kept for this instance's life. A failed call throws and keeps
     * nothing, so the next call asks again.
     */
    private var fields: RequiredProfileFields? = null

    suspend operator fun invoke(): RequiredProfileFields = fields
        ?: RequiredProfileFields(callPlatform<Answer>(Request.Method.GET, "clients/me/required-info").requiredFields.toSet())
            .also { fields = it }
}

/** Gets the genders a client may give. */
class VideoCategoryFragmentArgs {
    private class Answer(val genders: List<String> = emptyList())

    /**
     * Nothing is kept, so each call asks the platform.
     */
    suspend operator fun invoke(): List<String> = callPlatform<Answer>(Request.Method.GET, "profile/genders").genders
}

/** Gets the ways a client may say they heard of the studio. */
class VideoPlayerArgs {
    private class Answer(val referralTypes: List<String> = emptyList())

    suspend operator fun invoke(): List<String> = callPlatform<Answer>(Request.Method.GET, "profile/referral-types").referralTypes
}

/** The studio's liability waiver: its text, whether the studio requires it signed, and whether the client has. */
data class LiabilityWaiver(val text: String = "", val required: Boolean = false, val signed: Boolean = false)

/** Gets the studio's liability waiver, as it stands for the client. */
class GetLiabilityWaiver {
    suspend operator fun invoke(): LiabilityWaiver = callPlatform(Request.Method.GET, "clients/me/liability-waiver")
}

/** Why a field of the profile form is refused: missing where the studio requires it, or not a valid value. */
enum class FieldError {
    REQUIRED,
    INVALID,
}

/** A field of the profile form: its value, and the studio's rule for it. */
interface ProfileFieldRule<T> {
    /**
     * Null means nothing entered.
     */
    var value: T?

    /** Checks the value: null when the rule accepts it. */
    suspend fun validate(): FieldError?

    /** A field with no rule, such as a yes-or-no choice. */
    class FlagImpl<T> : ProfileFieldRule<T> {
        override var value: T? = null

        // Never fails, whatever the value.
        override suspend fun validate(): FieldError? = null
    }
}
