package com.weldaza.fma.core.data.remote

import authtoken.Token
import authtoken.TokenRemote
import com.mindbodyonline.connect.utils.Endpoint
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import okhttp3.HttpUrl

/** New tokens for a visitor who is not signed in, from the identity service at [baseUrl]. */
class AnonymousTokenRemote(val baseUrl: HttpUrl, private val getAnonymousToken: GetAnonymousToken) : TokenRemote {
    /**
     * Ignores the current token: every fetch asks for a new anonymous token.
     */
    override suspend fun fetch(current: Token?): Token = getAnonymousToken()
}

/** New tokens for the signed-in user, by their refresh token, from the identity service at [baseUrl]. */
class RefreshTokenRemote(val baseUrl: HttpUrl, private val refreshAccessToken: RefreshAccessToken) : TokenRemote {
    /**
     * current may be null when nothing is kept, for example after a failed refresh cleared
     * storage.
     */
    override suspend fun fetch(current: Token?): Token = refreshAccessToken(current)
}

/** Which of the maker's environments the app talks to. */
class EnvironmentManager(val endpoint: Endpoint = Endpoint.PRODUCTION)
