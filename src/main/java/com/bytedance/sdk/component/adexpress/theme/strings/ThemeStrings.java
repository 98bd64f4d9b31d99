/*
 * Shared string literals: short keys, user-facing and error messages, type names, and fragments
 * meant to be joined with other text. The fields are public static but not final, so any code can
 * reassign them at runtime. Readers then see the current value rather than an inlined constant.
 */
package com.bytedance.sdk.component.adexpress.theme.strings;

public class ThemeStrings {
    /**
     * Short identifiers like this one have an exact spelling, including case and underscores, that
     * matters wherever they are compared.
     */
    public static String videoWidthKey = "videoWidth";
    public static String requestIdKey = "req_id";
    /**
     * This holds the literal text of a getter call form, angle brackets and ellipsis included, as
     * plain text rather than code.
     */
    public static String moduleDataGetterText = "<get-moduleData>(...)";
    /**
     * It starts with a closing and ends with an opening parenthesis, so it only reads correctly
     * between two other values.
     */
    public static String closeRegionSizeErrorSuffix = ") that doesn't allow the close region to appear within the max allowed size (";
    public static String groupType = "GROUP";
    /**
     * It ends in '=' and leaves an open parenthesis unclosed; closeParen holds the matching ')'.
     */
    public static String designTargetPrefix = "DivKitDesign(target=";
    public static String environmentConfigKey = "environmentConfiguration";
    public static String signalsBundleFailureMessage = "Failed to get signals bundle";
    public static String applicationContextGetterText = "getApplicationContext(...)";
    public static String muteButtonViewName = "muteButtonView";
    public static String noneValue = "none";
    public static String positiveButtonTextResIdKey = "POSITIVE_BUTTON_TEXT_RES_ID_KEY";
    public static String envKey = "env";
    public static String durationKey = "duration";
    public static String tryExceptionFailedMessage = "try exc failed";
    public static String byteStringType = "BYTE_STRING";
    public static String shkTextKey = "shk_text_s";
    public static String controlNoFunctionsMessage = "Control does not have functions";
    public static String audioMpegMimeType = "audio/mpeg";
    public static String doubleListPackedType = "DOUBLE_LIST_PACKED";
    public static String encodedConstant = "QzY2MDM=";
    public static String nameNullMessage = "name == null";
    public static String myTargetInitMessage = "MyTarget initialization";
    public static String osVersionKey = "osVersion";
    public static String vastWrapperTimeoutMessage = "Timeout of VAST URI provided in Wrapper element, or of VAST URI provided in a subsequent Wrapper element. (URI was either unavailable or reached a timeout as defined by the video player.)";
    public static String bottomKey = "bottom";
    public static String closeParen = ")";
    public static String rewardedAdUnitIdMessage = "Ad unit ID should not be null for rewarded video ad.";
    public static String additionUnsupportedMessage = "This type of addition operation is not supported";
    public static String reportRequestConfigPrefix = "ReportRequestConfig{mLocationTracking=";
    public static String gmsAdsDbPackage = "com.google.android.gms.ads.db";
    public static String timeProviderContainerKey = "timeProviderContainer";
    public static String keyName = "key";
    /**
     * The trailing comma and space let a detail be appended directly.
     */
    public static String syntaxErrorPrefix = "syntax error, ";
    public static String smartModeStatusKey = "SmartModeStatus";
    public static String expiredEventParamsKey = "expired_event_params";
    public static String backgroundEngagementFlag = "measurement.client.sessions.enable_fix_background_engagement";
    public static String mraidExpandOrientationMessage = "Unable to set MRAID expand orientation to 'none'; expected passed in Activity Context.";
    public static String exoRedirKey = "exo_redir";
    /**
     * This key is hyphenated, unlike the underscore keys above, so its spelling must be copied
     * exactly.
     */
    public static String lastUsedDateKey = "last-used-date";
}
