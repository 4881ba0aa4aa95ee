package com.dranebex.core.models

/**
 * Whether chat is open now under the business schedule in force.
 */
data class KusChatAvailability(val available: Boolean, val scheduleId: String)
