/*
 * Bridges a Java listener that receives JSON data and a BranchError to a managed .NET
 * implementation. Registration at class load binds n_onDataFetched to the managed invoker, and
 * onDataFetched passes the JSONObject and the error through in the same order.
 */
package mono.io.branch.referral;

import io.branch.referral.ServerRequestGetLATD;

public class ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		ServerRequestGetLATD.BranchLastAttributedTouchDataListener
{
	public static final String __md_methods;
	static {
		// This entry differs from the other data-fetched listener only in its first parameter
		// type, org.json.JSONObject, and that type also appears in the handler name.
		__md_methods = 
			"n_onDataFetched:(Lorg/json/JSONObject;Lio/branch/referral/BranchError;)V:GetOnDataFetched_Lorg_json_JSONObject_Lio_branch_referral_BranchError_Handler:IO.Branch.Referral.ServerRequestGetLATD/IBranchLastAttributedTouchDataListenerInvoker, BranchSDK.Droid\n" +
			"";
		mono.android.Runtime.register ("IO.Branch.Referral.ServerRequestGetLATD+IBranchLastAttributedTouchDataListenerImplementor, BranchSDK.Droid", ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor.class, __md_methods);
	}

	public ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor ()
	{
		super ();
		if (getClass () == ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor.class) {
			mono.android.TypeManager.Activate ("IO.Branch.Referral.ServerRequestGetLATD+IBranchLastAttributedTouchDataListenerImplementor, BranchSDK.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public void onDataFetched (org.json.JSONObject data, io.branch.referral.BranchError error)
	{
		n_onDataFetched (data, error);
	}

	private native void n_onDataFetched (org.json.JSONObject data, io.branch.referral.BranchError error);

	/**
	 * Created on the first add, it holds strong references that keep those objects from Java
	 * garbage collection until monodroidClearReferences runs.
	 */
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
