package com.dranebex.core.models.chat

/**
 * A conversation's satisfaction form response; rating is null until the customer answers.
 */
data class KusSatisfaction(val id: String, val conversationId: String, val rating: Int?)
