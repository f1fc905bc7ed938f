// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot.ui): the spot picker, a dialog over the
// screen that opened it, which stays started to take the result and close the picker. It lists the class's
// spots from the platform's spot service; picking a free one holds it and hands the hold back to the screen that
// opened the picker ("reservation_result_request_key"); with no free spot it hands back that the class is full.
package com.mindbodyonline.pickaspot.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.android.volley.Request
import com.mindbodyonline.pickaspot.domain.ReservationId
import com.mindbodyonline.pickaspot.domain.SpotId
import com.mindbodyonline.pickaspot.domain.usecase.Reservation
import com.mindbodyonline.pickaspot.domain.usecase.Spots
import com.mindbodyonline.pickaspot.ui.param.ClassConfigurationAndroid
import com.mindbodyonline.pickaspot.ui.result.ReservationResult
import kotlinx.coroutines.launch
import requests.callPlatform

class PickASpotFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val configuration = requireArguments().getParcelable<ClassConfigurationAndroid>("class_configuration")!!.configuration
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        list.addView(TextView(requireContext()).apply { text = requireArguments().getString("toolbar_title"); textSize = 20f })
        viewLifecycleOwner.lifecycleScope.launch {
            val spots = callPlatform<Spots>(Request.Method.GET, "schedule/classes/${configuration.classInstanceId}/spots").spots
            if (spots.none { it.available }) {
                finish(ReservationResult.Full)
            }
            spots.forEach { spot ->
                list.addView(Button(requireContext()).apply {
                    text = "Spot ${spot.id}"
                    isEnabled = spot.available && !configuration.isReadOnly
                    setOnClickListener { reserve(configuration.classInstanceId, spot.id) }
                })
            }
        }
        return list
    }

    private fun reserve(classId: String, spotId: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val reservation = callPlatform<Reservation>(Request.Method.POST, "schedule/classes/$classId/spots/$spotId/reserve")
            finish(ReservationResult.Reserved(ReservationId(reservation.id), SpotId(reservation.spotId)))
        }
    }

    private fun finish(result: ReservationResult) {
        val bundle = when (result) {
            is ReservationResult.Reserved -> bundleOf(RESULT to "reserved", RESERVATION to result.reservationId.value, SPOT to result.spotId.value)
            ReservationResult.Full -> bundleOf(RESULT to "full")
            ReservationResult.Cancelled -> bundleOf(RESULT to "cancelled")
        }
        parentFragmentManager.setFragmentResult("reservation_result_request_key", bundle)
    }

    companion object {
        private const val RESULT = "result"
        private const val RESERVATION = "reservation_id"
        private const val SPOT = "spot_id"

        fun reservationResultFrom(bundle: Bundle): ReservationResult = when (bundle.getString(RESULT)) {
            "reserved" -> ReservationResult.Reserved(
                ReservationId(bundle.getString(RESERVATION).orEmpty()), SpotId(bundle.getString(SPOT).orEmpty()),
            )
            "full" -> ReservationResult.Full
            else -> ReservationResult.Cancelled
        }
    }
}
