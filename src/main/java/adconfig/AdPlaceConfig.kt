/*
 * Plain mutable fields of one place; AdManager reads adStatus, cacheCount and adSources from them,
 * and tagFor builds log tags.
 */
package adconfig

/** One ad place of the ads config (the parser fills it): its settings and its ad sources. */
class AdPlaceConfig {
    @JvmField var adPlaceId = ""
    /**
     * Only 1 counts as enabled in AdManager.isAdPlaceEnabled.
     */
    @JvmField var adStatus = 0
    @JvmField var adStyle = 0
    /**
     * Above 0, AdManager loads the enabled place at start and again after each ad shown in a
     * container.
     */
    @JvmField var cacheCount = 0
    @JvmField var priorMode = 0
    @JvmField var limit = 0
    // seconds of the full-screen ad's countdown
    @JvmField var showTime = 0
    // height of the skip label, in dp
    @JvmField var showCloseSize = 0
    // colour of the skip label
    @JvmField var backgroundColor = ""
    // 1: back closes the full-screen ad
    @JvmField var isBack = 0
    @JvmField var place = ""
    @JvmField var refreshTime = 0
    @JvmField var adSources: List<AdConfig> = emptyList()

    /**
     * tagFor("home") gives "[home]"; a null place gives "[null]".
     */
    companion object {
        /** The log tag of a place. */
        @JvmStatic
        fun tagFor(place: String?): String = "[$place]"
    }
}
