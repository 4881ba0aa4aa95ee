package com.dranebex.core.models

/**
 * The customer that a login identified, with the tracking token the server issued for them.
 */
data class KusIdentifiedCustomer(val customerId: String, val email: String?, val token: String)
