/*
 * Implements VideoDetailViewModel by returning the fixed Long 530301 and ignoring its Unit input.
 */
package com.weldaza.fma.core.domain.interactor

import usecase.VideoDetailViewModel

@Suppress("unused")
class VersionCodeProvider : VideoDetailViewModel<Unit, Long> {
    override fun invoke(params: Unit): Long = 530301L
}
