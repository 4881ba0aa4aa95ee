/*
 * Delivers segment-membership results from Java to a managed .NET listener. The static
 * registration links n_onSegmentsRetrieved to the managed handler, construction activates the
 * managed peer, and onSegmentsRetrieved forwards each SegmentMembership unchanged.
 */
package mono.com.mparticle.segmentation;

import com.mparticle.segmentation.SegmentListener;

public class SegmentListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		SegmentListener
{
	public static final String __md_methods;
	static {
		// The handler name joins the method name to the parameter's JNI type with underscores in
		// place of slashes and the semicolon, so SegmentMembership's type shows up inside
		// GetOnSegmentsRetrieved_..._Handler.
		__md_methods = 
			"n_onSegmentsRetrieved:(Lcom/mparticle/segmentation/SegmentMembership;)V:GetOnSegmentsRetrieved_Lcom_mparticle_segmentation_SegmentMembership_Handler:mParticle.Xamarin.Android.SegmentationBinding.ISegmentListenerInvoker, mParticle.Android\n" +
			"";
		mono.android.Runtime.register ("mParticle.Xamarin.Android.SegmentationBinding.ISegmentListenerImplementor, mParticle.Android", SegmentListenerImplementor.class, __md_methods);
	}

	public SegmentListenerImplementor ()
	{
		super ();
		if (getClass () == SegmentListenerImplementor.class) {
			mono.android.TypeManager.Activate ("mParticle.Xamarin.Android.SegmentationBinding.ISegmentListenerImplementor, mParticle.Android", "", this, new java.lang.Object[] {  });
		}
	}


	public void onSegmentsRetrieved (com.mparticle.segmentation.SegmentMembership membership)
	{
		// Nothing here switches threads or catches errors, so the native call runs on whichever
		// thread invoked the callback.
		n_onSegmentsRetrieved (membership);
	}

	private native void n_onSegmentsRetrieved (com.mparticle.segmentation.SegmentMembership membership);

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
