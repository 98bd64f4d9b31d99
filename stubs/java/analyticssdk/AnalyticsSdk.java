// Stand-in for the analytics SDK behind analytics.Analytics.sdk (a service SDK): a device id for this
// install and event tracking that only writes the event to the log.
package analyticssdk;

import android.util.Log;
import java.util.UUID;
import org.json.JSONObject;

public class AnalyticsSdk {
    private static AnalyticsSdk instance;

    private final String deviceId = UUID.randomUUID().toString();

    public static synchronized AnalyticsSdk sharedInstance() {
        if (instance == null) {
            instance = new AnalyticsSdk();
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void track(String eventName, JSONObject properties) {
        Log.d("AnalyticsSdk", eventName + " " + properties);
    }
}
