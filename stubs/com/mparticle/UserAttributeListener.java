package com.mparticle;

/** Stand-in for mParticle's user attribute listener: only what the app's listener peers use. */
public interface UserAttributeListener {
	void onUserAttributesReceived (java.util.Map attributes, java.util.Map attributeLists);
}
