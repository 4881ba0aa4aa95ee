/*
 * Bridges the Java listener callback for browser-switch results into the Mono runtime. The static
 * block registers the class and its one native method, the constructor activates the managed peer,
 * and onBrowserSwitchResult forwards its three arguments to native code. refList lets the runtime
 * pin Java objects to this instance.
 */
package mono.com.braintreepayments.browserswitch;

public class BrowserSwitchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.braintreepayments.browserswitch.BrowserSwitchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds the native name, JNI signature, managed handler getter and invoker
		// type, separated by colons and ending in a newline.
		__md_methods = 
			"n_onBrowserSwitchResult:(ILcom/braintreepayments/browserswitch/BrowserSwitchResult;Landroid/net/Uri;)V:GetOnBrowserSwitchResult_ILcom_braintreepayments_browserswitch_BrowserSwitchResult_Landroid_net_Uri_Handler:Com.Braintreepayments.Browserswitch.IBrowserSwitchListenerInvoker, BraintreeBrowserSwitch.Droid\n" +
			"";
		mono.android.Runtime.register ("Com.Braintreepayments.Browserswitch.IBrowserSwitchListenerImplementor, BraintreeBrowserSwitch.Droid", BrowserSwitchListenerImplementor.class, __md_methods);
	}


	public BrowserSwitchListenerImplementor ()
	{
		super ();
		// Only an exact instance activates here; a subclass's constructor skips this call.
		if (this.getClass () == BrowserSwitchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Braintreepayments.Browserswitch.IBrowserSwitchListenerImplementor, BraintreeBrowserSwitch.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onBrowserSwitchResult (int p0, com.braintreepayments.browserswitch.BrowserSwitchResult p1, android.net.Uri p2)
	{
		n_onBrowserSwitchResult (p0, p1, p2);
	}

	private native void n_onBrowserSwitchResult (int p0, com.braintreepayments.browserswitch.BrowserSwitchResult p1, android.net.Uri p2);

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
