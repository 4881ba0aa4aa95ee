/*
 * A view holder built on AppViewHolder whose Java object is paired with a managed peer in the Mono
 * runtime. Its method table is empty, so after registration at class load only construction
 * reaches managed code. The constructor activates the peer for this exact class, and the reference
 * list holds objects the runtime adds until they are cleared.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantMenuHeaderViewHolder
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
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantMenuHeaderViewHolder, BiteSquad.Droid", RestaurantMenuHeaderViewHolder.class, __md_methods);
	}


	public RestaurantMenuHeaderViewHolder (android.view.View view)
	{
		super (view);
		if (getClass () == RestaurantMenuHeaderViewHolder.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuHeaderViewHolder, BiteSquad.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created lazily on first add; duplicates are kept as separate entries.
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
