package com.dranebex.core.models.pubnub

import com.squareup.moshi.Json

/**
 * The customer's presence in the chat.
 */
enum class KusPresenceEvent {
    @Json(name = "join") JOIN,
    @Json(name = "leave") LEAVE
}
