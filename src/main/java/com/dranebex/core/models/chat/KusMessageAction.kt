package com.dranebex.core.models.chat

/**
 * A quick reply that a message answers; none for a typed message.
 */
data class KusMessageAction(val displayText: String? = null, val value: String? = null)
