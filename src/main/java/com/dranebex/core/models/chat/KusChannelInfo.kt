package com.dranebex.core.models.chat

/**
 * The realtime channel that carries a conversation's events.
 */
data class KusChannelInfo(val channel: String)
