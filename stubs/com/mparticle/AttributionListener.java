package com.mparticle;

/** Stand-in for mParticle's attribution listener: only what the app's listener peers use. */
public interface AttributionListener {
	void onResult (AttributionResult result);

	void onError (AttributionError error);
}
