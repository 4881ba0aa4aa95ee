/*
 * Forwards each log entry from the Java log listener to managed code. The class and its native
 * method are registered in the static block, construction activates the managed peer for direct
 * instances, and onLog passes the entry on unchanged.
 */
package mono.com.bugsee.library.logs;

public class LogListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.bugsee.library.logs.LogListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLog:(Lcom/bugsee/library/logs/BugseeLog;)V:GetOnLog_Lcom_bugsee_library_logs_BugseeLog_Handler:Com.Bugsee.Library.Logs.ILogListenerInvoker, Bugsee.AndroidBindings\n" +
			"";
		// Registration runs once when the class is initialized, before any instance can call the
		// native method.
		mono.android.Runtime.register ("Com.Bugsee.Library.Logs.ILogListenerImplementor, Bugsee.AndroidBindings", LogListenerImplementor.class, __md_methods);
	}


	public LogListenerImplementor ()
	{
		super ();
		if (this.getClass () == LogListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Bugsee.Library.Logs.ILogListenerImplementor, Bugsee.AndroidBindings", "", this, new java.lang.Object[] {  });
	}


	public void onLog (com.bugsee.library.logs.BugseeLog p0)
	{
		n_onLog (p0);
	}

	private native void n_onLog (com.bugsee.library.logs.BugseeLog p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
