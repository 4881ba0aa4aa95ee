package com.dranebex.core.models

/**
 * The outcome of a call to the server: its data, or the error that stopped it.
 */
sealed class KusResult<out T> {
    data class Success<out T>(val data: T) : KusResult<T>()

    /**
     * Because Error is a KusResult<Nothing>, one Error can be returned as a failed result of any
     * type.
     */
    data class Error(val exception: Exception) : KusResult<Nothing>()
}
