/*
 * Reports socket connection state changes to managed code through six callbacks without arguments:
 * connecting, connected, connection error, time-out, disconnected and reconnected. Each public
 * method calls its native counterpart immediately, so any ordering between these events comes from
 * the caller, not from this class. Registration with the Mono runtime happens once in the static
 * initializer. Each construction of this exact class activates its managed peer.
 */
package mono.com.pager.sdk;

/**
 * Java peer of the SocketClient.ConnectionListener, which has six methods.
 * Each callback is forwarded to its native counterpart.
 */
public class SocketClient_ConnectionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.pelsarix.sdk.SocketClient.ConnectionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// All six entries share the signature ()V, meaning no arguments and a void return, and
		// they name the same invoker type. Only the method name and the handler getter differ.
		__md_methods = 
			"n_onConnected:()V:GetOnConnectedHandler:Com.Pager.Sdk.ISocketClientConnectionListenerInvoker, PagerBinding\n" +
			"n_onConnecting:()V:GetOnConnectingHandler:Com.Pager.Sdk.ISocketClientConnectionListenerInvoker, PagerBinding\n" +
			"n_onConnectionError:()V:GetOnConnectionErrorHandler:Com.Pager.Sdk.ISocketClientConnectionListenerInvoker, PagerBinding\n" +
			"n_onConnectionTimeOut:()V:GetOnConnectionTimeOutHandler:Com.Pager.Sdk.ISocketClientConnectionListenerInvoker, PagerBinding\n" +
			"n_onDisconnected:()V:GetOnDisconnectedHandler:Com.Pager.Sdk.ISocketClientConnectionListenerInvoker, PagerBinding\n" +
			"n_onReconnected:()V:GetOnReconnectedHandler:Com.Pager.Sdk.ISocketClientConnectionListenerInvoker, PagerBinding\n" +
			"";
		mono.android.Runtime.register ("Com.Pager.Sdk.ISocketClientConnectionListenerImplementor, PagerBinding", SocketClient_ConnectionListenerImplementor.class, __md_methods);
	}
	
	
	public SocketClient_ConnectionListenerImplementor ()
	{
		super ();
		if (getClass () == SocketClient_ConnectionListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Pager.Sdk.ISocketClientConnectionListenerImplementor, PagerBinding", "", this, new java.lang.Object [] {  });
		}
	}

	public void onConnected()
	{
		n_onConnected ();
	}

	private native void n_onConnected ();


	public void onConnecting()
	{
		n_onConnecting ();
	}

	private native void n_onConnecting ();


	public void onConnectionError()
	{
		n_onConnectionError ();
	}

	private native void n_onConnectionError ();


	public void onConnectionTimeOut()
	{
		n_onConnectionTimeOut ();
	}

	private native void n_onConnectionTimeOut ();


	public void onDisconnected()
	{
		n_onDisconnected ();
	}

	private native void n_onDisconnected ();


	public void onReconnected()
	{
		n_onReconnected ();
	}

	private native void n_onReconnected ();

	private java.util.ArrayList refList;
	/**
	 * Objects added here stay reachable through this instance until monodroidClearReferences runs.
	 * That call empties the list but keeps it for reuse.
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
