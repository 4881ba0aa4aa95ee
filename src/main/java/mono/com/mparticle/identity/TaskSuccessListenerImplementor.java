/*
 * Relays identity request successes from Java to a managed .NET listener. The static block
 * registers the class before any constructor can activate its managed peer, and onSuccess forwards
 * each IdentityApiResult to native code.
 */
package mono.com.mparticle.identity;

import com.mparticle.identity.TaskSuccessListener;

public class TaskSuccessListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		TaskSuccessListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSuccess:(Lcom/mparticle/identity/IdentityApiResult;)V:GetOnSuccess_Lcom_mparticle_identity_IdentityApiResult_Handler:mParticle.Xamarin.Android.IdentityBinding.ITaskSuccessListenerInvoker, mParticle.Android\n" +
			"";
		mono.android.Runtime.register ("mParticle.Xamarin.Android.IdentityBinding.ITaskSuccessListenerImplementor, mParticle.Android", TaskSuccessListenerImplementor.class, __md_methods);
	}

	public TaskSuccessListenerImplementor ()
	{
		super ();
		// Activation passes an empty constructor signature and no arguments, matching the
		// no-argument Java constructor.
		if (getClass () == TaskSuccessListenerImplementor.class) {
			mono.android.TypeManager.Activate ("mParticle.Xamarin.Android.IdentityBinding.ITaskSuccessListenerImplementor, mParticle.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onSuccess (com.mparticle.identity.IdentityApiResult result)
	{
		n_onSuccess (result);
	}

	private native void n_onSuccess (com.mparticle.identity.IdentityApiResult result);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// ArrayList allows duplicates and null, so the same object can be held more than once.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
