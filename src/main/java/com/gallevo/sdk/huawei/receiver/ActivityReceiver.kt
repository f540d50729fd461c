/*
 * Receives HMS activity-identification broadcasts, turns the recognised activities into a JSON
 * array string and rebroadcasts it to HmsActivityReceiver together with the response's elapsed
 * time. Nothing is sent when the context is null, when the intent carries no identification data,
 * or when parsing gives a null response.
 */
package com.gallevo.sdk.huawei.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.huawei.hms.location.ActivityIdentificationData
import com.huawei.hms.location.ActivityIdentificationResponse
import com.gallevo.sdk.data.RecognizedActivity
import com.gallevo.sdk.receiver.HmsActivityReceiver

class ActivityReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null
            && ActivityIdentificationResponse.containDataFromIntent(intent)
        ) {
            /**
             * The method getDataFromIntent allows you to get the data from the intent.
             */
            val activityIdentificationResponse =
                ActivityIdentificationResponse.getDataFromIntent(intent)

            activityIdentificationResponse?.run {
                val recognisedActivity = RecognizedActivity()
                // The JSON string is stored in the activity field of a new RecognizedActivity,
                // which becomes the payload of the local broadcast.
                recognisedActivity.activity = activitiesToJson(activityIdentificationDatas)

                val localIntent = Intent(context, HmsActivityReceiver::class.java)
                localIntent.putExtra(
                    "recognizedActivity",
                    recognisedActivity as Parcelable
                )
                localIntent.putExtra(
                    "elapsedTimeMillis",
                    elapsedTimeFromReboot
                )
                context.sendBroadcast(localIntent)
            }
        }
    }

    /**
     * Builds a source marker object and then one object per activity. For example, one activity of
     * type 7 with possibility 80 gives [{"source" : "hms"},{"type":7,"confidence":80}].
     */
    private fun activitiesToJson(activities: List<ActivityIdentificationData>): String {
        // An empty list returns a bare empty array, without the source marker.
        if (activities.isEmpty()) {
            return "[]"
        }

        // The capacity is only a size hint: 30 characters per activity, plus 19 for the source
        // marker with its comma, plus 2 for the brackets. The builder still grows if the text is
        // longer.
        val buffer =
            StringBuilder(
                activities.size * 30 +
                        19 +
                        2
            )

        buffer.append('[').append("{\"source\" : \"hms\"},")

        for (activity in activities) {
            buffer.append("{\"type\":")
                .append(activity.identificationActivity)
                .append(",\"confidence\":")
                .append(activity.possibility)
                .append("},")
        }

        // replacing the last , added by the above loop with ]
        buffer.setCharAt(buffer.length - 1, ']')
        val activityString = buffer.toString()
        return activityString
    }
}
