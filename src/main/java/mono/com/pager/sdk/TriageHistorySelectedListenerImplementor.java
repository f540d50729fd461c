/*
 * Passes a selection from a triage history, given as three strings, to a native method so managed
 * code can respond. The static initializer registers the class and its one-entry method table with
 * the Mono runtime. The constructor activates the managed peer only for this exact class.
 */
package mono.com.pager.sdk;

/**
 * Java peer of the TriageHistorySelectedListener, which has one method
 */
public class TriageHistorySelectedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.TriageHistorySelectedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSelected:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V:GetOnSelected_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Handler:Com.Pager.Sdk.ITriageHistorySelectedListenerInvoker, PagerBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.ITriageHistorySelectedListenerImplementor, PagerBinding", TriageHistorySelectedListenerImplementor.class, __md_methods);
	}
	
	
	public TriageHistorySelectedListenerImplementor ()
	{
		super ();
		if (getClass () == TriageHistorySelectedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Pager.Sdk.ITriageHistorySelectedListenerImplementor, PagerBinding", "", this, new java.lang.Object [] {  });
	}

	public void onSelected(java.lang.String p0, java.lang.String p1, java.lang.String p2)
	{
		// The three strings are forwarded in the same order and unchanged, null included.
		n_onSelected (p0, p1, p2);
	}

	private native void n_onSelected (java.lang.String p0, java.lang.String p1, java.lang.String p2);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing does nothing when no reference was ever added, since the list is then still
		// null.
		if (refList != null)
			refList.clear ();
	}
}
