/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message is logged and passed, with the
 * application context, to KusNotificationService. Each new token is logged and then registered
 * inside a coroutine on the file-level scope.
 */
package com.dranebex.ui.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.utils.helpers.KusNotificationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * This job is shared by every instance of the service, and as a SupervisorJob it keeps one failed
 * child from cancelling the others. Work launched in this scope is not tied to the service's
 * lifetime.
 */
private val job = SupervisorJob()
private val scope = CoroutineScope(Dispatchers.Default + job)

/**
 * A service that handles FCM messages and tokens.
 *
 * Include this manifest service
 *     <service android:name="com.dranebex.ui.fcm.KusFcmService">
 *        <intent-filter>
 *          <action android:name="com.google.firebase.MESSAGING_EVENT" />
 *        </intent-filter>
 *   </service>
 */
class KusFcmService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        KusLog.kusLogDebug("Push notification received From: " + remoteMessage.from)
        KusNotificationService.onMessageReceived(remoteMessage, applicationContext)
    }

    override fun onNewToken(token: String) {
        KusLog.kusLogDebug("New FCM Token received in FCM Service $token ")
        registerDeviceToken(token)
    }

    private fun registerDeviceToken(token: String) {
        KusLog.kusLogDebug("Registering Device Token from FCM Service $token")
        // Registration runs on Dispatchers.Default, off the main thread, and onNewToken returns
        // without waiting for it to finish.
        scope.launch { KusFcmServiceRegisterDeviceToken(token) }
    }
}
