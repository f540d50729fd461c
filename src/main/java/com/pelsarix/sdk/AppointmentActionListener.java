package com.pelsarix.sdk;

/**
 * Implemented by the activity hosting the appointment screens.
 */
public interface AppointmentActionListener {

    /**
     * No encounter is open: one has to be created with this config.
     */
    void onActionCreateEncounter(EncounterConfig config);

    /**
     * The request went to the open encounter, which is shown next.
     */
    void onActionGoToEncounter(EncounterConfig config, Encounter encounter);
}
