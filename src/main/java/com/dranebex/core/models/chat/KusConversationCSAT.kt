package com.dranebex.core.models.chat

/**
 * The satisfaction form of an ended conversation, and its rating once answered.
 */
data class KusConversationCSAT(val id: String, val rating: Int? = null)
