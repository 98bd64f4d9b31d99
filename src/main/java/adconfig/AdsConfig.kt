/*
 * The parsed ads config: AdManager exposes only the ads list as its places and looks up bidding
 * places in bidAds by id.
 */
package adconfig

/** The whole ads config: the places ("ads", and "bid_ads" for bidding) and the app settings. */
class AdsConfig {
    var ads: List<AdPlaceConfig> = emptyList()
    var bidAds: List<AdPlaceConfig> = emptyList()
    var adsIntervals = 0
    var defaultCredits = 0
    var aiFriendCredits = 0
    var aiFriendShow = 0
    var rewardCredits = 0
    var freeContext = 0
    var adsStartSession = 0
    var subPromote = 0
    var subDefault = ""
    var subList: List<String> = emptyList()
    var queryTimeout = 0
    var minVersion = 0
    var suggestVersion = 0
    var maxClick = 0
    // the content ads config (JSON)
    var adsConfig = ""
}
