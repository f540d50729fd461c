/*
 * Tests PagerMessage.from, which turns a push Intent into a typed PagerNotification by reading a
 * JSON string from its json extra. The type field selects the notification class, and the payload
 * fills its fields. Intents that lack the extra, hold invalid JSON, name an unknown type or have
 * no payload are refused with INVALID_PUSH_NOTIFICATION.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerMessageTest {

    @Test
    public void pushIntentsBecomeTheNotificationTheirTypeNames() {
        Intent context = new Intent().putExtra("json",
                "{\"type\":\"encounter_context\",\"payload\":{\"intent\":\"chat\",\"type\":\"follow_up\",\"notes\":\"call back\"}}");
        Intent reminder = new Intent().putExtra("json",
                "{\"type\":\"appointment_reminder\",\"payload\":{\"appointmentId\":\"appt-42\"}}");

        // The encounter_context payload maps intent, type and notes to encounterIntent,
        // encounterType and encounterNotes.
        PagerPushNotificationEncounterContext encounterContext =
                (PagerPushNotificationEncounterContext) PagerMessage.from(context);
        PagerNotification appointmentReminder = PagerMessage.from(reminder);

        assertEquals(PagerNotification.Type.ENCOUNTER_CONTEXT, encounterContext.type());
        assertEquals("chat", encounterContext.encounterIntent());
        assertEquals("follow_up", encounterContext.encounterType());
        assertEquals("call back", encounterContext.encounterNotes());
        assertEquals(PagerNotification.Type.APPOINTMENT_REMINDER, appointmentReminder.type());
        assertEquals("appt-42", ((PagerPushNotificationAppointmentReminder) appointmentReminder).appointmentId());
    }

    @Test
    public void pushesThatAreNotPagerNotificationsAreRejected() {
        assertInvalid(new Intent());
        assertInvalid(new Intent().putExtra("other", "x"));
        assertInvalid(new Intent().putExtra("json", "not json"));
        assertInvalid(new Intent().putExtra("json", "{\"type\":\"marketing\",\"payload\":{}}"));
        // A known type without a payload is refused too.
        assertInvalid(new Intent().putExtra("json", "{\"type\":\"appointment_reminder\"}"));
    }

    private static void assertInvalid(Intent intent) {
        // fail sits inside the try but throws an AssertionError, which the PagerException catch
        // does not take, so an accepted intent still fails the test.
        try {
            PagerMessage.from(intent);
            fail("accepted " + intent.getExtras());
        } catch (PagerException e) {
            assertEquals(PagerError.INVALID_PUSH_NOTIFICATION, e.error());
        }
    }
}
