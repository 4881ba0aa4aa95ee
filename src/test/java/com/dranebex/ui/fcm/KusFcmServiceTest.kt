package com.dranebex.ui.fcm

import android.app.Notification
import android.app.NotificationManager
import com.dranebex.RecordingListener
import com.dranebex.TestChat
import com.dranebex.data
import com.dranebex.waitUntil
import com.dranebex.ui.KusUiServiceLocator
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Pushes delivered to the service as FCM delivers them, each test for a new anonymous customer.
 */
@RunWith(RobolectricTestRunner::class)
class KusFcmServiceTest {
    private val server = TestChat.server
    private val provider = TestChat.provider()
    /**
     * Logging out first gives each test a new anonymous customer; the listener is added only after
     * that.
     */
    private val listener = RecordingListener().also {
        provider.logOut()
        provider.addChatListener(it)
    }
    private val service = Robolectric.setupService(KusFcmService::class.java)
    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    /**
     * Without this, the listener would stay attached to the provider after the test ends.
     */
    @After
    fun removeListener() = provider.removeChatListener(listener)

    @Test
    fun anAgentsReplyReachesTheListenersAndShowsANotification() = runBlocking<Unit> {
        val conversation = provider.createConversation(listOf("Hi")).data().first
        val push = server.agentReply(conversation.id, "Sam", "On it")
        service.onMessageReceived(RemoteMessage.Builder("chat@fcm.googleapis.com").setData(push).build())

        // A single agent reply gives exactly these three events, in this order: the conversation
        // created by the test, one unread message, then the reply.
        assertEquals(listOf("created:${conversation.id}", "unread:1", "message:On it"), listener.events)
        val notification = notifications.allNotifications.single()
        assertEquals("Sam", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("On it", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(1, provider.observeUnreadCount().value)
        val listed = KusUiServiceLocator.provideConversationRepository().observeConversations().value!!.data()
        assertEquals(1, listed.single { it.id == conversation.id }.unreadMessageCount)
    }

    @Test
    fun aPushThatIsNotTheSdksChangesNothing() {
        // This data has neither the kusEvent nor the kusData key that the SDK's pushes carry.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf("offer" to "50% off")).build())
        assertEquals(emptyList<String>(), listener.events)
        assertEquals(0, notifications.size())
    }

    @Test
    fun aNewTokenIsRegisteredForTheCustomer() {
        runBlocking { provider.init() }
        // This is the tracking token that init just issued, and customerView looks the customer up
        // by it.
        val customer = TestChat.lastToken()
        service.onNewToken("device-token-1")
        // The token reaches the server only after onNewToken returns, so the check is polled; the
        // exact array also proves the token was added once.
        assertTrue(waitUntil { server.customerView(customer).getJSONArray("deviceTokens").toString() == """["device-token-1"]""" })
    }
}
