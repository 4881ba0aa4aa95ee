package com.dranebex.core.models.chat

/**
 * An agent's typing status in a conversation.
 */
data class KusTypingIndicator(val status: KusTypingStatus, val user: KusUser? = null)
