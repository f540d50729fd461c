/*
 * Forwards a click carrying a single string to a native method, letting managed code act as the
 * URL widget's listener. Class initialization registers the one-entry method table with the Mono
 * runtime before the constructor can activate the managed peer.
 */
package mono.com.pager.sdk;

/**
 * Java peer of the UrlWidgetListener, which has one method
 */
public class UrlWidgetListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.UrlWidgetListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onClick:(Ljava/lang/String;)V:GetOnClick_Ljava_lang_String_Handler:Com.Pager.Sdk.IUrlWidgetListenerInvoker, PagerBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.IUrlWidgetListenerImplementor, PagerBinding", UrlWidgetListenerImplementor.class, __md_methods);
	}
	
	
	public UrlWidgetListenerImplementor ()
	{
		super ();
		// A subclass instance skips activation here.
		if (getClass () == UrlWidgetListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Pager.Sdk.IUrlWidgetListenerImplementor, PagerBinding", "", this, new java.lang.Object [] {  });
	}

	public void onClick(java.lang.String p0)
	{
		n_onClick (p0);
	}

	private native void n_onClick (java.lang.String p0);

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
