// Stand-in for the ad SDK's preload chain context (not served): only its fallback wrapper is used.
package com.bykv.vk.openvk.preload.chain;

public class ChainContext {
    public static class FallbackException extends RuntimeException {
        public FallbackException(Throwable cause) {
            super(cause);
        }
    }
}
