/*
 * Bridges a Java listener that receives a BranchCPID result and a BranchError to a managed .NET
 * implementation. The static block registers n_onDataFetched with the Mono runtime, the
 * constructor activates the managed peer, and onDataFetched forwards both arguments in one call.
 */
package mono.io.branch.referral;

import io.branch.referral.ServerRequestGetCPID;

public class ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		ServerRequestGetCPID.BranchCrossPlatformIdListener
{
	public static final String __md_methods;
	static {
		// The signature lists two object parameters, BranchCPID then BranchError, and a void
		// result; this order must match n_onDataFetched's declaration.
		__md_methods = 
			"n_onDataFetched:(Lio/branch/referral/util/BranchCPID;Lio/branch/referral/BranchError;)V:GetOnDataFetched_Lio_branch_referral_util_BranchCPID_Lio_branch_referral_BranchError_Handler:IO.Branch.Referral.ServerRequestGetCPID/IBranchCrossPlatformIdListenerInvoker, BranchSDK.Droid\n" +
			"";
		mono.android.Runtime.register ("IO.Branch.Referral.ServerRequestGetCPID+IBranchCrossPlatformIdListenerImplementor, BranchSDK.Droid", ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor.class, __md_methods);
	}

	public ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor ()
	{
		super ();
		// Comparing getClass with this exact class keeps a Java subclass from activating the base
		// managed type.
		if (getClass () == ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor.class) {
			mono.android.TypeManager.Activate ("IO.Branch.Referral.ServerRequestGetCPID+IBranchCrossPlatformIdListenerImplementor, BranchSDK.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * Both arguments pass through without checks.
	 */
	public void onDataFetched (io.branch.referral.util.BranchCPID cpid, io.branch.referral.BranchError error)
	{
		n_onDataFetched (cpid, error);
	}

	private native void n_onDataFetched (io.branch.referral.util.BranchCPID cpid, io.branch.referral.BranchError error);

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
