/*
 * Hands an activity's resume and pause callbacks, plus a set of click handlers that take the
 * clicked View, to native methods bound in the Mono runtime. The static block registers the class
 * and its method table once, before any instance exists. Each constructor calls the superclass
 * first and then activates the managed peer with the same arguments. The public handlers do no
 * work on the Java side except call their native counterparts, so all behavior runs in managed
 * code. Objects added through monodroidAddReference stay reachable from this activity until
 * monodroidClearReferences runs.
 */
package weltatec;

import java.util.ArrayList;

public class RestaurantMenuActivity
	extends FullScreenActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		// Each entry names a native method, its JNI signature and how its handler is found; for
		// example "n_onPause:()V:GetOnPauseHandler" binds a void method with no arguments. The
		// click entries end in __export__ instead of a handler getter name. The trailing empty
		// string lets every entry end with a newline.
		__md_methods = 
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onPause:()V:GetOnPauseHandler\n" +
			"n_OnBackClicked:(Landroid/view/View;)V:__export__\n" +
			"n_OnShyHeaderBackgroundClicked:(Landroid/view/View;)V:__export__\n" +
			"n_OnMenuSectionHeadingClicked:(Landroid/view/View;)V:__export__\n" +
			"n_OnRestaurantInfoImageClicked:(Landroid/view/View;)V:__export__\n" +
			"n_OnEstimatedCompletedTimeClicked:(Landroid/view/View;)V:__export__\n" +
			"n_OnViewMoreMenusClicked:(Landroid/view/View;)V:__export__\n" +
			"n_OnMenuNameDropDownClicked:(Landroid/view/View;)V:__export__\n" +
			"n_OnMenuItemClicked:(Landroid/view/View;)V:__export__\n" +
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.RestaurantMenuActivity, BiteSquad.Droid", RestaurantMenuActivity.class, __md_methods);
	}


	public RestaurantMenuActivity ()
	{
		super ();
		// When a subclass is being constructed this test fails, and activation is left to that
		// subclass's own constructor.
		if (getClass () == RestaurantMenuActivity.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuActivity, BiteSquad.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public RestaurantMenuActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The type string "System.Int32, mscorlib" picks the managed constructor that takes one
		// integer; contentLayoutId travels boxed in the argument array.
		if (getClass () == RestaurantMenuActivity.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.RestaurantMenuActivity, BiteSquad.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	/**
	 * No superclass onResume call is made on the Java side; the native handler is the only work
	 * done here, and onPause below works the same way.
	 */
	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	public void onPause ()
	{
		n_onPause ();
	}

	private native void n_onPause ();


	/**
	 * Every click handler below has this shape: a public method taking the clicked View that
	 * passes it unchanged to the matching __export__ entry in the table.
	 */
	public void OnBackClicked (android.view.View view)
	{
		n_OnBackClicked (view);
	}

	private native void n_OnBackClicked (android.view.View view);


	public void OnShyHeaderBackgroundClicked (android.view.View view)
	{
		n_OnShyHeaderBackgroundClicked (view);
	}

	private native void n_OnShyHeaderBackgroundClicked (android.view.View view);


	public void OnMenuSectionHeadingClicked (android.view.View view)
	{
		n_OnMenuSectionHeadingClicked (view);
	}

	private native void n_OnMenuSectionHeadingClicked (android.view.View view);


	public void OnRestaurantInfoImageClicked (android.view.View view)
	{
		n_OnRestaurantInfoImageClicked (view);
	}

	private native void n_OnRestaurantInfoImageClicked (android.view.View view);


	public void OnEstimatedCompletedTimeClicked (android.view.View view)
	{
		n_OnEstimatedCompletedTimeClicked (view);
	}

	private native void n_OnEstimatedCompletedTimeClicked (android.view.View view);


	public void OnViewMoreMenusClicked (android.view.View view)
	{
		n_OnViewMoreMenusClicked (view);
	}

	private native void n_OnViewMoreMenusClicked (android.view.View view);


	public void OnMenuNameDropDownClicked (android.view.View view)
	{
		n_OnMenuNameDropDownClicked (view);
	}

	private native void n_OnMenuNameDropDownClicked (android.view.View view);


	public void OnMenuItemClicked (android.view.View view)
	{
		n_OnMenuItemClicked (view);
	}

	private native void n_OnMenuItemClicked (android.view.View view);

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first add, so an instance that never receives a reference
		// allocates nothing; adding the same object twice stores it twice.
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	/** @hide */
	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated for reuse, and calling this before any add does
		// nothing.
		if (refList != null)
			refList.clear ();
	}
}
