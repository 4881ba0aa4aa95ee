package mono.android;

/**
 * Stand-in for the Mono runtime's peer interface: the runtime's collector keeps the managed
 * objects that a Java peer references reachable through these two calls.
 */
public interface IGCUserPeer {
	void monodroidAddReference (Object obj);

	void monodroidClearReferences ();
}
