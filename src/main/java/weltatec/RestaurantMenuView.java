/*
 * A custom view built on BaseView whose attach-to-window and detach-from-window callbacks are
 * handed to native methods bound in the Mono runtime. The static block registers the class with a
 * two-entry method table when it loads. Each of the three constructors mirrors a standard Android
 * view constructor, calls the superclass first, and activates the managed peer only when this
 * exact class is instantiated. The reference list keeps objects added by the runtime reachable
 * from this view until cleared.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantMenuView
	extends BaseView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		__md_methods = 
			"n_onAttachedToWindow:()V:GetOnAttachedToWindowHandler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantMenuView, BiteSquad.Droid", RestaurantMenuView.class, __md_methods);
	}


	public RestaurantMenuView (android.content.Context context)
	{
		super (context);
		if (getClass () == RestaurantMenuView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuView, BiteSquad.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	public RestaurantMenuView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == RestaurantMenuView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public RestaurantMenuView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == RestaurantMenuView.class) {
			// The colon-separated type list must line up with the argument array so the managed
			// constructor with matching parameters is chosen.
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


	/**
	 * No superclass call is made on the Java side here or in onDetachedFromWindow; only the native
	 * handler runs.
	 */
	public void onAttachedToWindow ()
	{
		n_onAttachedToWindow ();
	}

	private native void n_onAttachedToWindow ();


	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocated on first add, so views that never get a reference carry only a null field.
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
