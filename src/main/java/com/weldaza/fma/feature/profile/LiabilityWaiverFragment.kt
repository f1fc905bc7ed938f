/*
 * Shows the waiver text from the ProfileFormViewModel it shares with the profile form, with the
 * toolbar wired to the navigation controller for going back.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.LiabilityWaiverBinding
import com.weldaza.fma.feature.profile.presentation.ProfileFormViewModel
import com.weldaza.spineandextremetiescenter.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import toolbar.setupNavController

/** The studio's liability waiver, as the client signed it. */
class LiabilityWaiverFragment : Fragment(R.layout.fragment_liability_waiver) {
    /**
     * Activity-scoped and never loaded here, so the text appears once the shared view model holds
     * a waiver.
     */
    private val viewModel: ProfileFormViewModel by sharedViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LiabilityWaiverBinding.bind(view)
        binding.appToolbar.toolbar.setupNavController(findNavController())
        binding.appToolbar.toolbar.setTitle(R.string.liability_waiver_title)
        viewModel.waiver().observe(viewLifecycleOwner) { binding.liabilityWaiver.text = it.text }
    }
}
