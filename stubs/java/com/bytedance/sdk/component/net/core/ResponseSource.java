// Stand-in for the ad SDK's response source type (not served); only used as a type.
package com.bytedance.sdk.component.net.core;

public class ResponseSource {
}
