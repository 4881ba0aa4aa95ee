package com.braintreepayments.browserswitch;

/** Stand-in for the Braintree browser-switch result, which the listener peer only passes on: only what the app's listener peers use. */
public class BrowserSwitchResult {
}
