/*
 * A view holder built on AppViewHolder whose Java object is paired with a managed peer in the Mono
 * runtime. Loading the class registers it with an empty method table, so nothing beyond
 * construction is routed to managed code. Constructing it activates the peer, and the reference
 * methods let the runtime keep objects reachable from this holder and later release them.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantListAdjustFiltersFooterHolder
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
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantListAdjustFiltersFooterHolder, BiteSquad.Droid", RestaurantListAdjustFiltersFooterHolder.class, __md_methods);
	}


	public RestaurantListAdjustFiltersFooterHolder (android.view.View view)
	{
		super (view);
		// The exact-class test skips activation while a subclass is being built, so the subclass
		// constructor can activate its own managed type instead of this one.
		if (getClass () == RestaurantListAdjustFiltersFooterHolder.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantListAdjustFiltersFooterHolder, BiteSquad.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
