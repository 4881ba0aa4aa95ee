/*
 * Passes each new-feedback callback and its List argument to managed code via the Mono runtime.
 * The static block first registers the native method, and the constructor activates the managed
 * peer for direct instances.
 */
package mono.com.bugsee.library.feedback;

public class OnNewFeedbackListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.bugsee.library.feedback.OnNewFeedbackListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onNewFeedback:(Ljava/util/List;)V:GetOnNewFeedback_Ljava_util_List_Handler:Com.Bugsee.Library.Feedback.IOnNewFeedbackListenerInvoker, Bugsee.AndroidBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Bugsee.Library.Feedback.IOnNewFeedbackListenerImplementor, Bugsee.AndroidBindings", OnNewFeedbackListenerImplementor.class, __md_methods);
	}


	public OnNewFeedbackListenerImplementor ()
	{
		super ();
		if (this.getClass () == OnNewFeedbackListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Bugsee.Library.Feedback.IOnNewFeedbackListenerImplementor, Bugsee.AndroidBindings", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The raw List is forwarded as given, with no null check or copy here.
	 */
	public void onNewFeedback (java.util.List p0)
	{
		n_onNewFeedback (p0);
	}

	private native void n_onNewFeedback (java.util.List p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing when no reference was ever added, since the list is only created on the first
	 * add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
