/*
 * Forwards a single error callback, carrying the error object, to a native method so managed code
 * can handle permission request errors. Registration in the static initializer precedes any
 * construction. The reference list lets the managed side keep Java objects reachable until it
 * clears them.
 */
package mono.com.pager.sdk;

// Java peer of the PermissionRequestErrorListener; the callback is forwarded to its native counterpart.
public class PermissionRequestErrorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.PermissionRequestErrorListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onError:(Lcom/pelsarix/sdk/DexterError;)V:GetOnError_Lcom_pelsarix_sdk_DexterError_Handler:Com.Pager.Sdk.IPermissionRequestErrorListenerInvoker, PagerBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.IPermissionRequestErrorListenerImplementor, PagerBinding", PermissionRequestErrorListenerImplementor.class, __md_methods);
	}
	
	
	public PermissionRequestErrorListenerImplementor ()
	{
		super ();
		if (getClass () == PermissionRequestErrorListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Pager.Sdk.IPermissionRequestErrorListenerImplementor, PagerBinding", "", this, new java.lang.Object [] {  });
		}
	}

	public void onError(com.pelsarix.sdk.DexterError p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.pelsarix.sdk.DexterError p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, so an instance that never receives a reference allocates
	 * none. Duplicates are kept, with each add appending another entry.
	 */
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
