package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationInteractor
import com.weldaza.fma.feature.location.domain.interactor.GetWapGlobalSettings
import settings.InterceptorSettings

/** The interceptors' settings: the chosen location's site, and the app's API key. */
class VideoDetailArgs(
    private val getSelectedLocation: GetSelectedLocationInteractor,
    private val getWapGlobalSettings: GetWapGlobalSettings,
) : InterceptorSettings {
    /**
     * Both are read again on every access, so a change of location or settings reaches the next
     * request.
     */
    override val siteId: String get() = getSelectedLocation()
    override val apiKey: String get() = getWapGlobalSettings()
}
