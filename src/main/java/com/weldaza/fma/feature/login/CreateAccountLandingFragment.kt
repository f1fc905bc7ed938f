/*
 * Renders the create-account landing screen, which offers email sign-up, three third-party
 * providers and a link to sign in. onViewCreated binds the layout and sets up the toolbar. It then
 * observes the view model's state to show or hide the provider buttons. Each tap becomes a
 * navigation action through the fragment's NavController.
 */
package com.weldaza.fma.feature.login

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.common.view.setOnClick
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import app.binding.LoginOptionsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbar.setCloseNavigationAction

@Instrumented
class CreateAccountLandingFragment : Fragment(R.layout.fragment_create_account_landing),
    TraceFieldInterface {

    /**
     * Koin resolves the view model lazily on first access, which here is the observe call in
     * onViewCreated.
     */
    val viewModel: CreateAccountLandingViewModel by viewModel()

    /**
     * All three provider buttons share this route. Only the OpenIdProvider differs, and the second
     * argument is always the create_account string.
     */
    private fun navigateToThirdPartyAuth(type: OpenIdProvider) {
        findNavController().navigate(
            CreateAccountLandingDirections.toThirdPartyAuth(
                type,
                getString(R.string.create_account)
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = LoginOptionsBinding.bind(view)

        binding.appToolbar.toolbar.apply {
            title = getString(R.string.create_account)
            // Close finishes the whole hosting activity rather than popping the navigation back
            // stack.
            setCloseNavigationAction { activity?.finish() }
        }

        // Hide disabled social sign-in buttons, or all of them when the config could not be loaded
        viewModel.state.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                // Each flag drives exactly one button. A result that is neither Success nor
                // Failure leaves every button's current visibility unchanged.
                binding.continueWithAppleButton.isGone = result.value.hideAppleLogin
                binding.continueWithFacebookButton.isGone = result.value.hideFacebookLogin
                binding.continueWithGoogleButton.isGone = result.value.hideGoogleLogin
            } else if (result is Result.Failure) {
                binding.continueWithAppleButton.isGone = true
                binding.continueWithFacebookButton.isGone = true
                binding.continueWithGoogleButton.isGone = true
            }
        }

        binding.continueWithEmailButton.setOnClick {
            findNavController().navigate(CreateAccountLandingDirections.toCreateAccount())
        }

        binding.continueWithAppleButton.setOnClick {
            navigateToThirdPartyAuth(OpenIdProvider.APPLE)
        }

        binding.continueWithGoogleButton.setOnClick {
            navigateToThirdPartyAuth(OpenIdProvider.GOOGLE)
        }

        binding.continueWithFacebookButton.setOnClick {
            navigateToThirdPartyAuth(OpenIdProvider.FACEBOOK)
        }

        // OR-ing keeps the view's existing paint flags and only adds underlining.
        binding.signInLink.paintFlags = binding.signInLink.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.signInLink.setOnClick {
            findNavController().navigate(CreateAccountLandingDirections.toLogin())
        }

        // The app name is formatted into the narration string so screen readers announce which
        // business logo is shown.
        binding.createAccountBusinessLogo.contentDescription =
            getString(R.string.studio_logo_narration, getString(R.string.app_name))
    }

    /**
     * Both lifecycle overrides only delegate to super and add no behaviour.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
