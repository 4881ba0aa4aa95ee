/*
 * Routes MpId-change callbacks from Java into a managed .NET listener. The static block registers
 * the class and its single native method with the Mono runtime, and the constructor creates the
 * managed peer. onMpIdChanged then passes each long id straight to native code.
 */
package mono.com.mparticle.identity;

public class IdentityApi_MpIdChangeListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.mparticle.identity.IdentityApi.MpIdChangeListener
{
	public static final String __md_methods;
	static {
		// Each entry holds a native method name, its JNI signature, a handler getter and a managed
		// invoker type, ending in a newline; here (J)V means one long parameter and a void result.
		__md_methods = 
			"n_onMpIdChanged:(J)V:GetOnMpIdChanged_JHandler:mParticle.Xamarin.Android.IdentityBinding.IdentityApi/IMpIdChangeListenerInvoker, mParticle.Android\n" +
			"";
		mono.android.Runtime.register ("mParticle.Xamarin.Android.IdentityBinding.IdentityApi+IMpIdChangeListenerImplementor, mParticle.Android", IdentityApi_MpIdChangeListenerImplementor.class, __md_methods);
	}

	public IdentityApi_MpIdChangeListenerImplementor ()
	{
		super ();
		if (getClass () == IdentityApi_MpIdChangeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("mParticle.Xamarin.Android.IdentityBinding.IdentityApi+IMpIdChangeListenerImplementor, mParticle.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onMpIdChanged (long mpId)
	{
		n_onMpIdChanged (mpId);
	}

	private native void n_onMpIdChanged (long mpId);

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
