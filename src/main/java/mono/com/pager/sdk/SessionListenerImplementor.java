/*
 * Delivers session events to managed code. Creating and updating an encounter pass both the
 * session and the encounter, while an invalid session passes only the session. Each call goes
 * directly to its native method. The static initializer registers the three-entry method table
 * with the Mono runtime, after which the constructor activates the managed peer of each new
 * instance.
 */
package mono.com.pager.sdk;

/**
 * Java peer of the SessionListener, which has three methods.
 * Each callback is forwarded to its native counterpart.
 */
public class SessionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.SessionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry's JNI signature must match the native declaration of the same name below. For
		// example, (Lcom/pelsarix/sdk/PagerSession;Lcom/pelsarix/sdk/Encounter;)V means two object
		// arguments and no return value.
		__md_methods = 
			"n_onCreateEncounter:(Lcom/pelsarix/sdk/PagerSession;Lcom/pelsarix/sdk/Encounter;)V:GetOnCreateEncounter_Lcom_pelsarix_sdk_PagerSession_Lcom_pelsarix_sdk_Encounter_Handler:Com.Pager.Sdk.ISessionListenerInvoker, PagerBinding\n" +
			"n_onSessionInvalid:(Lcom/pelsarix/sdk/PagerSession;)V:GetOnSessionInvalid_Lcom_pelsarix_sdk_PagerSession_Handler:Com.Pager.Sdk.ISessionListenerInvoker, PagerBinding\n" +
			"n_onUpdateEncounter:(Lcom/pelsarix/sdk/PagerSession;Lcom/pelsarix/sdk/Encounter;)V:GetOnUpdateEncounter_Lcom_pelsarix_sdk_PagerSession_Lcom_pelsarix_sdk_Encounter_Handler:Com.Pager.Sdk.ISessionListenerInvoker, PagerBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.ISessionListenerImplementor, PagerBinding", SessionListenerImplementor.class, __md_methods);
	}
	
	
	public SessionListenerImplementor ()
	{
		super ();
		if (getClass () == SessionListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Pager.Sdk.ISessionListenerImplementor, PagerBinding", "", this, new java.lang.Object [] {  });
		}
	}

	public void onCreateEncounter(com.pelsarix.sdk.PagerSession p0, com.pelsarix.sdk.Encounter p1)
	{
		n_onCreateEncounter (p0, p1);
	}

	private native void n_onCreateEncounter (com.pelsarix.sdk.PagerSession p0, com.pelsarix.sdk.Encounter p1);


	/**
	 * The session argument is passed through unchanged, null included, because no check happens on
	 * the Java side.
	 */
	public void onSessionInvalid(com.pelsarix.sdk.PagerSession p0)
	{
		n_onSessionInvalid (p0);
	}

	private native void n_onSessionInvalid (com.pelsarix.sdk.PagerSession p0);


	public void onUpdateEncounter(com.pelsarix.sdk.PagerSession p0, com.pelsarix.sdk.Encounter p1)
	{
		n_onUpdateEncounter (p0, p1);
	}

	private native void n_onUpdateEncounter (com.pelsarix.sdk.PagerSession p0, com.pelsarix.sdk.Encounter p1);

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
