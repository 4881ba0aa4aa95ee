/*
 * Routes SDK log messages to Android's Log, printing one only when DranebexCore's configured log
 * level is at least that message's level. Each public method fixes a level from 1 to 4 and hands
 * off to one private dispatcher. An error marked safe to ignore is downgraded to info, and its
 * stack trace goes through the debug path.
 */
package com.dranebex.core.utils.log

import android.util.Log

import com.dranebex.core.DranebexCore

/**
 * Singleton to use to log messages as per the log level of the
 * SDK.
 */
object KusLog : KusLogger {

    // Log levels: 1 client, 2 error, 3 pubnub, 4 debug
    private fun kusLogMessage(
        logLevel: Int,
        messageToLog: String,
        exception: Exception? = null,
        isSafeToIgnore: Boolean = false
    ) {
        // With a configured level of 2, levels 1 and 2 print, while pubnub (3) and debug (4)
        // messages are dropped.
        if (DranebexCore.logLevel() >= logLevel) {
            when (logLevel) {
                1 -> Log.i(
                    "Dranebex-v2.4.0", messageToLog
                )
                2 -> {
                    if (isSafeToIgnore) {
                        Log.i(
                            "Dranebex-v2.4.0",
                            "$messageToLog -- safe to ignore."
                        )
                        // The stack trace goes through kusLogDebug, so it appears only when the
                        // configured level is 4 or higher.
                        exception?.let {
                            kusLogDebug(it.stackTraceToString())
                        }
                    } else {
                        Log.e("Dranebex-v2.4.0", messageToLog)
                        exception?.let {
                            Log.e("Dranebex-v2.4.0", it.stackTraceToString())
                        }
                    }
                }
                3 -> Log.d(
                    "Dranebex-v2.4.0",
                    messageToLog,
                )
                4 -> Log.d(
                    "Dranebex-v2.4.0",
                    messageToLog,
                )
                else -> {
                    Log.d("Dranebex-v2.4.0", messageToLog)
                }
            }
        }
    }

    override fun kusLogInfo(info: String) {
        kusLogMessage(1, info)
    }

    override fun kusLogError(
        info: String,
        exception: Exception?,
        isSafeToIgnore: Boolean
    ) {
        kusLogMessage(2, info, exception, isSafeToIgnore)
    }

    override fun kusLogPubnub(info: String) {
        kusLogMessage(3, info)
    }

    override fun kusLogDebug(info: String) {
        kusLogMessage(4, info)
    }
}
