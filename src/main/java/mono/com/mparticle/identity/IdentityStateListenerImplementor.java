/*
 * Forwards user-identified callbacks from Java to a managed .NET listener. Registration with the
 * Mono runtime runs once at class load, before any instance exists, and each onUserIdentified call
 * goes unchanged to n_onUserIdentified.
 */
package mono.com.mparticle.identity;

import com.mparticle.identity.IdentityStateListener;

public class IdentityStateListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		IdentityStateListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onUserIdentified:(Lcom/mparticle/identity/MParticleUser;)V:GetOnUserIdentified_Lcom_mparticle_identity_MParticleUser_Handler:mParticle.Xamarin.Android.IdentityBinding.IIdentityStateListenerInvoker, mParticle.Android\n" +
			"";
		mono.android.Runtime.register ("mParticle.Xamarin.Android.IdentityBinding.IIdentityStateListenerImplementor, mParticle.Android", IdentityStateListenerImplementor.class, __md_methods);
	}

	public IdentityStateListenerImplementor ()
	{
		super ();
		// The exact-class check means only direct instances activate this managed type; a Java
		// subclass skips this step so its own constructor can activate its own peer.
		if (getClass () == IdentityStateListenerImplementor.class) {
			mono.android.TypeManager.Activate ("mParticle.Xamarin.Android.IdentityBinding.IIdentityStateListenerImplementor, mParticle.Android", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * The user is passed on with no null check, so the managed handler receives whatever the
	 * caller supplied.
	 */
	public void onUserIdentified (com.mparticle.identity.MParticleUser user)
	{
		n_onUserIdentified (user);
	}

	private native void n_onUserIdentified (com.mparticle.identity.MParticleUser user);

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
