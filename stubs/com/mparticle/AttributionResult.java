package com.mparticle;

/** Stand-in for mParticle's attribution result, which the listener peer only passes on: only what the app's listener peers use. */
public class AttributionResult {
}
