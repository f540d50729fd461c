/*
 * Android application object that passes its onCreate and Google Play task-completion callbacks
 * straight to native methods, which are registered through the __md_methods table. It also holds a
 * list of objects it has been asked to keep.
 */
package co.com.evvaza.sura;

public class MainApp
	extends android.app.Application
	implements
		mono.android.IGCUserPeer,
		com.google.android.gms.tasks.OnCompleteListener
{
	public static final String __md_methods;
	static {
		// Each newline-separated entry pairs a native method name and its JNI signature with a
		// handler name. The onComplete entry also names its invoker type and assembly.
		__md_methods = 
			"n_onCreate:()V:GetOnCreateHandler\n" +
			"n_onComplete:(Lcom/google/android/gms/tasks/Task;)V:GetOnComplete_Lcom_google_android_gms_tasks_Task_Handler:Android.Gms.Tasks.IOnCompleteListenerInvoker, Xamarin.GooglePlayServices.Tasks\n" +
			"";
	}


	public MainApp ()
	{
		super ();
		mono.MonoPackageManager.setContext (this);
	}


	public void onCreate ()
	{
		n_onCreate ();
	}

	private native void n_onCreate ();


	public void onComplete (com.google.android.gms.tasks.Task p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (com.google.android.gms.tasks.Task p0);

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use. Each added object stays strongly reachable until
	 * monodroidClearReferences empties the list, and clearing before any add does nothing.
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
