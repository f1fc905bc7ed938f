/*
 * Shows one staff member from StaffDetailViewModel, loaded with the staffId and siteId navigation
 * arguments. onCreateView binds the layout and wires the toolbar. onViewCreated then starts the
 * load and observes the title and the notice's refresh events. A retry repeats the same load, and
 * the toolbar's back action finishes the activity.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.weldaza.fma.views.fragments.FMAFragment
import com.weldaza.spineandextremetiescenter.R
import app.binding.StaffDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbar.setBackNavigation

class StaffDetailFragment : FMAFragment() {
  private val navArgs : StaffDetailFragmentArgs by navArgs()
  /**
   * Set only between onCreateView and onDestroyView, and nulled there so the destroyed view is not
   * retained.
   */
  private var binding: StaffDetailBinding? = null
  private val staffDetailViewModel: StaffDetailViewModel by viewModel()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = StaffDetailBinding.inflate(inflater)
    binding?.apply {
      setViewModel(staffDetailViewModel)
      // Data-bound LiveData in the layout follows the view lifecycle, not the fragment's.
      lifecycleOwner = viewLifecycleOwner
      with(toolbar.appToolbar) {
        setupWithNavController(findNavController())
        setBackNavigation { onBackClicked(it) }
        navigationContentDescription = getString(R.string.back)
      }
    }
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs on every view creation, so a recreated view loads again.
    staffDetailViewModel.loadStaff(navArgs.staffId, navArgs.siteId)
    staffDetailViewModel.title.observe(viewLifecycleOwner) { applyTitle(it) }
    staffDetailViewModel.notice.refreshEvents.observe(viewLifecycleOwner) { onRetryRequested(it) }
  }

  private fun onBackClicked(view: View) {
    activity?.finish()
  }

  private fun applyTitle(title: String?) {
    binding?.toolbar?.appToolbar?.setTitle(title)
  }

  private fun onRetryRequested(requested: Boolean) {
    // Only a true event reloads, reusing the original arguments.
    if (requested) {
      staffDetailViewModel.loadStaff(navArgs.staffId, navArgs.siteId)
    }
  }
}
