package com.mparticle;

/** Stand-in for mParticle's attribution error, which the listener peer only passes on: only what the app's listener peers use. */
public class AttributionError {
}
