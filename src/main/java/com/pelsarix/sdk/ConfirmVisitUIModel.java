/*
 * Immutable values for the confirm visit summary screen, all kept as strings. date() turns the
 * stored visit time into a Date for display.
 */
package com.pelsarix.sdk;

import java.text.ParseException;
import java.util.Date;

public final class ConfirmVisitUIModel {
  public final String providerName;
  public final String providerSpeciality;
  public final String time;
  public final String inPersonConsultationCost;
  public final String phoneConsultationCost;
  public final String payment;
  public final String promotionCode;
  public final String organizationCode;

  /**
   * The parameter order differs from the field order. The phone cost comes before the in-person
   * cost, and visitDateTime is stored in time, so callers must pass arguments by position with
   * care.
   */
  public ConfirmVisitUIModel(String providerName, String providerSpeciality,
      String phoneConsultationCost, String inPersonConsultationCost, String visitDateTime,
      String payment, String promotionCode, String organizationCode) {
    this.providerName = providerName;
    this.providerSpeciality = providerSpeciality;
    this.phoneConsultationCost = phoneConsultationCost;
    this.inPersonConsultationCost = inPersonConsultationCost;
    this.time = visitDateTime;
    this.payment = payment;
    this.promotionCode = promotionCode;
    this.organizationCode = organizationCode;
  }

  /**
   * Parses time as year-month-day, a literal T, hours, minutes, seconds and milliseconds, then a
   * literal Z. A time that fails to parse yields null instead of an exception, so callers must
   * handle a null date.
   */
  public Date date() {
    try {
      return DateUtils.formatWith("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(time);
    } catch (ParseException e) {
      return null;
    }
  }

  public String inPersonConsultationCost() {
    return inPersonConsultationCost;
  }

  public String organizationCode() {
    return organizationCode;
  }

  public String payment() {
    return payment;
  }

  public String phoneConsultationCost() {
    return phoneConsultationCost;
  }

  public String promotionCode() {
    return promotionCode;
  }

  public String providerName() {
    return providerName;
  }

  public String providerSpeciality() {
    return providerSpeciality;
  }

  public String time() {
    return time;
  }
}
