package com.mparticle.segmentation;

/** Stand-in for mParticle's segment listener: only what the app's listener peers use. */
public interface SegmentListener {
	void onSegmentsRetrieved (SegmentMembership membership);
}
