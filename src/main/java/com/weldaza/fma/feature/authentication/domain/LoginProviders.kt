package com.weldaza.fma.feature.authentication.domain

/** The third-party sign-in options the studio does not offer. */
data class LoginProviders(
    val hideAppleLogin: Boolean = true,
    val hideFacebookLogin: Boolean = true,
    val hideGoogleLogin: Boolean = true,
) {
    /**
     * Every option is hidden by default, so a flag missing from the platform's answer hides that
     * option.
     */
    val isAppleHidden get() = hideAppleLogin
    val isFacebookHidden get() = hideFacebookLogin
    val isGoogleHidden get() = hideGoogleLogin
}
