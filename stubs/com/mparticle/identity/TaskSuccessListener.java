package com.mparticle.identity;

/** Stand-in for mParticle's identity task success listener: only what the app's listener peers use. */
public interface TaskSuccessListener {
	void onSuccess (IdentityApiResult result);
}
