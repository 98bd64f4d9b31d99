// Stand-in for Flurry Analytics (a service SDK, not served): logEvent only writes the event to the log.
package com.flurry.android;

import android.util.Log;
import java.util.Map;

public class FlurryAgent {
    /**
     * Returns nothing here, whereas Flurry's logEvent returns an event record status.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d("FlurryAgent", eventId + " " + parameters);
    }
}
