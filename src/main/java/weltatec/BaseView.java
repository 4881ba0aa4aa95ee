/*
 * Bridges a FrameLayout to its managed counterpart in the Mono runtime, with one constructor for
 * each of three FrameLayout constructor forms. Registration happens once, when the class loads.
 * Each constructor runs the superclass first and then activates the managed object, passing the
 * managed parameter types as a colon-separated signature along with the same arguments. refList
 * keeps the objects the managed side hands over reachable until it clears them.
 */
package weltatec;

import java.util.ArrayList;

/**
 * Java peer for the managed base of the app's views; it overrides nothing.
 */
public class BaseView
	extends android.widget.FrameLayout
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.BaseView, BiteSquad.Droid", BaseView.class, __md_methods);
	}


	public BaseView (android.content.Context context)
	{
		super (context);
		// Skipped for subclasses, so only an exact BaseView activates this managed type.
		if (getClass () == BaseView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.BaseView, BiteSquad.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	public BaseView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == BaseView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.BaseView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public BaseView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == BaseView.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.BaseView, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created on first use, so a view that is given no references keeps no list.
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
