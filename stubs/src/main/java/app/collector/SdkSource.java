package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): the platform the SDK is driven from. */
public enum SdkSource {
  Flutter
}
