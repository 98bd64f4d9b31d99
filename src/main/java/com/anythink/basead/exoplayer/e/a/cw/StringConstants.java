/*
 * Holds shared text literals as public static String fields that other code reads directly,
 * without creating an instance. The fields are not final, so each holds whatever was last
 * assigned, and a reassignment is seen by every later reader. The fields are independent of one
 * another, and each serves on its own as a key, label, format pattern, prefix or message fragment.
 */
package com.anythink.basead.exoplayer.e.a.cw;

public class StringConstants {
    public static String urlDebug = "urlDebug";
    public static String playGoogle = "play.google";
    /**
     * Starts with a comma and space so it can be appended after other text, for example "x" + code
     * + 5 gives "x, code=5".
     */
    public static String code = ", code=";
    public static String transactionScope = "transaction_scope";
    public static String myTargetContentProvider = "com.my.target.mytargetcontentprovider";
    public static String scaleType = "scaleType";
    public static String firebaseMessagingTag = "FirebaseMessaging";
    public static String apply = "apply";
    public static String enhance = "enhance";
    public static String slice = "slice";
    public static String clientId = "client_id";
    /**
     * The trailing space separates this prefix from whatever is appended after it.
     */
    public static String restoreSaveStatePrefix = "restoreSaveState: re-attaching retained ";
    public static String showAnchorPage = "show_anchor_page";
    public static String underscore = "_";
    public static String extraJson = "extra_json";
    public static String unterminatedComment = "Unterminated comment";
    public static String appInstanceId = "app_instance_id";
    public static String len = "len";
    public static String background = "background";
    /**
     * A String.format pattern that prints an uppercase hex number zero-padded to at least four
     * digits, then a colon, so 255 gives "00FF:".
     */
    public static String hexPrefixFormat = "%04X:";
    public static String multiAssertion = "multiAssertion";
    /**
     * Four spaces, one indentation unit.
     */
    public static String indent = "    ";
    public static String trackInactiveStyle = "track_inactive_style";
    public static String wildcard = "*";
    public static String targetBytes = "targetBytes";
    public static String alignmentVertical = "alignment_vertical";
    public static String encodedValue = "d7YRusR2mxxBt1bBYjK2gXVvJl/MfqFw2IiZZVeFOFqksQBErGXLOKgf56kYtWpK";
    public static String env = "env";
    public static String fontFamily = "font-family";
    public static String interstitialLoadingLayout = "interstitial_loading_layout";
    /**
     * A key prefix that needs a suffix appended, so prefix + "abc" gives "key_last_click_ms_abc".
     */
    public static String lastClickMsKeyPrefix = "key_last_click_ms_";
    public static String support = "support";
    /**
     * The brace is left open, so the remaining text must be appended to make it complete.
     */
    public static String sequentialExecutorWorkerPrefix = "SequentialExecutorWorker{running=";
    public static String empty = "";
    public static String mediatedImagesExtractor = "mediatedImagesExtractor";
    /**
     * Ends with a colon and space, ready for an ID to be appended.
     */
    public static String sameGameIdMessage = "the same Game ID: ";
    public static String fieldOrMethodFirstParameterType = "fieldOrMethod.parameterTypes[0]";
    public static String clientTypeAndroid = "CLIENT_TYPE_ANDROID";
    public static String tenjinGoogleInstallReferrer = "tenjinGoogleInstallReferrer";
    public static String processInfoError = "Error while constructing process info";
    public static String headers = "headers";
}
