package com.weldaza.fma.feature.authentication.domain.interactor

import authtoken.Token
import com.android.volley.Request
import requests.callPlatform

/** Gets a token for a visitor who is not signed in. */
class GetAnonymousToken {
    /**
     * No e-mail or password goes with this request.
     */
    suspend operator fun invoke(): Token = callPlatform(Request.Method.POST, "identity/tokens/anonymous")
}
