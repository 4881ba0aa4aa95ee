package com.bugsee.library.lifecycle;

/** Stand-in for Bugsee's lifecycle listener (absent from the served 1.12.3): only what the app's listener peers use. */
public interface LifecycleEventListener {
	void onEvent (LifecycleEventTypes event);
}
