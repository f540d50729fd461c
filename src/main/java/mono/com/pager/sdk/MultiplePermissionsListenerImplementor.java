/*
 * Lets managed code act as the Java listener for permission results. The class implements the
 * listener interface, and each of its two callbacks passes its arguments straight to a native
 * method. The static initializer registers the class with the Mono runtime, and the constructor
 * activates the matching managed object. The reference list keeps Java objects reachable on the
 * managed side's behalf. Registration runs once during class initialization, so it precedes the
 * first constructor call.
 */
package mono.com.pager.sdk;

/**
 * Java peer of the MultiplePermissionsListener, which has two methods.
 * Each callback is forwarded to its native counterpart.
 */
public class MultiplePermissionsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.MultiplePermissionsListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry holds four parts separated by colons: the native method
		// name, its JNI signature, the handler getter and the managed invoker type. The two
		// entries match the two native methods below, and the trailing empty string adds nothing.
		__md_methods = 
			"n_onPermissionRationaleShouldBeShown:(Ljava/util/List;Lcom/pelsarix/sdk/PermissionToken;)V:GetOnPermissionRationaleShouldBeShown_Ljava_util_List_Lcom_pelsarix_sdk_PermissionToken_Handler:Com.Pager.Sdk.IMultiplePermissionsListenerInvoker, PagerBinding\n" +
			"n_onPermissionsChecked:(Lcom/pelsarix/sdk/MultiplePermissionsReport;)V:GetOnPermissionsChecked_Lcom_pelsarix_sdk_MultiplePermissionsReport_Handler:Com.Pager.Sdk.IMultiplePermissionsListenerInvoker, PagerBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.IMultiplePermissionsListenerImplementor, PagerBinding", MultiplePermissionsListenerImplementor.class, __md_methods);
	}
	
	
	public MultiplePermissionsListenerImplementor ()
	{
		super ();
		// A subclass instance skips this activation, because the check compares against this exact
		// class.
		if (getClass () == MultiplePermissionsListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Pager.Sdk.IMultiplePermissionsListenerImplementor, PagerBinding", "", this, new java.lang.Object [] {  });
		}
	}

	public void onPermissionRationaleShouldBeShown(java.util.List p0, com.pelsarix.sdk.PermissionToken p1)
	{
		n_onPermissionRationaleShouldBeShown (p0, p1);
	}

	private native void n_onPermissionRationaleShouldBeShown (java.util.List p0, com.pelsarix.sdk.PermissionToken p1);


	public void onPermissionsChecked(com.pelsarix.sdk.MultiplePermissionsReport p0)
	{
		n_onPermissionsChecked (p0);
	}

	private native void n_onPermissionsChecked (com.pelsarix.sdk.MultiplePermissionsReport p0);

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
