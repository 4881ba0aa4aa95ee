package com.mparticle.identity;

/** Stand-in for mParticle's identity task failure listener: only what the app's listener peers use. */
public interface TaskFailureListener {
	void onFailure (IdentityHttpResponse response);
}
