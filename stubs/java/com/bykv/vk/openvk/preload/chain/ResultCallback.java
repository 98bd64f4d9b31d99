// Stand-in for the ad SDK's preload chain callback (not served).
package com.bykv.vk.openvk.preload.chain;

public interface ResultCallback<OUT> {
    Object apply(OUT value);
}
