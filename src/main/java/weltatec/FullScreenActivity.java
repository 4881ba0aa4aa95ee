/*
 * Bridges a ComponentActivity to its managed counterpart in the Mono runtime. The no-argument
 * constructor is the one Android uses to instantiate an activity, and the second passes a content
 * layout id on to ComponentActivity. Each activates the managed object after the superclass
 * constructor, and only for exact instances.
 */
package weltatec;

import java.util.ArrayList;

/**
 * Java peer for the managed full-screen activity that the app's screens extend; it overrides nothing.
 */
public class FullScreenActivity
	extends androidx.activity.ComponentActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	private ArrayList refList;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("BiteSquad.Droid.FullScreenActivity, BiteSquad.Droid", FullScreenActivity.class, __md_methods);
	}


	public FullScreenActivity ()
	{
		super ();
		if (getClass () == FullScreenActivity.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.FullScreenActivity, BiteSquad.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public FullScreenActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == FullScreenActivity.class) {
			mono.android.TypeManager.Activate ("BiteSquad.Droid.FullScreenActivity, BiteSquad.Droid", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	/** @hide */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		// Each added object stays reachable from this activity until monodroidClearReferences
		// empties the list.
		refList.add (obj);
	}

	/** @hide */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
