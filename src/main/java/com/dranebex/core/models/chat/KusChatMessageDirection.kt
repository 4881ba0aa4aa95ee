package com.dranebex.core.models.chat

import com.squareup.moshi.Json

/**
 * Who wrote a message: the customer, or an agent.
 */
enum class KusChatMessageDirection {
    @Json(name = "in") CUSTOMER,
    @Json(name = "out") AGENT
}
