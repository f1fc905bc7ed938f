package com.weldaza.fma.feature.login

import android.os.Bundle
import com.mindbodyonline.connect.utils.OpenIdProvider

/** A third-party sign-in's arguments, as its *Directions put them: the provider and the screen's title. */
data class RetryArgs(val openIdProvider: OpenIdProvider, val title: String) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RetryArgs =
            RetryArgs(bundle.getSerializable("openIdProvider") as OpenIdProvider, bundle.getString("title").orEmpty())
    }
}
