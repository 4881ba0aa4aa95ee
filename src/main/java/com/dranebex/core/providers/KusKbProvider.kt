package com.dranebex.core.providers

/**
 * The knowledge base provider; the SDK calls no member of it yet.
 */
internal class KusKbProvider
