/*
 * A custom view built on BaseView that also listens for view-tree scroll changes; its attach,
 * detach and scroll callbacks go straight to native methods bound in the Mono runtime.
 * Registration runs once when the class loads. Each of the three constructors mirrors a standard
 * Android view constructor, calls the superclass first and activates the managed peer with the
 * same arguments. Implementing the listener lets an instance be added to a ViewTreeObserver, which
 * calls onScrollChanged with no arguments. Objects added through monodroidAddReference stay
 * reachable until monodroidClearReferences runs.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantMenuSelector
	extends BaseView
	implements
		mono.android.IGCUserPeer,
		android.view.ViewTreeObserver.OnScrollChangedListener
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		// The scroll entry also names an interface invoker type, since onScrollChanged implements
		// ViewTreeObserver.OnScrollChangedListener rather than overriding a View method.
		__md_methods = 
			"n_onAttachedToWindow:()V:GetOnAttachedToWindowHandler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"n_onScrollChanged:()V:GetOnScrollChangedHandler:Android.Views.ViewTreeObserver/IOnScrollChangedListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantMenuSelector, BiteSquad.Droid", RestaurantMenuSelector.class, __md_methods);
	}


	public RestaurantMenuSelector (android.content.Context context)
	{
		super (context);
		// Activation runs only for this exact class; a subclass constructor activates its own
		// managed type.
		if (getClass () == RestaurantMenuSelector.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuSelector, BiteSquad.Droid", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
		}
	}


	public RestaurantMenuSelector (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == RestaurantMenuSelector.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuSelector, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
		}
	}


	public RestaurantMenuSelector (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == RestaurantMenuSelector.class) {
			// Parameter types are joined with colons in the same order as the argument array:
			// context, attrs, then defStyleAttr.
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuSelector, BiteSquad.Droid", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
		}
	}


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


	/**
	 * The callback carries no scroll position, so the native handler has to read any offsets from
	 * the views itself.
	 */
	public void onScrollChanged ()
	{
		n_onScrollChanged ();
	}

	private native void n_onScrollChanged ();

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
