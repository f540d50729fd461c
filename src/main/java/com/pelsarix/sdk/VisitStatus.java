/*
 * Maps the integer status codes a visit carries to named constants, with none (-1) as the
 * fallback.
 */
package com.pelsarix.sdk;

public enum VisitStatus {
  StatusInProgress(0),
  StatusCompleted(1),
  StatusScheduled(2),
  StatusCanceledByPatient(3),
  StatusCanceledByDoctor(4),
  StatusDeclined(5),
  StatusRequested(6),
  StatusOnTheWay(7),
  StatusAccepted(8),
  StatusExpired(9),
  none(-1);

  /**
   * Scans the constants in declaration order and returns the first whose statusLevel equals value;
   * from(7) gives StatusOnTheWay, while from(42) finds no match and returns none.
   */
  public static VisitStatus from(final int value) {
    VisitStatus visitStatus = none;
    for (VisitStatus candidateVisitStatus: VisitStatus.values()) {
      if (value == candidateVisitStatus.statusLevel()) {
        visitStatus = candidateVisitStatus;
        break;
      }
    }
    return visitStatus;
  }

  public final int statusLevel;

  VisitStatus(final int statusLevel) {
    this.statusLevel = statusLevel;
  }

  public int statusLevel() {
    return statusLevel;
  }
}
