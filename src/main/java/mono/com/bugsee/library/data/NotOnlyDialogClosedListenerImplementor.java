/*
 * Routes the no-argument dialog-closed callback into managed code. Registration in the static
 * block binds the native method, construction activates the managed peer, and each callback is
 * passed on with nothing to convert.
 */
package mono.com.bugsee.library.data;

public class NotOnlyDialogClosedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.bugsee.library.data.NotOnlyDialogClosedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature ()V means no parameters and a void result, matching the native declaration
		// below.
		__md_methods = 
			"n_onNotOnlyDialogClosed:()V:GetOnNotOnlyDialogClosedHandler:Com.Bugsee.Library.Data.INotOnlyDialogClosedListenerInvoker, Bugsee.AndroidBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Bugsee.Library.Data.INotOnlyDialogClosedListenerImplementor, Bugsee.AndroidBindings", NotOnlyDialogClosedListenerImplementor.class, __md_methods);
	}


	public NotOnlyDialogClosedListenerImplementor ()
	{
		super ();
		if (this.getClass () == NotOnlyDialogClosedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Bugsee.Library.Data.INotOnlyDialogClosedListenerImplementor, Bugsee.AndroidBindings", "", this, new java.lang.Object[] {  });
	}


	public void onNotOnlyDialogClosed ()
	{
		n_onNotOnlyDialogClosed ();
	}

	private native void n_onNotOnlyDialogClosed ();

	private java.util.ArrayList refList;
	/**
	 * Objects added stay strongly reachable from this instance until monodroidClearReferences
	 * empties the list.
	 */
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
