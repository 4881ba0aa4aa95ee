package com.dranebex.core.models

/**
 * A business schedule that decides when chat is available.
 */
data class KusSchedule(val id: String, val name: String?)
