/*
 * Binds the edit-profile form to a ProfileFormViewModel shared across the activity's fragments.
 * Edits write straight into the view model's values, and its profile, options, errors and waiver
 * LiveData redraw the form. The birth date goes out to the date picker and comes back under
 * BIRTH_DATE_KEY. An unsigned waiver opens the signature activity, whose OK result reloads the
 * waiver. Observers are registered before load() is called.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.EditProfileBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.DatePickerDialogFragment.Companion.subscribeToDatePickerResult
import com.weldaza.fma.feature.profile.domain.interactor.FieldError
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldRule
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.ProfileFormOptions
import com.weldaza.fma.feature.profile.presentation.ProfileFormViewModel
import com.weldaza.fma.views.LiabilityWaiverSignatureActivity
import com.weldaza.spineandextremetiescenter.R
import model.UserProfile
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import profile.GetProfileEditViewParam
import toolbar.setCloseNavigationAction
import java.time.Instant
import java.time.ZoneOffset

/** The profile form: the client edits their profile, which the studio's rules check before it is saved. */
class EditProfileFragment : Fragment(R.layout.fragment_edit_profile) {

    private val viewModel: ProfileFormViewModel by sharedViewModel()
    private lateinit var viewParam: GetProfileEditViewParam

    /**
     * Registered as a property initializer so it exists before the fragment starts. Any result but
     * RESULT_OK, such as backing out, leaves the waiver as it was.
     */
    private val signWaiver = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.reloadWaiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the observers below, since formatting and the error messages read it.
        viewParam = GetProfileEditViewParam.create(view.context)
        val binding = EditProfileBinding.bind(view)
        binding.appToolbar.toolbar.apply {
            setTitle(R.string.edit_profile_title)
            // Closing finishes the whole activity, not just this screen.
            setCloseNavigationAction { activity?.finish() }
        }
        // A failure shows a generic error dialog and leaves the form unfilled.
        viewModel.profile().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> binding.show(result.value)
                is Result.Failure -> GenericErrorDialog().show(childFragmentManager, "profile error")
            }
        }
        viewModel.options().observe(viewLifecycleOwner) { binding.showOptions(it) }
        viewModel.errors().observe(viewLifecycleOwner) { binding.showErrors(it) }
        viewModel.waiver().observe(viewLifecycleOwner) { waiver ->
            binding.liabilityWaiver.setText(
                if (waiver.signed) R.string.edit_profile_waiver_signed else R.string.edit_profile_waiver_not_signed
            )
            // The listener is replaced on each waiver update, so it acts on the latest signed
            // state.
            binding.liabilityWaiver.setOnClickListener {
                if (waiver.signed) {
                    findNavController().navigate(EditProfileFragmentDirections.actionToLiabilityWaiverFragment())
                } else {
                    signWaiver.launch(Intent(it.context, LiabilityWaiverSignatureActivity::class.java))
                }
            }
        }
        // The date comes back when this screen resumes after the picker. It is written to the view
        // model and to the field here, because the birth date field has no text watcher.
        findNavController().subscribeToDatePickerResult(R.id.editProfileFragment, BIRTH_DATE_KEY) {
            viewModel.birthDate.value = it
            binding.birthDate.editText?.setText(formatBirthDate(it))
        }
        binding.birthDate.editText?.setOnClickListener { openBirthDatePicker() }
        binding.save.setOnClickListener {
            viewModel.save().observe(viewLifecycleOwner, ProfileUpdateResultHandler(this, binding))
        }
        viewModel.load()
    }

    /**
     * Formats at the UTC offset, so the day shown is the instant's UTC calendar day whatever the
     * device's zone.
     */
    private fun formatBirthDate(date: Instant): String = viewParam.birthDateFormatter.format(date.atZone(ZoneOffset.UTC))

    private fun openBirthDatePicker() {
        // With no date chosen yet, the picker opens on the latest allowed birth date, on its
        // calendar view.
        val initial = viewModel.birthDate.value ?: viewParam.maxBirthDate
        findNavController().navigate(
            EditProfileFragmentDirections.actionToBirthdayDatePickerDialog(
                viewParam.minBirthDate.epochSecond, viewParam.maxBirthDate.epochSecond, initial.epochSecond,
                BIRTH_DATE_KEY, true,
            )
        )
    }

    private fun EditProfileBinding.show(profile: UserProfile) {
        // Example: first name "Ana" and a null last name give "Ana". Both null give "", which
        // shows the placeholder in its own colour.
        val name = listOfNotNull(profile.firstName, profile.lastName).joinToString(" ").trim()
        fullName.text = name.ifEmpty { viewParam.emptyFullName }
        fullName.setTextColor(if (name.isEmpty()) viewParam.emptyFullNameColor else viewParam.fullNameColor)
        // Fields are filled from the view model's current values, not from profile, so what the
        // client already typed is kept when the profile is shown again.
        bind(firstName, viewModel.firstName.value) { viewModel.firstName.value = it }
        bind(lastName, viewModel.lastName.value) { viewModel.lastName.value = it }
        bind(email, viewModel.email.value) { viewModel.email.value = it }
        bind(phone, viewModel.phone.value) { viewModel.phone.value = it }
        bind(address, viewModel.address.value) { viewModel.address.value = it }
        bind(city, viewModel.city.value) { viewModel.city.value = it }
        bind(state, viewModel.state.value) { viewModel.setState(it) }
        bind(postalCode, viewModel.postalCode.value) { viewModel.postalCode.value = it }
        birthDate.editText?.setText(viewModel.birthDate.value?.let(::formatBirthDate))
    }

    /**
     * The text is set before this call's watcher is added, so filling the field does not call its
     * onChange.
     */
    private fun bind(layout: TextInputLayout, value: String?, onChange: (String) -> Unit) {
        layout.editText?.setText(value)
        layout.editText?.doAfterTextChanged { onChange(it.toString()) }
    }

    private fun EditProfileBinding.showOptions(options: ProfileFormOptions) {
        // Countries show by name but are stored by code. A code missing from the list shows an
        // empty field, and a picked name is mapped back to its code.
        choose(country, options.countries.map { it.name }, options.countries.firstOrNull { it.code == viewModel.country.value }?.name) {
            viewModel.setCountry(options.countries.firstOrNull { country -> country.name == it }?.code)
        }
        choose(gender, options.genders, viewModel.gender.value) { viewModel.gender.value = it }
        // The not-applicable text is prepended as the first choice, and picking it stores null.
        choose(referredBy, listOf(viewParam.notApplicableText) + options.referralTypes, viewModel.referredBy.value) {
            viewModel.setReferredBy(it.takeUnless { it == viewParam.notApplicableText })
        }
    }

    /**
     * The cast requires the layout's edit text to be an AutoCompleteTextView. Passing false to
     * setText shows the value without filtering the list; only a pick from the list calls onPick.
     */
    private fun choose(layout: TextInputLayout, choices: List<String>, current: String?, onPick: (String) -> Unit) {
        val field = layout.editText as AutoCompleteTextView
        field.setAdapter(ArrayAdapter(field.context, R.layout.autocomplete_row, choices))
        field.setText(current, false)
        field.setOnItemClickListener { _, _, position, _ -> onPick(choices[position]) }
    }

    private fun EditProfileBinding.showErrors(errors: Map<ProfileFieldRule<*>, FieldError>) {
        // The states, countries and referral-type rules report on the same fields as state,
        // country and referred-by.
        val fields = mapOf(
            viewModel.firstName to firstName, viewModel.lastName to lastName, viewModel.email to email,
            viewModel.phone to phone, viewModel.address to address, viewModel.city to city, viewModel.state to state,
            viewModel.states to state, viewModel.postalCode to postalCode, viewModel.country to country,
            viewModel.countries to country, viewModel.birthDate to birthDate, viewModel.gender to gender,
            viewModel.referredBy to referredBy, viewModel.referralTypes to referredBy,
        )
        // Messages from an earlier check are cleared first, so a field fixed since then loses its
        // error.
        fields.values.forEach { it.error = null }
        errors.forEach { (rule, error) ->
            val layout = fields[rule] ?: return@forEach Snackbar.make(root, R.string.profile_missing_required_fields, Snackbar.LENGTH_LONG).show()
            // Country and state always get their own required message whatever the error. Birth
            // date and email tell INVALID apart from missing, and every other case gets the
            // generic required message.
            layout.error = when {
                layout == country -> viewParam.countryRequiredErrorMessage
                layout == state -> viewParam.stateRequiredErrorMessage
                layout == birthDate && error == FieldError.INVALID -> viewParam.dateInvalidErrorMessage
                layout == email && error == FieldError.INVALID -> getString(R.string.edit_profile_email_invalid)
                else -> viewParam.fieldRequiredErrorMessage
            }
        }
        if (errors.keys.any { it == viewModel.liabilityWaiver }) liabilityWaiver.setText(R.string.edit_profile_waiver_required)
    }

    companion object {
        /**
         * The same key goes to the picker and to subscribeToDatePickerResult; that is what ties
         * the result back to this screen.
         */
        private const val BIRTH_DATE_KEY = "profile.birth_date"
    }
}
