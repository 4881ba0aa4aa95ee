package com.dranebex.ui.model

/**
 * The send state of the customer's own message; a FAILED one can be retried.
 */
internal enum class KusUIChatMessageState {
    /**
     * A pending message starts here and becomes FAILED if the send fails.
     */
    SENDING,
    SENT,
    FAILED
}
