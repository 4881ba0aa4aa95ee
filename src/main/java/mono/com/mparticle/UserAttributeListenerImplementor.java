/*
 * Bridges the user attribute listener interface to managed code. Its one callback receives two
 * maps and forwards them unchanged to a native method, which the static block registers with the
 * runtime when the class loads. The constructor creates the paired managed object, and the
 * reference list keeps added objects reachable.
 */
package mono.com.mparticle;

public class UserAttributeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.mparticle.UserAttributeListener
{
	public static final String __md_methods;
	static {
		// A single entry: the native method taking two java.util.Map arguments and returning void,
		// with its handler and managed invoker type.
		__md_methods = 
			"n_onUserAttributesReceived:(Ljava/util/Map;Ljava/util/Map;)V:GetOnUserAttributesReceived_Ljava_util_Map_Ljava_util_Map_Handler:mParticle.Xamarin.AndroidBinding.IUserAttributeListenerInvoker, mParticle.Android\n" +
			"";
		mono.android.Runtime.register ("mParticle.Xamarin.AndroidBinding.IUserAttributeListenerImplementor, mParticle.Android", UserAttributeListenerImplementor.class, __md_methods);
	}


	public UserAttributeListenerImplementor ()
	{
		super ();
		if (getClass () == UserAttributeListenerImplementor.class)
			mono.android.TypeManager.Activate ("mParticle.Xamarin.AndroidBinding.IUserAttributeListenerImplementor, mParticle.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onUserAttributesReceived (java.util.Map attributes, java.util.Map attributeLists)
	{
		// The maps are raw types and are passed as given, with no copying or null checks, so the
		// managed side sees the same objects.
		n_onUserAttributesReceived (attributes, attributeLists);
	}

	private native void n_onUserAttributesReceived (java.util.Map attributes, java.util.Map attributeLists);


	/**
	 * Stays null until the runtime adds its first reference.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
