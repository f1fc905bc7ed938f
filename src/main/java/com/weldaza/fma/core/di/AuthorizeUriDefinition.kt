/*
 * Supplies the fixed URI used as the authorization callback, in the two-argument function form
 * Koin calls to create a definition.
 */
package com.weldaza.fma.core.di

import android.net.Uri
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition providing the authorization callback URI.
 */
internal object AuthorizeUriDefinition : Function2<Scope, ParametersHolder, Uri> {
    /**
     * Both scope and parameters are ignored, so every resolution parses the same constant string.
     */
    override fun invoke(scope: Scope, param: ParametersHolder): Uri {
        return Uri.parse("org.example.clinicapp://authorize")
    }
}
