/*
 * Shows the booking confirmation as a Material dialog whose layout binds to a
 * BookingConfirmedViewModel built from the confirmation passed through newInstance. Confirming
 * makes the view model post a permission request, which the dialog forwards to GateKeeper for the
 * calendar permission. A refusal ends in callUpdateCalendarPermission. A calendar list reaches
 * showCalendarChooser through the observer classes below. Choosing a calendar adds the class and
 * reports the outcome in a toast, and a done event dismisses the dialog.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.binding.DialogBookingConfirmedBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mindbodyonline.gatekeeper.GateKeeper
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.book.presentation.viewmodel.BookingConfirmedViewModel
import com.weldaza.spineandextremetiescenter.R
import confirmation.BookingConfirmation
import model.CalendarItem
import org.koin.android.ext.android.get

/** Tells the client their class is booked, and offers to add it to a calendar of theirs. */
class BookingConfirmedDialog : DialogFragment() {

    /**
     * Built lazily, so requireArguments() runs only on first access, after the fragment has its
     * arguments; it throws if the dialog was created without newInstance. Koin's get() supplies
     * the calendar lookup and the calendar writer by the constructor's parameter types.
     */
    internal val viewModel by lazy {
        BookingConfirmedViewModel(requireArguments().getSerializable(ARG_CONFIRMATION) as BookingConfirmation, get(), get())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogBookingConfirmedBinding.inflate(layoutInflater)
        binding.setViewModel(viewModel)
        // The layout's LiveData bindings, such as isSignedUp, only update once a lifecycle owner
        // is set.
        binding.lifecycleOwner = this
        // One key ties registration, result observation and the permission-results lookup
        // together, so all three must use the same value.
        val key = javaClass.simpleName
        GateKeeper.register(requireActivity(), key, this, this)
        GateKeeper.observeResults(requireActivity(), key, this)
        // When the results map has no entry for the key, the ?. call attaches nothing and
        // permission outcomes are not observed here.
        GateKeeper.permissionResults()[key]?.observe(
            this, CalendarPermissionObserver(arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), this),
        )
        // Fired by onConfirmClick; the rationale text is formatted with the app's name.
        viewModel.calendarPermissionRequests.observe(this) {
            GateKeeper.requestPermission(
                this, Manifest.permission.WRITE_CALENDAR to getString(R.string.permissions_request_calendar, getString(R.string.app_name)),
            )
        }
        // Fired by onDoneClick; dismissing closes the whole confirmation.
        viewModel.doneEvents.observe(this) { dismiss() }
        return MaterialAlertDialogBuilder(requireContext()).setView(binding.root).create()
    }

    /** The calendar permission was refused. */
    internal fun callUpdateCalendarPermission() = viewModel.onCalendarDenied()

    /** Lets the client choose which of their calendars to add the class to. */
    internal fun showCalendarChooser(calendars: List<CalendarItem>) {
        // Passing -1 as the checked item leaves nothing preselected, and a tap acts at once, with
        // no confirm button.
        MaterialAlertDialogBuilder(requireContext())
            .setSingleChoiceItems(calendars.map(CalendarItem::name).toTypedArray(), -1) { dialog, index ->
                val added = viewModel.addToCalendar(calendars[index].id) is Result.Success
                // Success shows only for Result.Success; a class without a time, an insert that
                // returns nothing or a missing permission all show calendar_not_available.
                Toast.makeText(
                    requireContext(), if (added) R.string.calendar_added_success else R.string.calendar_not_available, Toast.LENGTH_SHORT,
                ).show()
                dialog.dismiss()
            }
            .show()
    }

    companion object {
        private const val ARG_CONFIRMATION = "BookingConfirmedDialog.ARG_CONFIRMATION"

        /**
         * The only way shown to set ARG_CONFIRMATION, which the lazy viewModel reads back as a
         * Serializable cast to BookingConfirmation.
         */
        fun newInstance(confirmation: BookingConfirmation) =
            BookingConfirmedDialog().apply { arguments = bundleOf(ARG_CONFIRMATION to confirmation) }
    }
}

/** Hands the device's calendars to the booking confirmation, to choose one. */
class BookingConfirmedReservationObserver(private val dialog: BookingConfirmedDialog) : Observer<List<CalendarItem>> {
    /**
     * BookingConfirmedViewModel.addToCalendar(observer) calls this directly with the device
     * calendars, so it runs synchronously rather than through LiveData.
     */
    override fun onChanged(calendars: List<CalendarItem>) = dialog.showCalendarChooser(calendars)
}

/** Hands the device's calendars to the class details, to choose one. */
class ClassDetailReservationObserver(private val fragment: ClassDetailFragment) : Observer<List<CalendarItem>> {
    override fun onChanged(calendars: List<CalendarItem>) = fragment.showCalendarChooser(calendars)
}
