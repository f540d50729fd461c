/*
 * Immutable row model for the triage history list. mapFrom flattens a TriageHistoryResponse and a
 * caller-supplied patient id into six strings. shortDate turns the stored timestamp into a medium
 * display date, or an empty string when the text does not match the expected pattern.
 */
package com.pelsarix.sdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TriageHistoryUIModel {
  public final String avatar;
  public final String date;
  public final String id;
  public final String name;
  public final String visitId;
  public final String patientId;

  public TriageHistoryUIModel(String id, String date, String name, String avatar, String visitId, String patientId) {
    this.id = id;
    this.date = date;
    this.name = name;
    this.avatar = avatar;
    this.visitId = visitId;
    this.patientId = patientId;
  }

  public static TriageHistoryUIModel create(
      String id, String date, String name, String avatar, String visitId, String patientId
  ) {
    return new TriageHistoryUIModel(id, date, name, avatar, visitId, patientId);
  }

  /**
   * When the response has no first participant, the name becomes "" and the avatar null, and the
   * list row then shows a default name and a neutral avatar; a missing visit leaves visitId null.
   */
  public static TriageHistoryUIModel mapFrom(TriageHistoryResponse item, String patientId) {
    return create(
        item.id(),
        item.createdAt(),
        item.firstParticipant() == null ? "" : item.firstParticipant().displayName(),
        item.firstParticipant() == null ? null : item.firstParticipant().avatar(),
        item.visit() != null ? item.visit().id() : null,
        patientId
    );
  }

  public String avatar() {
    return this.avatar;
  }

  public String date() {
    return this.date;
  }

  public String id() {
    return this.id;
  }

  public String name() {
    return this.name;
  }

  public String patientId() {
    return this.patientId;
  }

  /**
   * The pattern treats the trailing Z as a literal and needs three millisecond digits, so a
   * timestamp without milliseconds throws ParseException and the method returns "".
   */
  public String shortDate() {
    try {
      SimpleDateFormat formatter = DateUtils.formatWith("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
      Date parsedDate = formatter.parse(date);

      return LocalDateUtils.dateMedium(parsedDate);
    } catch (ParseException ex) {
      return "";
    }
  }

  public String visitId() {
    return this.visitId;
  }
}
