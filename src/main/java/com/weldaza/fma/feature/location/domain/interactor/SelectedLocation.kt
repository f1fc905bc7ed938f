package com.weldaza.fma.feature.location.domain.interactor

import app.preferences.AppSettings
import app.sdk.ApiSdk

/** The site of the location the client chose. */
class GetSelectedLocationInteractor {
    /**
     * Nothing is cached here; each call asks ApiSdk again.
     */
    operator fun invoke(): String = ApiSdk.getSiteId()
}

/** The app's settings that hold for every studio: its API key. */
class GetWapGlobalSettings {
    operator fun invoke(): String = AppSettings.getInstance().apiKey
}
