/*
 * Carries the service ID, address and encounter context of a triage request as one immutable
 * value, which Gson serializes under the annotated names. create is just shorthand for the
 * constructor.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class TriageBody {
  @SerializedName("serviceId")
  public final String serviceId;
  @SerializedName("context")
  public final ContextBody.EncounterContextBody context;
  @SerializedName("address")
  public final AddressResponse address;

  /**
   * Serialized body for triage requests.
   * @param serviceId ID of the service.
   * @param address Location.
   * @param context Encounter context.
   */
  public TriageBody(String serviceId, AddressResponse address, ContextBody.EncounterContextBody context) {
    // The parameters run service, address, context, which differs from the field order. Callers
    // must follow the parameter order.
    this.serviceId = serviceId;
    this.address = address;
    this.context = context;
  }

  /**
   * Convenience factory.
   */
  public static TriageBody create(String serviceId, AddressResponse address, ContextBody.EncounterContextBody context) {
    return new TriageBody(serviceId, address, context);
  }

  public String serviceId() {
    return serviceId;
  }

  public AddressResponse address() {
    return address;
  }

  public ContextBody.EncounterContextBody context() {
    return context;
  }
}
