/*
 * Delivers lifecycle events from the Java listener interface to managed code. The static block
 * registers the single native method, the constructor binds a managed peer, and onEvent hands each
 * event value straight across.
 */
package mono.com.bugsee.library.lifecycle;

public class LifecycleEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.bugsee.library.lifecycle.LifecycleEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The handler getter name mirrors the JNI signature, with slashes and semicolons replaced
		// by underscores.
		__md_methods = 
			"n_onEvent:(Lcom/bugsee/library/lifecycle/LifecycleEventTypes;)V:GetOnEvent_Lcom_bugsee_library_lifecycle_LifecycleEventTypes_Handler:Com.Bugsee.Library.Lifecycle.ILifecycleEventListenerInvoker, Bugsee.AndroidBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Bugsee.Library.Lifecycle.ILifecycleEventListenerImplementor, Bugsee.AndroidBindings", LifecycleEventListenerImplementor.class, __md_methods);
	}


	public LifecycleEventListenerImplementor ()
	{
		super ();
		if (this.getClass () == LifecycleEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Bugsee.Library.Lifecycle.ILifecycleEventListenerImplementor, Bugsee.AndroidBindings", "", this, new java.lang.Object[] {  });
	}


	public void onEvent (com.bugsee.library.lifecycle.LifecycleEventTypes p0)
	{
		n_onEvent (p0);
	}

	private native void n_onEvent (com.bugsee.library.lifecycle.LifecycleEventTypes p0);

	/**
	 * Holds strong references added through monodroidAddReference; it is allocated lazily on the
	 * first add.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
