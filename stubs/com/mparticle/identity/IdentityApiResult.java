package com.mparticle.identity;

/** Stand-in for mParticle's identity result, which the listener peer only passes on: only what the app's listener peers use. */
public class IdentityApiResult {
}
