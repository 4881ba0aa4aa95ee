package com.dranebex.ui

import android.app.Application
import com.dranebex.core.DranebexCore

/**
 * The SDK's start.
 */
object Dranebex {
    /**
     * Starts the SDK with the app's options, and keeps the UI's repositories in step with the
     * chat events.
     */
    fun init(application: Application, options: DranebexOptions) {
        DranebexCore.init(application, options.toDranebexCoreOptions())
        // The listener is added after the core has started, and it updates the UI repositories on
        // chat events.
        KusUiServiceLocator.chatProvider().addChatListener(KusUiServiceLocator.provideChatListener(application))
    }
}
