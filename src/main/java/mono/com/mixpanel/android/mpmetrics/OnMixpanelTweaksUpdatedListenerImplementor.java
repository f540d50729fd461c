/*
 * A Mono for Android peer that lets a managed listener receive Mixpanel tweak updates. The static
 * block registers the class with the managed runtime, and the constructor activates the managed
 * counterpart. Each callback is passed to a native method bound by that registration.
 */
package mono.com.mixpanel.android.mpmetrics;

public class OnMixpanelTweaksUpdatedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.mixpanel.android.mpmetrics.OnMixpanelTweaksUpdatedListener
{
	/**
	 * Each entry gives a native method name, its JNI signature, the handler and the managed
	 * invoker type. Each entry ends with a newline.
	 */
	public static final String __md_methods = 
			"n_onMixpanelTweakUpdated:(Ljava/util/Set;)V:GetOnMixpanelTweakUpdated_Ljava_util_Set_Handler:Xam.Plugin.Mixpanel.Android.MPMetrics.IOnMixpanelTweaksUpdatedListenerInvoker, MixpanelBinding\n" +
			"";
	static {
		mono.android.Runtime.register ("Xam.Plugin.Mixpanel.Android.MPMetrics.IOnMixpanelTweaksUpdatedListenerImplementor, MixpanelBinding", OnMixpanelTweaksUpdatedListenerImplementor.class, __md_methods);
	}


	public OnMixpanelTweaksUpdatedListenerImplementor ()
	{
		super ();
		// Activation runs only for this exact class and is skipped for subclasses.
		if (getClass () == OnMixpanelTweaksUpdatedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Xam.Plugin.Mixpanel.Android.MPMetrics.IOnMixpanelTweaksUpdatedListenerImplementor, MixpanelBinding", "", this, new java.lang.Object[] {  });
	}


	public void onMixpanelTweakUpdated (java.util.Set p0)
	{
		n_onMixpanelTweakUpdated (p0);
	}

	private native void n_onMixpanelTweakUpdated (java.util.Set p0);

	/**
	 * Objects added here stay strongly reachable from this peer until monodroidClearReferences
	 * runs.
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
