/*
 * A view holder built on AppViewHolder, paired with a managed peer in the Mono runtime, with an
 * empty method table so only construction reaches managed code. The constructor activates the peer
 * when this exact class is instantiated, and the reference list holds objects the runtime adds
 * until it clears them.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantSearchAutocompleteView_AutocompleteHeaderNoQueryViewHolder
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
		// The "+" in the managed name marks a nested type, which the underscore in this Java class
		// name mirrors.
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantSearchAutocompleteView+AutocompleteHeaderNoQueryViewHolder, BiteSquad.Droid", RestaurantSearchAutocompleteView_AutocompleteHeaderNoQueryViewHolder.class, __md_methods);
	}


	public RestaurantSearchAutocompleteView_AutocompleteHeaderNoQueryViewHolder (android.view.View view)
	{
		super (view);
		if (getClass () == RestaurantSearchAutocompleteView_AutocompleteHeaderNoQueryViewHolder.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantSearchAutocompleteView+AutocompleteHeaderNoQueryViewHolder, BiteSquad.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
		}
	}

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocated on first add; clearing empties the list but keeps it allocated.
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
