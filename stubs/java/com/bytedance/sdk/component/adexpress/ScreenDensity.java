// Stand-in for the ad SDK's screen-density helper (not served): the system display density.
package com.bytedance.sdk.component.adexpress;

import android.content.res.Resources;

public class ScreenDensity {
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
