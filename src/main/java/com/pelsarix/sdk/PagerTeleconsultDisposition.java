package com.pelsarix.sdk;

/**
 * The disposition states of a teleconsult.
 */
public enum PagerTeleconsultDisposition {
  COMPLETING_PAPERWORK("completing_paperwork"),
  PATIENT_WAITING("patient_waiting"),
  SCHEDULED("scheduled"),
  DELETED("deleted"),
  MEMBER_CANCELED("member_canceled"),
  CHARTING_COMPLETE("charting_complete"),
  EXTERNAL_ERROR("external_error"),
  CHARTING_PENDING("charting_pending"),
  PATIENT_RECONNECTING("patient_reconnecting"),
  /**
   * Keys match the constant names in lower case except for this one, whose key differs. Map server
   * values through key, not name() or valueOf.
   */
  TELECONSULT_IN_PROGRESS("visit_in_progress");

  /**
   * The key for this disposition
   */
  public final String key;

  /**
   * Creates a new instance of this disposition
   *
   * @param key The key for this disposition
   */
  PagerTeleconsultDisposition(String key) {
    this.key = key;
  }

  /**
   * Gets the key for this disposition
   *
   * @return The key for this disposition
   */
  public String key() {
    return key;
  }
}
