/*
 * Static lookup from a pager teleconsult disposition to the status shown in chat, grouping several
 * dispositions under one status; for example, PATIENT_WAITING and SCHEDULED both give ACCEPTED.
 */
package com.pelsarix.sdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TeleconsultMapper {

    /**
     * Instantiation throws, so callers use the static members.
     */
    public TeleconsultMapper() {
        throw new AssertionError("No instances here.");
    }

    /**
     * Read-only view; calling put on it throws UnsupportedOperationException.
     */
    public static Map<PagerTeleconsultDisposition, TeleconsultStatus> map = Collections.unmodifiableMap(
            new HashMap<PagerTeleconsultDisposition, TeleconsultStatus>() {
                {
                    put(PagerTeleconsultDisposition.COMPLETING_PAPERWORK, TeleconsultStatus.ACCEPTED);
                    put(PagerTeleconsultDisposition.PATIENT_WAITING, TeleconsultStatus.ACCEPTED);
                    put(PagerTeleconsultDisposition.SCHEDULED, TeleconsultStatus.ACCEPTED);
                    put(PagerTeleconsultDisposition.DELETED, TeleconsultStatus.CANCELED);
                    put(PagerTeleconsultDisposition.MEMBER_CANCELED, TeleconsultStatus.CANCELED);
                    put(PagerTeleconsultDisposition.CHARTING_COMPLETE, TeleconsultStatus.COMPLETED);
                    put(PagerTeleconsultDisposition.EXTERNAL_ERROR, TeleconsultStatus.ERROR);
                    put(PagerTeleconsultDisposition.CHARTING_PENDING, TeleconsultStatus.IN_PROGRESS);
                    put(PagerTeleconsultDisposition.PATIENT_RECONNECTING, TeleconsultStatus.IN_PROGRESS);
                    put(PagerTeleconsultDisposition.TELECONSULT_IN_PROGRESS, TeleconsultStatus.IN_PROGRESS);
                }
            });

    /**
     * Returns null for any disposition without an entry, including null, so callers must handle a
     * missing status.
     */
    public static TeleconsultStatus statusByDisposition(PagerTeleconsultDisposition disposition) {
        return map.get(disposition);
    }
}
