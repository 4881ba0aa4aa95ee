/*
 * Maps a core chat conversation into a flat UI record, pairing its id, preview, timestamps and
 * unread count with a caller-supplied title and user.
 */
@file:JvmName("KusUIConversationKt")

package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusUser

data class KusUIConversation(
    val id: String,
    val title: String?,
    val message: String?,
    val createdAt: Long,
    val hasEnded: Boolean,
    val unreadMessageCount: Int,
    val user: KusUser?
)

fun KusConversation.toUIConversation(
    user: KusUser?,
    title: String? = ""
): KusUIConversation {
    return KusUIConversation(
        id = id,
        title = title,
        message = preview,
        createdAt = createdAt ?: 0L,
        // A conversation counts as ended once it has been locked
        hasEnded = (lockedAt ?: 0L) > 0,
        unreadMessageCount = unreadMessageCount,
        user = user
    )
}
