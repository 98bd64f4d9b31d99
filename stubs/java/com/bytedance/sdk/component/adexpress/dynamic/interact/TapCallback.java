// Stand-in for the ad SDK's tap callback (not served).
package com.bytedance.sdk.component.adexpress.dynamic.interact;

public interface TapCallback {
    void onTap();
}
