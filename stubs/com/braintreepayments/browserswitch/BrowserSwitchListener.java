package com.braintreepayments.browserswitch;

/** Stand-in for the Braintree browser-switch listener (the registry serves only the moved 2.x package): only what the app's listener peers use. */
public interface BrowserSwitchListener {
	void onBrowserSwitchResult (int requestCode, BrowserSwitchResult result, android.net.Uri returnUri);
}
