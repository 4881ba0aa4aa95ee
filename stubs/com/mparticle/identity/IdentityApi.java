package com.mparticle.identity;

/** Stand-in for mParticle's identity API, here only for its MPID listener: only what the app's listener peers use. */
public class IdentityApi {
	public interface MpIdChangeListener {
		void onMpIdChanged (long mpId);
	}
}
