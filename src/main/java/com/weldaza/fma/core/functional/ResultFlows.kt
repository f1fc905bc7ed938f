package com.weldaza.fma.core.functional

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/** Runs a block and gives its value, or the error that stopped it, as a [Result] (as [attempt]). */
object SafeResult {
    suspend fun <T> of(block: suspend () -> T): Result<T> = attempt(block)
}

/** Each value as a [Result.Success]; an error ends the flow with a [Result.Failure]. */
fun <T> Flow<T>.asResultFlow(): Flow<Result<T>> =
    map<T, Result<T>> { Result.Success(it) }.catch { emit(Result.Failure(it)) }

/**
 * Null counts as false.
 */
fun Boolean?.isTrue(): Boolean = this == true
