package com.pelsarix.sdk;

/**
 * Implemented by the host activity of the appointment screens to go on to an encounter.
 */
interface AppointmentActionListener {
    void onActionCreateEncounter(EncounterConfig encounterConfig);

    void onActionGoToEncounter(EncounterConfig encounterConfig, Encounter encounter);
}
