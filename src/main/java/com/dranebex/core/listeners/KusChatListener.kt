/*
 * Declares one callback per chat event; the chat provider raises them, and KusChatListenerImpl
 * applies them to the UI's repositories. Events that change a conversation as a whole pass the
 * updated conversation. Message, typing, agent, preview, satisfaction and unread events pass the
 * conversation's id and only the changed part.
 */
package com.dranebex.core.listeners

import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUser

/**
 * Receives the chat events that the chat provider raises.
 */
interface KusChatListener {
    fun onAgentIsTyping(conversationId: String, typingIndicator: KusTypingIndicator)

    fun onAgentJoined(conversationId: String, user: KusUser)

    fun onAssistantEnded(conversation: KusConversation)

    fun onChatMessageReceived(conversationId: String, message: KusChatMessage)

    fun onConversationCreated(conversation: KusConversation)

    fun onConversationEnded(conversation: KusConversation)

    /**
     * conversation was merged into otherConversation.
     */
    fun onConversationMerged(conversation: KusConversation, otherConversation: KusConversation)

    fun onConversationUnended(conversation: KusConversation)

    fun onCustomerMerged(customerId: String)

    fun onPreviewChanged(conversationId: String, preview: String)

    fun onSatisfactionEventReceived(conversationId: String, satisfaction: KusSatisfaction)

    /**
     * KusChatListenerImpl passes count unchanged to updateUnreadCount.
     */
    fun onUnreadCountChange(conversationId: String, count: Int)
}
