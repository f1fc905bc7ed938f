package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.feature.profile.domain.interactor.FieldError
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.LiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldRule
import com.weldaza.fma.feature.profile.domain.interactor.RequiredProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.VideoCategoryFragmentArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerArgs
import com.weldaza.fma.feature.profile.domain.interactor.VideoPlayerViewModel
import core.Region
import core.VideoDetailViewModel
import location.Country
import java.time.Instant

// The profile form's fields and the studio's rules for them.

/** A text field the studio may require ([isRequired] picks its requirement from the studio's required fields). */
open class RequiredFieldRule(
    private val getRequiredProfileFields: VideoPlayerViewModel,
    private val isRequired: (RequiredProfileFields) -> Boolean,
) : ProfileFieldRule<String> {
    override var value: String? = null

    /** Whether the value counts as given. */
    protected open fun isGiven(value: String?): Boolean = !value.isNullOrBlank()

    /**
     * The required fields are fetched only when the value is not given, because && stops on a
     * given value.
     */
    override suspend fun validate(): FieldError? =
        if (!isGiven(value) && isRequired(getRequiredProfileFields())) FieldError.REQUIRED else null
}

/** An e-mail address: required where the studio says, and of an address's form when given. */
class EmailFieldRule(
    getRequiredProfileFields: VideoPlayerViewModel,
    private val pattern: Regex,
    isRequired: (RequiredProfileFields) -> Boolean,
) : RequiredFieldRule(getRequiredProfileFields, isRequired) {
    /**
     * The required check runs first, so a missing value reports REQUIRED, not INVALID. A blank
     * value passes the format check; a trimmed one must match the whole pattern.
     */
    override suspend fun validate(): FieldError? = super.validate()
        ?: value?.trim()?.takeIf { it.isNotEmpty() && !pattern.matches(it) }?.let { FieldError.INVALID }
}

/** A choice where some options (such as "N/A") count as no answer. */
class OptionFieldRule(
    private val notGiven: List<String>,
    getRequiredProfileFields: VideoPlayerViewModel,
    isRequired: (RequiredProfileFields) -> Boolean,
) : RequiredFieldRule(getRequiredProfileFields, isRequired) {
    /**
     * Values in notGiven count as missing; the comparison is exact and case-sensitive.
     */
    override fun isGiven(value: String?): Boolean = super.isGiven(value) && value !in notGiven
}

/** A choice among the options the platform gives. */
open class ChoiceFieldRule(
    getRequiredProfileFields: VideoPlayerViewModel,
    isRequired: (RequiredProfileFields) -> Boolean,
    private val loadOptions: suspend () -> List<String>,
) : RequiredFieldRule(getRequiredProfileFields, isRequired) {
    private var options: List<String>? = null

    /**
     * Options are loaded once and kept. A failed load throws, and the next call tries again.
     */
    suspend fun options(): List<String> = options ?: loadOptions().also { options = it }

    /**
     * Options are loaded only for a non-blank value, which must equal one of them exactly,
     * untrimmed.
     */
    override suspend fun validate(): FieldError? = super.validate()
        ?: value?.takeIf { it.isNotBlank() && it !in options() }?.let { FieldError.INVALID }
}

/** The client's gender, one of those the platform gives. */
class ResultState(getRequiredProfileFields: VideoPlayerViewModel, getGenderOptions: VideoCategoryFragmentArgs) :
    ChoiceFieldRule(getRequiredProfileFields, { it.gender }, { getGenderOptions() })

/** How the client heard of the studio, one of the referral types the platform gives. */
class ReferralFieldRule(getRequiredProfileFields: VideoPlayerViewModel, getReferralTypes: VideoPlayerArgs) :
    ChoiceFieldRule(getRequiredProfileFields, { it.referredBy }, { getReferralTypes() })

/** A birth date: required where the studio says, and between [earliest] and [latest] when given. */
class BirthDateFieldRule(
    private val getRequiredProfileFields: VideoPlayerViewModel,
    private val earliest: Instant,
    private val latest: Instant,
    private val isRequired: (RequiredProfileFields) -> Boolean,
) : ProfileFieldRule<Instant> {
    override var value: Instant? = null

    // Both bounds are inclusive: a value equal to earliest or latest is accepted.
    override suspend fun validate(): FieldError? = when {
        value == null -> if (isRequired(getRequiredProfileFields())) FieldError.REQUIRED else null
        value!!.isBefore(earliest) || value!!.isAfter(latest) -> FieldError.INVALID
        else -> null
    }
}

/** The client's country, by its code, one of the world's countries. */
class RegionFieldRule(private val worldRegionsRepository: VideoDetailViewModel) : ProfileFieldRule<String> {
    override var value: String? = null
    private var countries: List<Country>? = null

    suspend fun countries(): List<Country> = countries ?: worldRegionsRepository.countries().also { countries = it }

    /**
     * Null or blank is never an error here, so this rule never reports REQUIRED. Countries are
     * loaded only for a non-blank code.
     */
    override suspend fun validate(): FieldError? =
        value?.takeIf { code -> code.isNotBlank() && countries().none { it.code == code } }?.let { FieldError.INVALID }
}

/** The client's state or province: one of their [country]'s regions, where the platform lists regions for it. */
class RegionalFieldRule(
    private val getRequiredProfileFields: VideoPlayerViewModel,
    private val worldRegionsRepository: VideoDetailViewModel,
) : ProfileFieldRule<String> {
    override var value: String? = null
    var country: String? = null

    override suspend fun validate(): FieldError? {
        // Regions are asked for on every validate. With no country, or none listed for it, any
        // value passes, blank included.
        val regions: List<Region> = country?.takeIf { it.isNotBlank() }?.let { worldRegionsRepository.regions(it) }.orEmpty()
        val state = value?.trim().orEmpty()
        return when {
            regions.isEmpty() -> null
            state.isEmpty() -> if (getRequiredProfileFields().state) FieldError.REQUIRED else null
            // Matches a region's name or code, trimmed and ignoring case, so "on" matches a code
            // "ON".
            regions.none { it.name.equals(state, true) || it.code.equals(state, true) } -> FieldError.INVALID
            else -> null
        }
    }
}

/** The studio's liability waiver: signed or not; the studio may require it signed. */
class LiabilityWaiverField(private val getLiabilityWaiver: GetLiabilityWaiver) : ProfileFieldRule<Boolean> {
    override var value: Boolean? = null
    private var waiver: LiabilityWaiver? = null

    /**
     * Each fetch, first or reload, sets value to the waiver's signed flag, replacing what was set
     * before.
     */
    suspend fun waiver(reload: Boolean = false): LiabilityWaiver =
        waiver?.takeUnless { reload } ?: getLiabilityWaiver().also { waiver = it; value = it.signed }

    /**
     * A null value counts as unsigned. The first validate loads the waiver.
     */
    override suspend fun validate(): FieldError? =
        if (value != true && waiver().required) FieldError.REQUIRED else null
}
