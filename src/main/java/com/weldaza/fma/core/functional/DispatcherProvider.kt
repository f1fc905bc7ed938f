package com.weldaza.fma.core.functional

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The dispatchers that the app's work runs on. */
open class DispatcherProvider {
    open fun io(): CoroutineDispatcher = Dispatchers.IO

    companion object {
        /** Runs [block] off the main thread and gives its value, or the error that stopped it. */
        suspend fun <T> execute(block: suspend () -> T): Result<T> = withContext(Dispatchers.IO) { SafeResult.of(block) }
    }
}
