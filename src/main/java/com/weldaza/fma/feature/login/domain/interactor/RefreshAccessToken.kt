package com.weldaza.fma.feature.login.domain.interactor

import authtoken.Token
import com.android.volley.Request
import requests.callPlatform

/** Gets a new access token for the signed-in user in exchange for their refresh token. */
class RefreshAccessToken {
    private class Body(val refreshToken: String?)

    /**
     * With no current token the request still goes out, with a null refreshToken.
     */
    suspend operator fun invoke(current: Token?): Token =
        callPlatform(Request.Method.POST, "identity/tokens/refresh", Body(current?.refreshToken))
}
