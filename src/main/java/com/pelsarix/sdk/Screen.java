package com.pelsarix.sdk;

/**
 * The screens PagerSDKActivity can show; the name travels in its intent.
 */
enum Screen {
    ENCOUNTER_CREATION,
    ENCOUNTER,
    APPOINTMENT_HISTORY,
    ENCOUNTER_HISTORY,
    APPOINTMENT_DETAIL
}
