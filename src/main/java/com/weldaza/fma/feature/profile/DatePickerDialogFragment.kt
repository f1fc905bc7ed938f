/*
 * Shows a date picker dialog and hands the picked day back to the screen beneath it through that
 * screen's saved state. The caller subscribes with subscribeToDatePickerResult on its own back
 * stack entry, then navigates here with a result key, the initial, minimum and maximum dates in
 * epoch seconds, and an openCalendar flag. OK writes the chosen day as an Instant at midnight UTC
 * under that key; Cancel removes the key.
 */
package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.DatePickerBinding
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

@Instrumented
class DatePickerDialogFragment : DialogFragment(), TraceFieldInterface {

    companion object {
        fun NavController.subscribeToDatePickerResult(
            @IdRes destinationId: Int,
            key: String,
            onResult: (Instant) -> Unit
        ) {
            // getBackStackEntry throws if destinationId is not on the back stack, so subscribe
            // only while that destination is there; the observer is tied to that entry's lifecycle
            // rather than the caller's.
            getBackStackEntry(destinationId)
                .apply {
                    lifecycle.addObserver(
                        DatePickerDialogFragmentCompanionSubscribeToDatePickerResultClosure1x1(this, key, onResult)
                    )
                }
        }
    }

    private val args by navArgs<DatePickerDialogFragmentArgs>()

    private var selectedDate = OffsetDateTime.now()

    /**
     * DatePicker counts months from 0 and java.time from 1: month 1 becomes 0 here, and the helper
     * below turns picker month 0 back into 1.
     */
    private fun OffsetDateTime.toZeroIndexMonth() = monthValue - 1

    private fun offsetDateTimeFromZeroIndexMonth(year: Int, monthOfYear: Int, dayOfMonth: Int): OffsetDateTime =
        OffsetDateTime.of(year, monthOfYear + 1, dayOfMonth, 0, 0, 0, 0, ZoneOffset.UTC)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overwrites the placeholder now() value before the picker reads it, so the initial date
        // comes from the arguments, read in UTC.
        selectedDate = OffsetDateTime.ofInstant(
            Instant.ofEpochSecond(args.initialDateEpochSeconds),
            ZoneOffset.UTC
        )

        val binding = DatePickerBinding.inflate(layoutInflater)
        configureDatePicker(
            binding,
            Instant.ofEpochSecond(args.minDateEpochSeconds),
            Instant.ofEpochSecond(args.maxDateEpochSeconds)
        )

        val themedContext = ContextThemeWrapper(context, R.style.FitnessBmaTheme)
        return MaterialAlertDialogBuilder(themedContext)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ -> saveSelectedDate() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> clearSelectedDate() }
            .create()
    }

    private fun configureDatePicker(binding: DatePickerBinding, minDate: Instant, maxDate: Instant) =
        with(binding.datePicker) {
            this.minDate = minDate.toEpochMilli()
            this.maxDate = maxDate.toEpochMilli()

            // Clicks the picker's first touchable view, if there is one, to open its calendar
            // straight away.
            if (args.openCalendar) {
                touchables.firstOrNull()
                    ?.performClick()
            }

            init(selectedDate.year, selectedDate.toZeroIndexMonth(), selectedDate.dayOfMonth) { _, year, monthOfYear, dayOfMonth ->
                selectedDate = offsetDateTimeFromZeroIndexMonth(year, monthOfYear, dayOfMonth)
            }
        }

    private fun clearSelectedDate() = findNavController()
        .previousBackStackEntry
        ?.savedStateHandle
        ?.remove<Instant>(args.resultKey)

    private fun saveSelectedDate() = findNavController()
        .previousBackStackEntry
        ?.savedStateHandle
        ?.set(args.resultKey, selectedDate.toInstant())

}
