package com.bugsee.library.lifecycle;

/** Stand-in for Bugsee's lifecycle event type, which the listener peer only passes on: only what the app's listener peers use. */
public enum LifecycleEventTypes {
}
