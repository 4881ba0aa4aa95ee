package com.dranebex.core.models.chat

import com.squareup.moshi.Json

/**
 * Whether someone is typing in a conversation.
 */
enum class KusTypingStatus {
    @Json(name = "typing") TYPING,
    @Json(name = "typing-ended") TYPING_ENDED
}
