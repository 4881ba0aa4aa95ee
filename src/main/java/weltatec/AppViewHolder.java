/*
 * Bridges a RecyclerView view holder to its managed counterpart in the Mono runtime. The static
 * block registers the class when it loads, and the constructor activates the managed object after
 * the superclass is built. refList keeps the objects the managed side adds reachable for as long
 * as this holder is.
 */
package weltatec;

import java.util.ArrayList;

/**
 * Java peer for the managed base of the app's list view holders; it overrides nothing.
 */
public class AppViewHolder
	extends androidx.recyclerview.widget.RecyclerView.ViewHolder
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.AppViewHolder, BiteSquad.Droid", AppViewHolder.class, __md_methods);
	}


	public AppViewHolder (android.view.View view)
	{
		super (view);
		// Skipped for subclasses, so only an exact AppViewHolder activates this managed type.
		if (getClass () == AppViewHolder.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.AppViewHolder, BiteSquad.Droid", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
