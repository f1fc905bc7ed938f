package com.weldaza.fma.core.functional

import kotlinx.coroutines.flow.Flow

/** Runs a block and gives its value, or the error that stopped it, as a [Result]. */
object ResultRunner {
    suspend fun <T> execute(block: suspend () -> T): Result<T> = SafeResult.of(block)
}

/**
 * Same as asResultFlow.
 */
fun <T> Flow<T>.asResult(): Flow<Result<T>> = asResultFlow()

/**
 * Null counts as false, as in isTrue.
 */
fun Boolean?.orFalse(): Boolean = isTrue()
