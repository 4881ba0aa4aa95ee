package com.dranebex.core.utils.log

/**
 * Logs the SDK's messages by level: client information, errors, pubnub and debug.
 */
interface KusLogger {
    fun kusLogInfo(info: String)

    /**
     * The exception and the flag have defaults, so a message alone can be logged.
     */
    fun kusLogError(info: String, exception: Exception? = null, isSafeToIgnore: Boolean = false)

    fun kusLogPubnub(info: String)

    fun kusLogDebug(info: String)
}
