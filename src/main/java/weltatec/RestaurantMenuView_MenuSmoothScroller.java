/*
 * A LinearSmoothScroller from AndroidX RecyclerView whose two scroll calculations are supplied by
 * native methods bound in the Mono runtime. RecyclerView asks calculateDyToMakeVisible for the
 * vertical offset that brings a target view on screen and calculateTimeForScrolling for how long a
 * pixel distance should take; both results pass back unchanged.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantMenuView_MenuSmoothScroller
	extends androidx.recyclerview.widget.LinearSmoothScroller
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		__md_methods = 
			"n_calculateDyToMakeVisible:(Landroid/view/View;I)I:GetCalculateDyToMakeVisible_Landroid_view_View_IHandler\n" +
			"n_calculateTimeForScrolling:(I)I:GetCalculateTimeForScrolling_IHandler\n" +
			"";
		// The "+" in the managed name marks a nested type, which the underscore in this Java class
		// name mirrors.
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantMenuView+MenuSmoothScroller, BiteSquad.Droid", RestaurantMenuView_MenuSmoothScroller.class, __md_methods);
	}


	public RestaurantMenuView_MenuSmoothScroller (android.content.Context context)
	{
		super (context);
		if (getClass () == RestaurantMenuView_MenuSmoothScroller.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuView+MenuSmoothScroller, BiteSquad.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	/**
	 * snapPreference holds one of LinearSmoothScroller's constants: SNAP_TO_START (-1),
	 * SNAP_TO_END (1) or SNAP_TO_ANY (0).
	 */
	public int calculateDyToMakeVisible (android.view.View view, int snapPreference)
	{
		return n_calculateDyToMakeVisible (view, snapPreference);
	}

	private native int n_calculateDyToMakeVisible (android.view.View view, int snapPreference);


	/**
	 * Under the LinearSmoothScroller contract, distance is in pixels and the result is a duration
	 * in milliseconds.
	 */
	public int calculateTimeForScrolling (int distance)
	{
		return n_calculateTimeForScrolling (distance);
	}

	private native int n_calculateTimeForScrolling (int distance);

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
