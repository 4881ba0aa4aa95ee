package com.dranebex

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import chatserver.ChatServerStub
import com.dranebex.core.DranebexCore
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.KusResult
import com.dranebex.ui.Dranebex
import com.dranebex.ui.DranebexOptions
import org.robolectric.RuntimeEnvironment

/**
 * The chat server stand-in and the SDK started on it, once for all tests, as an app starts it once.
 */
internal object TestChat {
    const val LOG_LEVEL = 2
    const val BRAND = "brand-1"

    /**
     * LiveData take what is posted to them at once: they outlive each test's main looper, which
     * would drop what was posted and not yet run.
     */
    val server: ChatServerStub by lazy {
        // The delegate is set before Dranebex.init, so LiveData used during init already runs
        // posts at once. isMainThread returning true lets setValue calls from test threads pass
        // the main-thread check.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        // Init runs inside the lazy block, so the SDK starts once per JVM, the first time any test
        // reads server.
        ChatServerStub("Support", "Hi! How can we help?").also {
            Dranebex.init(
                RuntimeEnvironment.getApplication(),
                DranebexOptions(logLevel = LOG_LEVEL, hostDomain = it.hostDomain, brandId = BRAND),
            )
        }
    }

    /**
     * Reading server first forces that one-time init; without it, getInstance could run before the
     * SDK exists.
     */
    fun provider() = server.let { DranebexCore.getInstance().kusChatProvider() }

    /** The tracking token that the SDK sent last. */
    fun lastToken() = server.requests.last().headers.getValue("x-dranebex-tracking-token")
}

/**
 * Throws ClassCastException on an Error result, so a test fails at the call and not later.
 */
fun <T> KusResult<T>.data(): T = (this as KusResult.Success).data

/** Waits up to five seconds for what another thread does. */
fun waitUntil(condition: () -> Boolean): Boolean {
    // Polls every 20 ms. The last check is returned, so a condition met right at the deadline
    // still counts.
    val deadline = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    return condition()
}

/** Records the chat events raised to it, as "method:argument". */
class RecordingListener : KusChatListener {
    val events = mutableListOf<String>()

    override fun onAgentIsTyping(conversationId: String, typingIndicator: KusTypingIndicator) { events += "typing:${typingIndicator.status}" }
    override fun onAgentJoined(conversationId: String, user: KusUser) { events += "joined:${user.displayName}" }
    override fun onAssistantEnded(conversation: KusConversation) { events += "assistantEnded:${conversation.id}" }
    override fun onChatMessageReceived(conversationId: String, message: KusChatMessage) { events += "message:${message.body}" }
    override fun onConversationCreated(conversation: KusConversation) { events += "created:${conversation.id}" }
    override fun onConversationEnded(conversation: KusConversation) { events += "ended:${conversation.id}" }
    override fun onConversationMerged(conversation: KusConversation, otherConversation: KusConversation) { events += "merged:${otherConversation.id}" }
    override fun onConversationUnended(conversation: KusConversation) { events += "unended:${conversation.id}" }
    override fun onCustomerMerged(customerId: String) { events += "customerMerged:$customerId" }
    override fun onPreviewChanged(conversationId: String, preview: String) { events += "preview:$preview" }
    override fun onSatisfactionEventReceived(conversationId: String, satisfaction: KusSatisfaction) { events += "satisfaction:${satisfaction.id}" }
    override fun onUnreadCountChange(conversationId: String, count: Int) { events += "unread:$count" }
}
