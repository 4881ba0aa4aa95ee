/*
 * A custom view built on BaseView that overrides no callbacks; its empty method table means only
 * construction reaches the managed peer in the Mono runtime. Registration happens once when the
 * class loads. Each of the three constructors mirrors a standard Android view constructor, calls
 * the superclass first, and activates the peer only when this exact class is instantiated. The
 * reference list keeps runtime-added objects reachable until cleared.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantSearchAutocompleteDoSearchView
	extends BaseView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		// Empty: no method of this class is bound to a native handler.
		__md_methods = 
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantSearchAutocompleteDoSearchView, BiteSquad.Droid", RestaurantSearchAutocompleteDoSearchView.class, __md_methods);
	}


	public RestaurantSearchAutocompleteDoSearchView (android.content.Context context)
	{
		super (context);
		// Activation passes the same context the superclass received, tagged with its managed type
		// name.
		if (getClass () == RestaurantSearchAutocompleteDoSearchView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantSearchAutocompleteDoSearchView, BiteSquad.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	public RestaurantSearchAutocompleteDoSearchView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == RestaurantSearchAutocompleteDoSearchView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantSearchAutocompleteDoSearchView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public RestaurantSearchAutocompleteDoSearchView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == RestaurantSearchAutocompleteDoSearchView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantSearchAutocompleteDoSearchView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first add; a null field just means nothing was ever added.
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
