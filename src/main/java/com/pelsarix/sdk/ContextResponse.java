/*
 * Holds the type, intent and notes of an encounter context in immutable fields. The no-argument
 * create() gives an instance whose three fields are all null.
 */
package com.pelsarix.sdk;

public final class ContextResponse {
  public final String intent;
  public final String type;
  public final String notes;

  public ContextResponse(String type, String intent, String notes) {
    this.type = type;
    this.intent = intent;
    this.notes = notes;
  }

  public static ContextResponse create() {
    return new ContextResponse(null, null, null);
  }

  public static ContextResponse create(String type, String intent, String notes) {
    return new ContextResponse(type, intent, notes);
  }

  public String intent() {
    return intent;
  }

  public String notes() {
    return notes;
  }

  public String type() {
    return type;
  }
}
