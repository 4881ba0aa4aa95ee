package com.dranebex.ui.repository

/**
 * The UI's knowledge base repository; the SDK calls no member of it yet.
 */
internal interface KusUiKbRepository
