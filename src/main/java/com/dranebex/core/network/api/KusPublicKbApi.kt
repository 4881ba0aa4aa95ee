package com.dranebex.core.network.api

/**
 * The public knowledge base endpoints; the SDK calls none yet.
 */
internal interface KusPublicKbApi
