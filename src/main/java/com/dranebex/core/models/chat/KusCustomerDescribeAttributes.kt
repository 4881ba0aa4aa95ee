package com.dranebex.core.models.chat

/**
 * What the app tells the server about the customer.
 */
data class KusCustomerDescribeAttributes(
    val email: String? = null,
    val phone: String? = null,
    val custom: Map<String, Any>? = null,
)
