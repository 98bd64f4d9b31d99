/*
 * Holds one shared set of text values as fields of a single Kotlin object: error messages, log
 * prefixes, configuration keys, codec identifiers and format patterns. Each field is a @JvmField
 * var, so Java callers see it as a plain static field, and any caller can reassign it at runtime.
 * A read therefore returns whatever was last stored there, not necessarily the literal shown.
 */
package app.ads.config

/**
 * The object is created on first access, and every field starts out holding the literal written
 * beside it.
 */
object AdStrings {
    @JvmField var uiThreadCallerError = "The caller must not be called from the UI thread."
    @JvmField var timeZone = "TZ"
    @JvmField var onPageFinishedUrlPrefix = "onPageFinished: url="
    @JvmField var timeout = "timeout"
    @JvmField var gadsRequestIdInt32FlagName = "gads:request_id_int32:enabled"
    /**
     * This is a pattern for String.format with one integer argument; for example, a code of 3
     * gives "Internal error 3". Passing a non-integer for %d throws
     * IllegalFormatConversionException.
     */
    @JvmField var internalErrorFormat = "Internal error %d"
    @JvmField var sslRsaNullMd5Cipher = "SSL_RSA_WITH_NULL_MD5"
    @JvmField var pcmIntBigCodecId = "A_PCM/INT/BIG"
    @JvmField var newLine = "\n"
    /**
     * The name aside, the value is the ", Size: " separator, so text built with it reads as a size
     * label.
     */
    @JvmField var priceUrlSeparator = ", Size: "
    @JvmField var coroutineResumeBeforeInvokeError = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var encodedTilde = "%7E"
    @JvmField var setAdListenerUnsupportedError = "setAdListener is not supported in Ad Manager AdView returned by AdLoader."
    @JvmField var yes = "YES"
    @JvmField var ivRightBottom = "iv_right_bottom"
    @JvmField var rightContext = "context"
    @JvmField var replaceTmp = "replace_tmp"
    @JvmField var layerOtherSpaceClickableSwitch = "layer.other_space_clickable_switch"
    @JvmField var getAdFromCacheMessage = "Get ad from cache."
    @JvmField var psid = "psid"
    @JvmField var crashIgnoreEnabled = "CrashIgnoreEnabled"
    @JvmField var paidV2IdAndroid = "paidv2_id_android"
    @JvmField var data = "data"
    @JvmField var firebaseSessionsEnabled = "firebase_sessions_enabled"
    @JvmField var env = "env"
    @JvmField var publicVisibility = "PUBLIC"
    @JvmField var omTrackerLog = "OmTracker: activating OmSDK"
    @JvmField var initializer = "initializer"
    @JvmField var type = "type"
    @JvmField var undefinedAdapterPositionMessage = " undefined adapter position"
    @JvmField var dispatchers = "dispatchers"
    @JvmField var addAdEventPrefix = "Add AD event: {ad_sdk_name:"
    @JvmField var bold = "bold"
    @JvmField var size = "size"
    /**
     * Takes three arguments in this order: a boolean for %b, an integer for %d and any object for
     * %s, which is rendered through its toString.
     */
    @JvmField var eglChooseConfigFailedFormat = "eglChooseConfig failed: success=%b, numConfigs[0]=%d, configs[0]=%s"
    @JvmField var sandyBrown = "sandybrown"
    @JvmField var showCount = "show_count"
    @JvmField var mv = "mv"
    @JvmField var onHideView = "onHideView"
    @JvmField var showAtStart = "show_at_start"
    @JvmField var closeParen = ")"
    @JvmField var dbmAdPath = "/dbm/ad"
    @JvmField var code30001 = "30001"
    @JvmField var holderImage = "holderImage"
    @JvmField var viewableImpression = "ViewableImpression"
    @JvmField var threadPrefix = "Thread "
    @JvmField var closeBracket = "]"
    @JvmField var reportType = "reportType"
    @JvmField var dtsCodecId = "A_DTS"
}
