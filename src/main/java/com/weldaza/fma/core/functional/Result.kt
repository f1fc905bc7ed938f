package com.weldaza.fma.core.functional

/**
 * The outcome of an operation: its value, or the error that stopped it.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    /**
     * Failure carries no value, so it stands for a Result of any type.
     */
    data class Failure(val error: Throwable) : Result<Nothing>()
}
