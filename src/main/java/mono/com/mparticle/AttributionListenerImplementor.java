/*
 * Bridges the attribution listener interface to a managed implementation. The static block
 * registers the two native methods with the runtime, the constructor creates the paired managed
 * object, and onError and onResult each pass their single argument straight to the bound native
 * method. A reference list keeps runtime-supplied objects alive alongside this peer.
 */
package mono.com.mparticle;

public class AttributionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.mparticle.AttributionListener
{
	/**
	 * One table entry per callback, each naming the native method, its JNI signature, the handler
	 * getter and the managed invoker type.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/mparticle/AttributionError;)V:GetOnError_Lcom_mparticle_AttributionError_Handler:mParticle.Xamarin.AndroidBinding.IAttributionListenerInvoker, mParticle.Android\n" +
			"n_onResult:(Lcom/mparticle/AttributionResult;)V:GetOnResult_Lcom_mparticle_AttributionResult_Handler:mParticle.Xamarin.AndroidBinding.IAttributionListenerInvoker, mParticle.Android\n" +
			"";
		mono.android.Runtime.register ("mParticle.Xamarin.AndroidBinding.IAttributionListenerImplementor, mParticle.Android", AttributionListenerImplementor.class, __md_methods);
	}


	public AttributionListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class triggers creation of the managed peer, using no
		// constructor arguments.
		if (getClass () == AttributionListenerImplementor.class)
			mono.android.TypeManager.Activate ("mParticle.Xamarin.AndroidBinding.IAttributionListenerImplementor, mParticle.Android", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onError (com.mparticle.AttributionError error)
	{
		n_onError (error);
	}

	private native void n_onError (com.mparticle.AttributionError error);


	@Override
	public void onResult (com.mparticle.AttributionResult result)
	{
		n_onResult (result);
	}

	private native void n_onResult (com.mparticle.AttributionResult result);


	/**
	 * Created on first use; holds objects the runtime needs kept reachable until they are cleared.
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
