/*
 * Turns each chat event into calls on the conversation and chat message repositories. Every
 * handler but onAgentIsTyping hands its work to apply, which starts a coroutine. Events that carry
 * a whole conversation share onConversationChanged, and a merge goes to both repositories, the
 * conversation repository first.
 */
package com.dranebex.ui.listeners

import android.content.Context
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiConversationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Applies the chat events to the UI's repositories. Each event is applied where it is raised, in
 * the order raised, until it waits on the server.
 */
internal class KusChatListenerImpl(
    private val conversationRepository: KusUiConversationRepository,
    private val chatMessageRepository: KusUiChatMessageRepository,
    chatProvider: KusChatProvider,
    context: Context,
) : KusChatListener {

    /**
     * Unconfined starts each update at once on the thread that raised the event. The SupervisorJob
     * keeps one failed update from cancelling the scope, so later events are still applied.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    /**
     * Calls to apply { } in this class resolve to this member, not the standard scope function,
     * because a member wins over an extension. Each call starts its own coroutine and returns
     * before the update ends if the update suspends.
     */
    private fun apply(update: suspend () -> Unit) {
        scope.launch { update() }
    }

    private fun onConversationChanged(conversation: KusConversation) = apply {
        conversationRepository.addOrReplace(conversation)
        chatMessageRepository.updateIfCurrentConversation(conversation)
    }

    /**
     * Called directly, outside apply, so the typing status is set on the caller's thread before
     * the handler returns.
     */
    override fun onAgentIsTyping(conversationId: String, typingIndicator: KusTypingIndicator) =
        chatMessageRepository.updateAgentTyping(conversationId, typingIndicator)

    override fun onAgentJoined(conversationId: String, user: KusUser) = apply {
        conversationRepository.addAgent(conversationId, user)
    }

    override fun onAssistantEnded(conversation: KusConversation) = onConversationChanged(conversation)

    override fun onChatMessageReceived(conversationId: String, message: KusChatMessage) = apply {
        // The preview changes only when addOrIgnoreChatMessage returns true and the message has a
        // body; a message it ignores, or one with a null body, leaves the preview as it was.
        if (chatMessageRepository.addOrIgnoreChatMessage(conversationId, message)) {
            message.body?.let { conversationRepository.updatePreview(conversationId, it) }
        }
    }

    override fun onConversationCreated(conversation: KusConversation) = onConversationChanged(conversation)

    override fun onConversationEnded(conversation: KusConversation) = onConversationChanged(conversation)

    override fun onConversationMerged(conversation: KusConversation, otherConversation: KusConversation) = apply {
        conversationRepository.onConversationMerged(conversation, otherConversation)
        chatMessageRepository.onConversationMerged(conversation, otherConversation)
    }

    override fun onConversationUnended(conversation: KusConversation) = onConversationChanged(conversation)

    /**
     * The customer's conversations now stand under the customer merged into, so they are fetched
     * again.
     */
    override fun onCustomerMerged(customerId: String) = apply {
        conversationRepository.fetchConversations()
    }

    override fun onPreviewChanged(conversationId: String, preview: String) = apply {
        conversationRepository.updatePreview(conversationId, preview)
    }

    override fun onSatisfactionEventReceived(conversationId: String, satisfaction: KusSatisfaction) = apply {
        chatMessageRepository.onSatisfactionReceived(conversationId, satisfaction)
    }

    override fun onUnreadCountChange(conversationId: String, count: Int) = apply {
        conversationRepository.updateUnreadCount(conversationId, count)
    }
}
