/*
 * Shows the user's profile screen: a header with name, photo and attended-class count above a
 * tabbed pager, or a logged-out prompt with sign-in and create-account buttons. Each onStart asks
 * the Koin view model whether the user is logged in and reshapes the header and visibility for
 * that state. When logged in, it also triggers load(), whose profile and class-count results flow
 * through LiveData observers into the render methods, and profile failures open a single error
 * dialog. The view binding is shared state, set in onViewCreated and cleared in onDestroyView, so
 * view access goes through safe calls and is skipped once the view is gone.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.android.volley.VolleyError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.fma.feature.profile.domain.ClassCountState
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.feature.profile.presentation.ProfilePhotoLoader
import com.weldaza.fma.feature.profile.presentation.ProfileTab
import com.weldaza.fma.feature.profile.presentation.ProfileUiModel
import com.weldaza.fma.feature.profile.presentation.mapper.NameFormatter
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import app.binding.MainContentBinding
import app.ui.toolbar.setupNavController
import model.UserProfile
import kotlin.Lazy
import analytics.AnalyticsScreens
import analytics.AnalyticsSection
import com.weldaza.fma.util.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

@Instrumented
class ProfileFragment : Fragment(R.layout.fragment_profile), TraceFieldInterface {

    companion object {
    }

    /**
     * Koin creates the view model lazily, so it is resolved on first use; every access below goes
     * through value.
     */
    private val viewModel: Lazy<ProfileViewModel> = viewModel<ProfileViewModel>()

    /**
     * Holds the view binding only between onViewCreated and onDestroyView; it is null outside that
     * window, which is why view work uses safe calls.
     */
    private var binding: MainContentBinding? = null

    /**
     * Assigned in onAttach because AndroidX requires activity-result registration before the
     * fragment is created; the edit menu can only launch it after that.
     */
    private lateinit var editProfileActivityLauncher: ActivityResultLauncher<Intent>

    private fun onLoggedInChanged(isLoggedIn: Boolean) {
        // Nothing to update on login state changes.
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        editProfileActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                // Check if the result is OK
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // The snackbar is anchored to the toolbar; if the view was destroyed while the
                    // edit screen was open, binding is null and nothing is shown.
                    binding?.appToolbar?.toolbar?.let {
                        Snackbar.make(
                            it,
                            R.string.saved,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed views while the fragment instance lives on,
        // for example on the back stack.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the authentication or edit screen re-reads the
        // login state and reloads the profile; onViewCreated has already set the binding by this
        // point.
        showLoginState(loggedIn = viewModel.value.isLoggedIn())
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.trackScreen(
            AnalyticsSection.profile(),
            AnalyticsScreens.profile(),
        )

        binding = MainContentBinding.bind(view).apply {
            appToolbar.toolbar.run {
                setupNavController(this, findNavController())
                inflateMenu(R.menu.menu_profile)
                // Returns true only for the edit item, marking it consumed; any other item is
                // reported as not handled.
                setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.edit -> {
                            editProfileActivityLauncher.launch(
                                Intent(
                                    this.context,
                                    EditProfileActivity::class.java,
                                )
                            )
                            true
                        }

                        else -> false
                    }
                }
                // Observed with the view lifecycle so the edit item's visibility follows the view
                // model; if findItem returns null the update is skipped.
                viewModel.value.editMenuVisible()
                    .observe(viewLifecycleOwner) { visible: Boolean ->
                        menu.findItem(R.id.edit)?.isVisible = visible
                    }
            }
        }

        observeViewModel()
        setupPager()
    }

    private fun setupPager() {
        binding?.run {
            // An optional Uri extra on the hosting activity's intent selects the starting tab and
            // is also handed to the adapter.
            val tab = activity?.intent?.getParcelableExtra<android.net.Uri>("uri_argument")
            val adapter = ProfilePagerAdapter(pager.context, tab, this@ProfileFragment)

            // Keeps every page other than the visible one alive off screen, e.g. three tabs give a
            // limit of two, so switching tabs does not rebuild them.
            pager.offscreenPageLimit = adapter.itemCount - 1
            pager.adapter = adapter

            with(viewTabLayout.tabLayout) {
                // Tab titles come from the adapter by position; the true argument makes the
                // mediator rebuild the tabs when the adapter's data changes.
                TabLayoutMediator(
                    viewTabLayout.tabLayout,
                    pager,
                    true
                ) { tab, position ->
                    tab.text = adapter.getTitle(position)
                }.attach()
            }

            // The last path segment is matched against ProfileTab names, e.g. a path ending in
            // schedule becomes SCHEDULE, and an unknown name falls back to the schedule tab. The
            // enum ordinal is used as the page index, so ProfileTab order must match the adapter's
            // page order.
            tab?.lastPathSegment?.let {
                pager.currentItem = try {
                    // Locale.US keeps the uppercasing independent of device locale rules such as
                    // the Turkish dotless i.
                    ProfileTab.valueOf(it.uppercase(Locale.US)).ordinal
                } catch (_: IllegalArgumentException) {
                    ProfileTab.SCHEDULE.ordinal
                }
            }
        }
    }

    /**
     * Blanks the header text and resets the photo to the default first. It then switches scroll
     * behaviour, name style and count background to match the login state. Last, it shows or hides
     * the logged-out panel, tabs, divider and pager.
     */
    private fun updateLayoutForLoginState(loggedIn: Boolean) {
        binding?.apply {
            profileHeader.run {
                name.text = ""
                classCount.text = ""
                profilePhoto.setImageResource(R.drawable.profile_picture_default)
            }

            // The safe cast skips the scroll-flag change if the collapsing view does not carry
            // AppBarLayout layout params.
            val header = mainCollapsing.layoutParams as? AppBarLayout.LayoutParams
            // Logged in, the header scrolls away and stays collapsed until scrolled back; logged
            // out, it only snaps.
            header?.scrollFlags =
                if (loggedIn)
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                else
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

            TextViewCompat.setTextAppearance(
                profileHeader.name,
                if (loggedIn)
                    R.style.Aurora_Heading4_Primary
                else
                    R.style.Aurora_Heading6_Primary,
            )

            with(profileHeader.classCountContainer) {
                if (loggedIn) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    ViewCompat.setBackground(this, null)
                }
            }

            // Exactly one of the logged-out panel and the tab and pager area is visible for a
            // given state.
            loggedOutStateContainer.isGone = loggedIn
            viewTabLayout.tabLayout.isVisible = loggedIn
            tabDivider.isVisible = loggedIn
            pager.isVisible = loggedIn
        }
    }

    private fun renderProfile(profile: ProfileUiModel) {
        // Shows the name and hands the photo view to ProfilePhotoLoader; nothing happens once the
        // view is gone.
        binding?.profileHeader?.let {
            it.name.text = profile.name
            it.name.isVisible = true
            ProfilePhotoLoader.load(profile, it.profilePhoto)
        }
    }

    private fun renderClassCount(state: ClassCountState) {
        when (state) {
            is ClassCountState.Attended -> {
                binding?.profileHeader?.classCount?.apply {
                    // The count is passed twice, once to pick the plural form and once as the
                    // format argument; e.g. 1 selects the singular string and fills in 1.
                    text =
                        this@ProfileFragment.resources.getQuantityString(
                            R.plurals.profile_classes_attended,
                            state.count,
                            state.count,
                        )
                }
            }

            is ClassCountState.Hidden -> {
                binding?.profileHeader?.classCount?.isGone = true
            }
        }
    }

    /**
     * Both paths start from the reset layout; only the logged-in path asks the view model to load,
     * and its results arrive later through the observers from observeViewModel.
     */
    private fun showLoginState(loggedIn: Boolean) {
        binding?.apply {
            updateLayoutForLoginState(loggedIn)

            if (loggedIn) {
                viewModel.value.load()
            } else {
                // Replaces the blank name and default photo set by updateLayoutForLoginState with
                // the logged-out header.
                profileHeader.name.setText(R.string.profile_logged_out_header)
                profileHeader.profilePhoto.setImageResource(R.drawable.ic_profile_default)

                // Both buttons navigate to the authentication activity and differ only in the
                // start mode passed as the navigation argument.
                loggedOutState.signInButton.setOnClick { _ ->
                    findNavController().navigate(
                        ProfileFragmentDirections.actionToAuthenticationActivity(
                            AuthenticationActivity.StartMode.LOGIN
                        )
                    )
                }
                loggedOutState.createAccountButton.setOnClick { _->
                    findNavController().navigate(
                        ProfileFragmentDirections.actionToAuthenticationActivity(
                            AuthenticationActivity.StartMode.CREATE_ACCOUNT
                        )
                    )
                }
            }
        }
    }

    /**
     * Each LiveData is bound to viewLifecycleOwner, so observers are removed when the view is
     * destroyed and re-added on the next onViewCreated.
     */
    private fun observeViewModel() {
        viewModel.value.profileState().observe(
            viewLifecycleOwner,
            createProfileObserver(),
        )
        viewModel.value.classesState().observe(
            viewLifecycleOwner,
            createClassesObserver(),
        )
        viewModel.value.loggedInState().observe(
            viewLifecycleOwner,
            createLoggedInObserver(),
        )
    }

    private fun createProfileObserver(): Observer<Result<UserProfile>> =
        Observer { onProfileChanged(profile = it) }

    /**
     * Success is mapped through NameFormatter before rendering, Failure opens an error dialog, and
     * any other result is ignored.
     */
    private fun onProfileChanged(profile: Result<UserProfile>) {
        if (profile is Result.Success) {
            renderProfile(NameFormatter.toUiModel(profile.value))
        } else if (profile is Result.Failure) {
            showError(profile.error)
        }
    }

    private fun createClassesObserver(): Observer<Result<ClassCountState>> =
        Observer { onClassesChanged(classes = it) }

    /**
     * A failed class count hides the count line instead of opening an error dialog.
     */
    private fun onClassesChanged(classes: Result<ClassCountState>) {
        if (classes is Result.Success) {
            renderClassCount(classes.value)
        } else if (classes is Result.Failure) {
            binding?.profileHeader?.classCount?.isGone = true
        }
    }

    /**
     * Login-state changes reach onLoggedInChanged; the header itself is rebuilt on each onStart.
     */
    private fun createLoggedInObserver(): Observer<Boolean> =
        Observer { onLoggedInChanged(isLoggedIn = it) }

    /**
     * The tag lookup keeps a second error dialog from stacking while one is still registered;
     * Volley errors get the network dialog and all other throwables the generic one.
     */
    private fun showError(error: Throwable) {
        var dialog = activity?.supportFragmentManager
            ?.findFragmentByTag("error dialog tag") as DialogFragment?
        if (dialog == null) {
            dialog = when (error) {
                is VolleyError -> {
                    // Network error
                    NetworkErrorDialog()
                }

                else -> {
                    GenericErrorDialog()
                }
            }
            showError(dialog)
        }
    }

    private fun showError(newFragment: DialogFragment) {
        // No dialog is shown when the fragment has no activity; the shared tag lets the lookup in
        // the other overload find the dialog.
        val transaction = activity?.supportFragmentManager ?: return
        newFragment.show(transaction, "error dialog tag")
    }
}
