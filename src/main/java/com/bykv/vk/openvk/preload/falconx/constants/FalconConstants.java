/*
 * Holds unrelated string values that read as keys, message fragments, class and method names, and
 * one regular expression; every field is static but not final, so any code can reassign it and
 * later readers see the new value.
 */
package com.bykv.vk.openvk.preload.falconx.constants;

public class FalconConstants {
    public static String deviceModel = "LM-X220QMA";
    public static String languageJapanese = "JAPANESE";
    public static String fullScreenVideoListenerClass = "com.bytedance.sdk.openadsdk.IFullScreenVideoAdInteractionListener";
    public static String bitmapNullMessage = "Bitmap must not be null";
    public static String canvasKey = "canvas";
    public static String rowSpanKey = "rowSpan";
    public static String tickMarkInactiveStyleKey = "tick_mark_inactive_style";
    /**
     * The %s placeholder takes one argument when filled with String.format.
     */
    public static String workerForegroundMessage = "Worker was marked important (%s) but did not provide ForegroundInfo";
    /**
     * Begins with a comma and space so it can follow earlier text when concatenated.
     */
    public static String deviceIdSuffix = ", deviceId=";
    public static String endcardCreativeKey = "endcard_creative";
    public static String itKey = "it";
    public static String chaCha20Poly1305KeyType = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";
    public static String sdkAdapterReporterKey = "sdkAdapterReporter";
    /**
     * Ends with "String: " so the rejected value can be appended directly.
     */
    public static String progressionValidationMessage = "Validation fail - progression event - progression02: Cannot contain other characters than A-z, 0-9, -_., ()!?. String: ";
    public static String propertyParameterKey = "PROPERTY_PARAMETER";
    public static String toIndexFromIndexMessage = "toIndex < fromIndex";
    /**
     * Ends with "= " so a value can be appended after it.
     */
    public static String domainTryingLogPrefix = "tryGetDomainFromCdn() >>> start isTrying = ";
    public static String excludingKey = "excluding";
    public static String callerContextKey = "callerContext";
    public static String viewKey = "view";
    public static String newAttributesKey = "newAttributes";
    public static String adUrlListKey = "ad_url_list";
    /**
     * Holds the same "it" value as itKey.
     */
    public static String itAlias = "it";
    public static String engineKey = "engine";
    public static String sensorKey = "sensor";
    public static String closedByUserKey = "closedByUser";
    public static String customCertificatesProviderKey = "customCertificatesProvider";
    public static String getColorBlueMethod = "getColorBlue";
    public static String startImpressionKey = "start_impression";
    public static String classNameHint = ": make sure class name exists";
    /**
     * Matches ISO 8601 durations: "-PT1.5S" matches with "-" as the sign group and "1.5" in the
     * seconds group; M before T means months, after T minutes; every part is optional, so "P"
     * alone also matches.
     */
    public static String durationPattern = "^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?$";
    public static String bitwiseAndKey = "BITWISE_AND";
    public static String rssKey = "rss";
    /**
     * Leading and trailing spaces let it sit between a field name and the list of known fields.
     */
    public static String unknownFieldSuffix = " not found. Known fields are ";
    public static String dataKey = "data";
    public static String jsonPutErrorMessage = "JSONException during JSONObject.put for name [";
    public static String lumaMatteMessage = "Unsupported matte type: Luma";
    public static String jsonDecodeErrorMessage = "Could not decode json";
    public static String pixelYDimensionKey = "PixelYDimension";
    public static String removePreviousBannerRunnableKey = "removePreviousBannerRunnable";
    public static String nameKey = "name";
    public static String pingSuffix = " ping";
    public static String mediaAdViewKey = "myoffer_media_ad_view";
    public static String endcardLoadFinishKey = "endcard_load_finish";
}
