package com.mparticle.identity;

/** Stand-in for mParticle's identity state listener: only what the app's listener peers use. */
public interface IdentityStateListener {
	void onUserIdentified (MParticleUser user);
}
