/*
 * A custom view built on BaseView with no overridden callbacks, so only construction reaches its
 * managed peer in the Mono runtime. Loading the class registers it with an empty method table.
 * Each of the three constructors calls the superclass first, then activates the peer with the same
 * arguments when this exact class is the one being built. Objects added through
 * monodroidAddReference stay reachable until monodroidClearReferences runs.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantSearchAutocompleteNoneView
	extends BaseView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		// Nothing is listed, so no Java call on this class is routed to a native handler.
		__md_methods = 
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantSearchAutocompleteNoneView, BiteSquad.Droid", RestaurantSearchAutocompleteNoneView.class, __md_methods);
	}


	public RestaurantSearchAutocompleteNoneView (android.content.Context context)
	{
		super (context);
		// A subclass skips activation here so that it can activate its own managed type.
		if (getClass () == RestaurantSearchAutocompleteNoneView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantSearchAutocompleteNoneView, BiteSquad.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	public RestaurantSearchAutocompleteNoneView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == RestaurantSearchAutocompleteNoneView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantSearchAutocompleteNoneView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public RestaurantSearchAutocompleteNoneView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == RestaurantSearchAutocompleteNoneView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantSearchAutocompleteNoneView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created lazily; adding the same object twice keeps two entries.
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
