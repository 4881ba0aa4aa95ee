/*
 * Moshi-serializable body pairing a locked flag (default true) with a lock reason.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class KusConversationEndNetworkPostBody(
    val locked: Boolean = true,
    val lockReason: KusConversationLockReason
)
