/*
 * Conversation lock reasons, written in JSON as customer_ended and user_ended.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class KusConversationLockReason {
    @Json(name = "customer_ended") CUSTOMER_ENDED,
    @Json(name = "user_ended") USER_ENDED
}
