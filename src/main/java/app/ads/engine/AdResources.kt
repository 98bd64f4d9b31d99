/*
 * Keeps a second shared table of string values on one Kotlin object: keys, log messages, a URI
 * scheme, a charset name, colour names and expression texts. Its @JvmField var fields appear to
 * Java as mutable static fields. Several values repeat, either across fields here or in the other
 * string object. Each field is stored and reassigned on its own, so changing one copy leaves the
 * others as they were.
 */
package app.ads.engine

object AdResources {
    @JvmField var bitrateKey = "bitrate"
    @JvmField var telScheme = "tel:"
    @JvmField var qReportType = "Q"
    /**
     * emptyString, emptyString2 and emptyString3 are three separate fields that start with the
     * same value, and reassigning one does not change the other two.
     */
    @JvmField var emptyString = ""
    @JvmField var nativeVideoError = "NativeAdEngine: Video error"
    @JvmField var emptyString2 = ""
    @JvmField var typeArgumentsSerializers = "typeArgumentsSerializers"
    @JvmField var channel = "channel"
    @JvmField var tye = "TYE"
    @JvmField var whiteSmoke = "whitesmoke"
    @JvmField var motionScene = "MotionScene"
    @JvmField var localExtras = "localExtras"
    @JvmField var titleClickAction = "title_click_action"
    @JvmField var gmsAdsPackage = "com.google.android.gms.ads"
    @JvmField var setInType = "setInType"
    @JvmField var missingPlacementIdError = "Failed to request ad. PlacementID is null or empty."
    @JvmField var obfuscatedMemberName = "zzay"
    @JvmField var connectivityService = "connectivity"
    @JvmField var renderingStart = "renderingStart"
    @JvmField var phone = "phone"
    @JvmField var regionOutsideMatrixError = "The region must fit inside the matrix"
    @JvmField var kMutableProperty2 = "KMutableProperty2"
    @JvmField var timestampKey = "#time"
    @JvmField var charsCanBeInsertedExpression = "charsCanBeInsertedStringBuilder.toString()"
    @JvmField var networkAdUnit = "networkAdUnit"
    @JvmField var renderProcessGoneMessage = "UnityAds SDK WebView render process gone with following reason : "
    @JvmField var byteStringIoExceptionSuffix = " to a ByteString threw an IOException (should never happen)."
    @JvmField var reward = "reward"
    @JvmField var superConstructor = "superConstructor"
    @JvmField var apps = "apps"
    @JvmField var emptyString3 = ""
    @JvmField var activeStateKey = "active"
    @JvmField var lemur = "lemur"
    @JvmField var wb = "WB"
    @JvmField var thisReceiver = "<this>"
    /**
     * This is a standard algorithm name that MessageDigest.getInstance accepts, and the digest it
     * produces is 16 bytes long.
     */
    @JvmField var md5 = "MD5"
    /**
     * This is a standard charset name that Charset.forName and String(bytes, charsetName) accept;
     * it maps each byte to one char in the range 0 to 255.
     */
    @JvmField var latin1CharsetName = "ISO-8859-1"
    @JvmField var remoteConfigMergeError = "Unable to merge remote config. appId"
    @JvmField var urlSeparator = ", url="
    @JvmField var getContextExpression = "getContext(...)"
    @JvmField var deletedMessages = "deleted_messages"
    @JvmField var msSuffix = "ms"
    @JvmField var items = "items"
    @JvmField var name = "name"
    @JvmField var bindServiceFailedMessage = "Failed to bind to the service."
    @JvmField var body = "body"
    @JvmField var zero = "0"
    @JvmField var adNoAutoCloseMessage = "NativeAdEngine: Ad shouldn't close automatically."
    @JvmField var percentDownloaded = "percent_downloaded"
    @JvmField var lowercaseO = "o"
    /**
     * It holds the same text as AdStrings.coroutineResumeBeforeInvokeError but is a separate
     * field, so a change must be made to each one.
     */
    @JvmField var coroutineResumeBeforeInvokeError = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var unknownValue = "unknown"
    @JvmField var priceSeparator = "', price="
    @JvmField var bgBlack = "bg_black"
    @JvmField var serverTimestampKey = "server_ts"
    @JvmField var hak = "hak"
    @JvmField var margins = "margins"
    @JvmField var colon = ":"
    @JvmField var uiElementsCreator = "uiElementsCreator"
}
