/*
 * Receives authentication-failure and error callbacks from the Java side and hands each to a
 * native method, so managed code can serve as the listener. The static initializer registers the
 * class and its method table with the Mono runtime before any instance exists. The constructor
 * then activates the managed peer.
 */
package mono.com.pager.sdk;

/**
 * Java peer of the Pager.ErrorListener, which has two methods.
 * Each callback is forwarded to its native counterpart.
 */
public class Pager_ErrorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.Pager.ErrorListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAuthenticationFailed:()V:GetOnAuthenticationFailedHandler:Com.Pager.Sdk.Pager/IErrorListenerInvoker, PagerBinding\n" +
			"n_onError:(Ljava/lang/Throwable;)V:GetOnError_Ljava_lang_Throwable_Handler:Com.Pager.Sdk.Pager/IErrorListenerInvoker, PagerBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.Pager+IErrorListenerImplementor, PagerBinding", Pager_ErrorListenerImplementor.class, __md_methods);
	}
	
	
	public Pager_ErrorListenerImplementor ()
	{
		super ();
		// The exact-class check skips activation when a subclass is being constructed. The empty
		// signature and empty argument array select a constructor with no parameters.
		if (getClass () == Pager_ErrorListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Pager.Sdk.Pager+IErrorListenerImplementor, PagerBinding", "", this, new java.lang.Object [] {  });
		}
	}

	public void onAuthenticationFailed()
	{
		n_onAuthenticationFailed ();
	}

	private native void n_onAuthenticationFailed ();


	public void onError(java.lang.Throwable p0)
	{
		n_onError (p0);
	}

	private native void n_onError (java.lang.Throwable p0);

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
