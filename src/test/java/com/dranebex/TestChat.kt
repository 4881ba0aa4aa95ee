package com.dranebex

import android.os.Looper
import androidx.lifecycle.LiveData
import chatserver.ChatServerStub
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.ui.Dranebex
import com.dranebex.ui.DranebexOptions
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chat server stand-in and the SDK started on it, once for all tests, as an app starts it once.
 */
internal object TestChat {
    const val LOG_LEVEL = 2
    const val BRAND = "brand-1"

    val server: ChatServerStub by lazy {
        ChatServerStub("Support", "Hi! How can we help?").also {
            Dranebex.init(
                RuntimeEnvironment.getApplication(),
                DranebexOptions(logLevel = LOG_LEVEL, hostDomain = it.hostDomain, brandId = BRAND),
            )
        }
    }

    fun provider() = server.let { DranebexCore.getInstance().kusChatProvider() }

    /** The tracking token that the SDK sent last. */
    fun lastToken() = server.requests.last().headers.getValue("x-dranebex-tracking-token")
}

/** The LiveData's value once the main looper has run what was posted to it. */
fun <T> LiveData<T>.current(): T? {
    shadowOf(Looper.getMainLooper()).idle()
    return value
}

fun <T> KusResult<T>.data(): T = (this as KusResult.Success).data
