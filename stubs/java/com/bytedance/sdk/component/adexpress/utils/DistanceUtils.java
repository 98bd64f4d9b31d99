// Stand-in for the ad SDK's distance helper (not served): pixels to dp at the given density.
package com.bytedance.sdk.component.adexpress.utils;

public class DistanceUtils {
    public static int toDp(float density, float px) {
        return Math.round(px / density);
    }
}
