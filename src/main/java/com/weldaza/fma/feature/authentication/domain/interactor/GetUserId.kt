package com.weldaza.fma.feature.authentication.domain.interactor

import com.mindbodyonline.data.services.MBAuthWrapper
import core.UserIdRequests
import exception.UserIdException
import usecase.VideoDetailViewModel

/**
 * The signed-in user's platform id, or null when nobody is signed in.
 */
class GetUserId(private val authWrapper: MBAuthWrapper) : VideoDetailViewModel<Unit, String?> {
    /**
     * A user object still held after sign-out yields null, because isSignedIn is checked as well.
     */
    override fun invoke(params: Unit): String? =
        authWrapper.user?.takeIf { authWrapper.isSignedIn }?.id?.toString()

    /** The user id [request] asks for; throws [UserIdException] when nobody is signed in. */
    fun execute(request: UserIdRequests): String = when (request) {
        // The when has no else branch, so a new kind of UserIdRequests fails to compile until it
        // is handled here.
        UserIdRequests.Current -> invoke(Unit) ?: throw UserIdException()
    }
}
