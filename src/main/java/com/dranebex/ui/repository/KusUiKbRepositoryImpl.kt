/*
 * Implements the knowledge base repository with no members to define.
 */
package com.dranebex.ui.repository

internal class KusUiKbRepositoryImpl : KusUiKbRepository
