package com.mparticle.segmentation;

/** Stand-in for mParticle's segment membership, which the listener peer only passes on: only what the app's listener peers use. */
public class SegmentMembership {
}
