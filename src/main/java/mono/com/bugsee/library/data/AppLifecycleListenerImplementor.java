/*
 * Forwards the first-activity-created callback to managed code through the Mono runtime. The class
 * is registered once in the static block, each exact instance activates its managed peer on
 * construction, and the callback passes its Bundle straight to the native method.
 */
package mono.com.bugsee.library.data;

public class AppLifecycleListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.bugsee.library.data.AppLifecycleListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFirstActivityCreated:(Landroid/os/Bundle;)V:GetOnFirstActivityCreated_Landroid_os_Bundle_Handler:Com.Bugsee.Library.Data.IAppLifecycleListenerInvoker, Bugsee.AndroidBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Bugsee.Library.Data.IAppLifecycleListenerImplementor, Bugsee.AndroidBindings", AppLifecycleListenerImplementor.class, __md_methods);
	}


	public AppLifecycleListenerImplementor ()
	{
		super ();
		// A subclass skips activation here, so this constructor binds only direct instances.
		if (this.getClass () == AppLifecycleListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Bugsee.Library.Data.IAppLifecycleListenerImplementor, Bugsee.AndroidBindings", "", this, new java.lang.Object[] {  });
	}


	public void onFirstActivityCreated (android.os.Bundle p0)
	{
		n_onFirstActivityCreated (p0);
	}

	private native void n_onFirstActivityCreated (android.os.Bundle p0);

	/**
	 * Created on the first add; clearing empties it but keeps the list, so later adds reuse it.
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
