/*
 * A view holder built on AppViewHolder whose Java object is paired with a managed peer in the Mono
 * runtime. With an empty method table, registration at class load routes nothing but construction
 * to managed code. The constructor activates the peer for this exact class, and the reference list
 * holds objects the runtime adds until they are cleared.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantResultsHeaderHolder
	extends AppViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantResultsHeaderHolder, BiteSquad.Droid", RestaurantResultsHeaderHolder.class, __md_methods);
	}


	public RestaurantResultsHeaderHolder (android.view.View view)
	{
		super (view);
		// A subclass fails this test and activates its own managed type instead.
		if (getClass () == RestaurantResultsHeaderHolder.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantResultsHeaderHolder, BiteSquad.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	/** @hide */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
