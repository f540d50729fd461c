/*
 * Lists the states an encounter screen can be in as a sealed hierarchy, so a when expression over
 * it can be exhaustive. Only Chat carries data, namely whether input is enabled, and every state
 * overrides toString to give a readable name.
 */
package com.pelsarix.sdk

internal sealed class PagerEncounterState {
    object Loading : PagerEncounterState() {
        override fun toString(): String = "Loading"
    }

    object Pending : PagerEncounterState() {
        override fun toString(): String = "Pending"
    }

    object WaitingRoom : PagerEncounterState() {
        override fun toString(): String = "WaitingRoom"
    }

    data class Chat(val inputEnabled: Boolean) : PagerEncounterState() {
        override fun toString(): String = "Chat (Input enabled: $inputEnabled)"
    }

    object Closed : PagerEncounterState() {
        override fun toString(): String = "Closed"
    }

    object Error : PagerEncounterState() {
        override fun toString(): String = "Error"
    }
}
