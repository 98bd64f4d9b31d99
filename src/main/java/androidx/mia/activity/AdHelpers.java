/*
 * Logs one ads_reward Firebase event whose bundle holds the place id, the source's unit id taken
 * from unit.adPlaceId, and the reward text; unit must be non-null.
 */
package androidx.mia.activity;

import adconfig.AdConfig;
import android.os.Bundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import common.AppContextHolder;

// Ad helpers.
public class AdHelpers {
    // records the reward that a rewarded ad granted
    public static void logReward(String placeId, AdConfig unit, String rewardInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("place", placeId);
        bundle.putString("unit", unit.adPlaceId);
        bundle.putString("reward", rewardInfo);
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).logEvent("ads_reward", bundle);
    }
}
