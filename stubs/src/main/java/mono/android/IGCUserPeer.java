package mono.android;

/** Stand-in for Xamarin.Android's marker of Java peers whose references the runtime manages. */
public interface IGCUserPeer {
  void monodroidAddReference(Object obj);

  void monodroidClearReferences();
}
