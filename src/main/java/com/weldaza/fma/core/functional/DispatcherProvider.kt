package com.weldaza.fma.core.functional

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers that the app's work runs on. */
open class DispatcherProvider {
    open fun io(): CoroutineDispatcher = Dispatchers.IO
}
