package com.dranebex.ui.fcm

import com.dranebex.core.DranebexCore

/**
 * Registers the device's new FCM token with the chat server for the current customer.
 */
internal suspend fun KusFcmServiceRegisterDeviceToken(token: String) {
    // Suspends while the provider registers the token, so it must be called from a coroutine.
    DranebexCore.getInstance().kusChatProvider().registerDeviceToken(token)
}
