/*
 * Runs one customer chat from start to end under Robolectric. It starts the SDK against a local
 * chat server, creates a conversation, sends a message with an attachment and lists the
 * conversations. It then delivers an agent reply as an FCM push, reads the messages and the unread
 * count, and ends and rates the conversation. Results are cast to KusResult.Success, so any Error
 * stops the test with a ClassCastException. The order matters: the id from creation feeds every
 * later call, and the satisfaction form id exists only once the conversation has ended.
 */
package com.dranebex.example

import android.app.NotificationManager
import android.os.Looper
import androidx.lifecycle.LiveData
import chatserver.ChatServerStub
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.ui.Dranebex
import com.dranebex.ui.DranebexOptions
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.fcm.KusFcmService
import com.dranebex.ui.model.KusUIChatMessage
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The chat SDK's example: an app (Robolectric here) starts the SDK against the chat server
 * stand-in and runs one chat through the UI's repositories and a push, printing each step.
 */
@RunWith(RobolectricTestRunner::class)
class ChatSdkExample {
    /**
     * Idling the main looper runs the tasks queued on it, such as values posted to the LiveData,
     * so value reflects the calls made just before; without it the read can return an older value
     * or null.
     */
    private fun <T> LiveData<T>.now(): T? {
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    /**
     * Customer messages show their state, and agent messages show the sender's display name,
     * printed as null when the message has no user; any other item falls back to toString.
     */
    private fun describe(item: Any) = when (item) {
        is KusUIChatMessage.SelfChatMessage -> "customer: ${item.message} (${item.type}, ${item.state})"
        is KusUIChatMessage.OtherChatMessage -> "${item.user?.displayName}: ${item.message} (${item.type})"
        else -> item.toString()
    }

    @Test
    fun chat() = runBlocking<Unit> {
        val application = RuntimeEnvironment.getApplication()
        // Dranebex.init must run before the service locator is used, since it builds DranebexCore
        // and registers the listener that applies pushes to these repositories; use closes the
        // server when the block ends or throws.
        ChatServerStub("Support", "Hi! How can we help?").use { server ->
            Dranebex.init(application, DranebexOptions(hostDomain = server.hostDomain, brandId = "example-brand"))
            println("SDK started against the chat server stand-in at ${server.hostDomain}")
            val conversations = KusUiServiceLocator.provideConversationRepository()
            val chatMessages = KusUiServiceLocator.provideChatMessageRepository()

            val (conversation, firstMessages) =
                (chatMessages.createConversation(listOf("Hello", "My order 42 is late")) as KusResult.Success).data
            println("Created conversation ${conversation.id} with ${firstMessages.map { it.body }}")

            // ByteArray(256) { it.toByte() } holds 0 to 255 in order, wrapping above 127, so index
            // 200 is stored as -56.
            val photo = KusUploadAttachment("parcel.jpg", "image/jpeg", ByteArray(256) { it.toByte() })
            val sent = chatMessages.sendMessageWithAttachment("Here is the parcel", attachments = listOf(photo), conversationId = conversation.id)
            println("Sent with an attachment: ${(sent as KusResult.Success).data.attachments.map { "${it.name} (${it.contentType})" }}")

            conversations.fetchConversations()
            (conversations.observeConversations().now() as KusResult.Success).data.forEach {
                println("Conversation ${it.id}: \"${it.preview}\", ${it.unreadMessageCount} unread, brand ${it.brandId}")
            }

            // The push map becomes RemoteMessage data and goes straight to a service instance that
            // Robolectric creates; single() then requires exactly one posted notification.
            val push = server.agentReply(conversation.id, "Sam", "Sorry about that, it ships today")
            Robolectric.setupService(KusFcmService::class.java)
                .onMessageReceived(RemoteMessage.Builder("chat@fcm.googleapis.com").setData(push).build())
            val notification = shadowOf(application.getSystemService(NotificationManager::class.java)).allNotifications.single()
            println("Notification: ${notification.extras.getString("android.title")}: ${notification.extras.getString("android.text")}")

            chatMessages.fetchChatMessages(conversation.id)
            println("Messages:")
            (chatMessages.observeChatMessages(conversation.id).now() as KusResult.Success).data.forEach { println("  ${describe(it)}") }
            val unread = KusUiServiceLocator.chatProvider().observeUnreadCount()
            println("Unread before reading: ${unread.now()}")
            conversations.markRead(conversation.id)
            println("Unread after reading: ${unread.now()}")

            val ended = (KusUiServiceLocator.chatProvider().endConversation(conversation.id) as KusResult.Success).data
            println("Ended at ${ended.lockedAt}, reason ${ended.lockReason}, satisfaction form ${ended.satisfaction?.id}")
            // The !! assumes that ending the conversation attached a satisfaction form; the next
            // line prints its result as returned, with no cast to Success.
            println("Rated: ${chatMessages.submitSatisfactionRating(ended.satisfaction!!.id, 5, conversation.id)}")
            println("Rating a form that does not exist: ${chatMessages.submitSatisfactionRating("no-such-form", 5, conversation.id)}")
        }
    }
}
