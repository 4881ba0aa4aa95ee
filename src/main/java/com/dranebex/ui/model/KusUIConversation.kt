package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusUser

/**
 * UI-side view of a conversation; createdAt is epoch value, zero when the source had none.
 */
data class KusUIConversation(
    val id: String,
    val title: String?,
    val message: String?,
    val createdAt: Long,
    val hasEnded: Boolean,
    val unreadMessageCount: Int,
    val user: KusUser?
)
