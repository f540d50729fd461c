package com.pelsarix.sdk;

/**
 * A single abstract method, so a lambda can implement it.
 */
public interface TriageHistorySelectedListener {
  /**
   * Called once an encounter has been selected from the triage history.
   * @param encounterId Selected encounter ID.
   * @param ehrId Selected encounter EHR ID.
   * @param ehrContext Encounter context.
   */
  void onSelected(String encounterId, String ehrId, String ehrContext);
}
