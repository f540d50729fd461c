/*
 * A Mono for Android peer that routes Mixpanel "updates received" callbacks to a managed listener.
 * Loading the class registers its native method with the managed runtime, and construction
 * activates the managed counterpart. The callback itself is only a call into the native method.
 */
package mono.com.mixpanel.android.mpmetrics;

public class OnMixpanelUpdatesReceivedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.mixpanel.android.mpmetrics.OnMixpanelUpdatesReceivedListener
{
	/**
	 * One newline-ended entry names the native method, its JNI signature, the handler and the
	 * managed invoker type.
	 */
	public static final String __md_methods = 
			"n_onMixpanelUpdatesReceived:()V:GetOnMixpanelUpdatesReceivedHandler:Xam.Plugin.Mixpanel.Android.MPMetrics.IOnMixpanelUpdatesReceivedListenerInvoker, MixpanelBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Xam.Plugin.Mixpanel.Android.MPMetrics.IOnMixpanelUpdatesReceivedListenerImplementor, MixpanelBinding", OnMixpanelUpdatesReceivedListenerImplementor.class, __md_methods);
	}


	public OnMixpanelUpdatesReceivedListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class triggers activation, and subclasses skip it.
		if (getClass () == OnMixpanelUpdatesReceivedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Xam.Plugin.Mixpanel.Android.MPMetrics.IOnMixpanelUpdatesReceivedListenerImplementor, MixpanelBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMixpanelUpdatesReceived ()
	{
		n_onMixpanelUpdatesReceived ();
	}

	private native void n_onMixpanelUpdatesReceived ();

	/**
	 * Holds references added by the runtime so that they stay reachable until they are cleared.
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
