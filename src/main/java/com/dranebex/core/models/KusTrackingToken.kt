package com.dranebex.core.models

/**
 * The token that the server issues to identify the customer on every request.
 */
internal data class KusTrackingToken(val token: String)
