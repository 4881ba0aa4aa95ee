/*
 * Relays identity request failures from Java to a managed .NET listener. onFailure hands the
 * IdentityHttpResponse to the native n_onFailure, and the static registration binds that method to
 * the managed handler named in __md_methods.
 */
package mono.com.mparticle.identity;

import com.mparticle.identity.TaskFailureListener;

public class TaskFailureListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		TaskFailureListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFailure:(Lcom/mparticle/identity/IdentityHttpResponse;)V:GetOnFailure_Lcom_mparticle_identity_IdentityHttpResponse_Handler:mParticle.Xamarin.Android.IdentityBinding.ITaskFailureListenerInvoker, mParticle.Android\n" +
			"";
		mono.android.Runtime.register ("mParticle.Xamarin.Android.IdentityBinding.ITaskFailureListenerImplementor, mParticle.Android", TaskFailureListenerImplementor.class, __md_methods);
	}

	public TaskFailureListenerImplementor ()
	{
		super ();
		if (getClass () == TaskFailureListenerImplementor.class) {
			mono.android.TypeManager.Activate ("mParticle.Xamarin.Android.IdentityBinding.ITaskFailureListenerImplementor, mParticle.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onFailure (com.mparticle.identity.IdentityHttpResponse response)
	{
		n_onFailure (response);
	}

	private native void n_onFailure (com.mparticle.identity.IdentityHttpResponse response);

	/**
	 * Stays null until the first monodroidAddReference. It holds Java strong references to the
	 * added objects, duplicates included, so they stay reachable until monodroidClearReferences
	 * runs.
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
		// Clearing empties the list but keeps it allocated; if nothing was ever added, the call
		// does nothing.
		if (refList != null)
			refList.clear ();
	}
}
