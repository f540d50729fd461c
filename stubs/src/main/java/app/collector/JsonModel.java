package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): a model the SDK writes as JSON. */
public abstract class JsonModel {
  public abstract String toJson();
}
