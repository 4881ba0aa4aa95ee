/*
 * Passes each SDK push to the chat provider as a server event, and shows a notification only when
 * the event yields a message from an agent. It returns early when either key is missing or
 * decoding gives null, so the provider sees nothing in that case. Notifications go to one
 * high-importance channel, which is created before each post.
 */
package com.dranebex.ui.utils.helpers

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.utils.extensions.jsonFromBase64EncodedJsonString
import com.dranebex.ui.R
import com.google.firebase.messaging.RemoteMessage

/**
 * Handles the SDK's pushes: each carries one server event, its name under "kusEvent" and its data
 * as base64 JSON under "kusData". Pushes without them are the app's own and are left alone.
 */
internal object KusNotificationService {
    private const val EVENT = "kusEvent"
    private const val DATA = "kusData"
    private const val CHANNEL_ID = "kus_chat_messages"

    fun onMessageReceived(remoteMessage: RemoteMessage, context: Context) {
        val event = remoteMessage.data[EVENT] ?: return
        val data = remoteMessage.data[DATA]?.jsonFromBase64EncodedJsonString() ?: return
        // The provider handles the event whether or not a notification follows. Events without a
        // message, and customers' own messages, stop here.
        val message = DranebexCore.getInstance().kusChatProvider().onServerEvent(event, data).message
        if (message != null && message.direction == KusChatMessageDirection.AGENT) {
            showNotification(context, message)
        }
    }

    private fun showNotification(context: Context, message: KusChatMessage) {
        val manager = NotificationManagerCompat.from(context)
        // Runs on every notification; when the id already exists, Android keeps the channel and
        // only updates its name.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.kus_notification_channel_name))
                .build()
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_action_chat)
            .setContentTitle(message.sentByUser?.displayName)
            .setContentText(message.body)
            .setAutoCancel(true)
            .build()
        // The id is the hash of the conversation id, so a newer message in the same conversation
        // replaces its earlier notification.
        manager.notify(message.conversationId.hashCode(), notification)
    }
}
