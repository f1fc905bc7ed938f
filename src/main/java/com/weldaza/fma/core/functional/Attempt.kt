package com.weldaza.fma.core.functional

import kotlinx.coroutines.CancellationException

/** Runs [block]: its value, or the error that stopped it. */
suspend fun <T> attempt(block: suspend () -> T): Result<T> = try {
    Result.Success(block())
} catch (e: CancellationException) {
    // Rethrown so the coroutine still stops, not turned into a Failure.
    throw e
} catch (e: Exception) {
    Result.Failure(e)
}
