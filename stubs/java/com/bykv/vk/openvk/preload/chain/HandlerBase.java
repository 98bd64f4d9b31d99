// Stand-in for the ad SDK's preload chain step (not served).
package com.bykv.vk.openvk.preload.chain;

public abstract class HandlerBase<IN, OUT> {
    public abstract Object execute(ResultCallback<OUT> callback, IN input);
}
