package us.zoom.video_sdk;

import android.content.Context;
import android.content.Intent;

/** Intent helpers. */
public class IntentUtils {
    /** Starts the activity; false when it could not be started. */
    public static boolean startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
