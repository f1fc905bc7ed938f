/*
 * Holds the profile form's injected field rules. `load` fills them from the client's profile once
 * and publishes the pickers' choices and the waiver. The setters keep paired rules in step: the
 * country code goes to three rules, the state and the referral to two each. `save` runs every rule
 * and publishes the refusals as a map keyed by rule. Only when the map is empty does it send the
 * edited profile to the platform and then copy the saved client into the session and the signed-in
 * user. Each save returns its own LiveData.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.domain.ProfileRepository
import com.weldaza.fma.feature.profile.domain.interactor.FieldError
import com.weldaza.fma.feature.profile.domain.interactor.LiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldRule
import com.weldaza.fma.model.Client
import kotlinx.coroutines.launch
import location.Country
import org.koin.java.KoinJavaComponent
import model.UserProfile
import java.util.Date

/** The choices the form's pickers offer. */
data class ProfileFormOptions(val countries: List<Country>, val genders: List<String>, val referralTypes: List<String>)

/**
 * The profile form: the client's profile in its fields, each with the studio's rule; saving checks every rule and
 * sends the profile to the platform only when all pass.
 */
class ProfileFormViewModel(
    val liabilityWaiver: LiabilityWaiverField,
    val firstName: RequiredFieldRule,
    val lastName: RequiredFieldRule,
    val address: RequiredFieldRule,
    val countries: RegionFieldRule,
    val city: RequiredFieldRule,
    val state: RequiredFieldRule,
    val states: RegionalFieldRule,
    val postalCode: RequiredFieldRule,
    val country: RequiredFieldRule,
    val phone: RequiredFieldRule,
    private val userName: RequiredFieldRule,
    val email: EmailFieldRule,
    val birthDate: BirthDateFieldRule,
    val gender: ResultState,
    val referralTypes: ReferralFieldRule,
    val referredBy: OptionFieldRule,
    private val referredByComments: RequiredFieldRule,
    private val referredByPerson: OptionFieldRule,
    private val sendPromotionalEmails: ProfileFieldRule.FlagImpl<Boolean>,
) : ViewModel() {
    /**
     * Created here, not injected.
     */
    private val repository = ProfileRepository()
    /**
     * Keeps the loaded profile, so saving leaves fields the form does not show as they were.
     */
    private var loaded: UserProfile? = null

    private val profile = MutableLiveData<Result<UserProfile>>()
    private val options = MutableLiveData<ProfileFormOptions>()
    /**
     * Keyed by rule object; after a save where every rule passes, it holds an empty map.
     */
    private val errors = MutableLiveData<Map<ProfileFieldRule<*>, FieldError>>()
    private val waiver = MutableLiveData<LiabilityWaiver>()

    fun profile(): LiveData<Result<UserProfile>> = profile
    fun options(): LiveData<ProfileFormOptions> = options
    fun errors(): LiveData<Map<ProfileFieldRule<*>, FieldError>> = errors
    fun waiver(): LiveData<LiabilityWaiver> = waiver

    /**
     * Loads the profile into the fields, and the pickers' choices, once: a form view made again (back from the
     * waiver) keeps the client's edits.
     */
    fun load() {
        // Only a finished success stops a reload; during a running load or after a failure,
        // another call starts a new load.
        if (profile.value is Result.Success) return
        viewModelScope.launch {
            profile.value = try {
                // The fields are filled before the choices load, so if a choice load fails, the
                // result is a Failure while the fields keep their values.
                val client = repository.profile().also { fill(it) }
                // Each rule keeps its choices after the first load, so later calls reuse them.
                options.value = ProfileFormOptions(countries.countries(), gender.options(), referralTypes.options())
                // Also sets the waiver field's value to whether the client has signed.
                waiver.value = liabilityWaiver.waiver()
                Result.Success(client)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }
    }

    private fun fill(client: UserProfile) {
        loaded = client
        firstName.value = client.firstName
        lastName.value = client.lastName
        address.value = client.addressLine1
        city.value = client.city
        // Goes through the setters, so paired rules start with the same value.
        setState(client.state)
        postalCode.value = client.postalCode
        setCountry(client.country)
        phone.value = client.mobilePhone
        userName.value = client.userName
        email.value = client.email
        birthDate.value = client.birthDate?.toInstant()
        gender.value = client.gender
        setReferredBy(client.referredBy)
        referredByComments.value = client.referredByComments
        referredByPerson.value = client.referredByPerson
        sendPromotionalEmails.value = client.sendPromotionalEmails
    }

    /** The country, by its code: the country field and the region check both take it. */
    fun setCountry(code: String?) {
        // `countries` checks the code against the world's countries, `country` checks that it is
        // given, and `states` uses the code to find the regions.
        countries.value = code
        country.value = code
        states.country = code
    }

    fun setState(value: String?) {
        // `state` checks only that a value is given; `states` checks it against the country's
        // regions.
        state.value = value
        states.value = value
    }

    fun setReferredBy(value: String?) {
        // `referralTypes` checks the value against the platform's types; `referredBy` checks it is
        // given, treating its not-given options as empty.
        referralTypes.value = value
        referredBy.value = value
    }

    /**
     * Rebuilt on each access; rules are checked in this order, and `toMap` keeps it in the
     * published map.
     */
    private val rules: List<ProfileFieldRule<*>>
        get() = listOf(
            liabilityWaiver, firstName, lastName, address, countries, city, state, states, postalCode, country, phone,
            userName, email, birthDate, gender, referralTypes, referredBy, referredByComments, referredByPerson,
            sendPromotionalEmails,
        )

    /** Checks every field; when all pass, saves the profile (the result tells how that went). */
    fun save(): LiveData<Result<Unit>> {
        val result = MutableLiveData<Result<Unit>>()
        viewModelScope.launch {
            try {
                // Checks can call the platform (choices, waiver). An exception stops the remaining
                // checks, leaves `errors` unchanged and makes the result a Failure.
                val refused = rules.mapNotNull { rule -> rule.validate()?.let { rule to it } }.toMap()
                errors.value = refused
                // When any rule refuses, the returned result gets no value; the refusals arrive
                // through `errors`.
                if (refused.isEmpty()) {
                    // A refused update throws and becomes a Failure; the session and user change
                    // only after the platform saves.
                    keep(repository.update(edited()))
                    result.value = Result.Success(Unit)
                }
            } catch (e: Exception) {
                result.value = Result.Failure(e)
            }
        }
        return result
    }

    /** The session's client and the signed-in user take the profile as the platform saved it. */
    private fun keep(client: Client) {
        // Looked up from the global Koin container, not injected.
        KoinJavaComponent.get<LocationSessionStore>(LocationSessionStore::class.java).setClient(client)
        val auth = KoinJavaComponent.get<MBAuthWrapper>(MBAuthWrapper::class.java)
        // Only with a signed-in user: it signs in again with the same token and ids, taking the
        // saved names and email.
        auth.user?.let { auth.signIn(auth.token, User(it.id, it.clientId, client.firstName, client.lastName, client.email)) }
    }

    /**
     * Only the names and email are trimmed; other fields go as entered. Without a loaded profile,
     * the other fields take UserProfile's defaults.
     */
    private fun edited(): UserProfile = (loaded ?: UserProfile()).copy(
        firstName = firstName.value?.trim(),
        lastName = lastName.value?.trim(),
        addressLine1 = address.value,
        city = city.value,
        state = state.value,
        postalCode = postalCode.value,
        country = country.value,
        mobilePhone = phone.value,
        userName = userName.value,
        email = email.value?.trim(),
        birthDate = birthDate.value?.let { Date.from(it) },
        gender = gender.value,
        referredBy = referredBy.value,
        referredByComments = referredByComments.value,
        referredByPerson = referredByPerson.value,
        sendPromotionalEmails = sendPromotionalEmails.value,
    )

    /** Reads the waiver again, once the client has signed it. */
    fun reloadWaiver() {
        viewModelScope.launch {
            // A failed read is ignored and the published waiver stays as it was; a successful read
            // also resets the field's value to whether the client has signed.
            runCatching { liabilityWaiver.waiver(reload = true) }.onSuccess { waiver.value = it }
        }
    }
}
