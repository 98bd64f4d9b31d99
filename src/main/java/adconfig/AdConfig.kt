/*
 * Plain fields of one ad source; AdRequest loads the first source whose adStatus is 1.
 */
package adconfig

/** One ad source of a place: the network, the ad format and the network's unit id. */
class AdConfig {
    @JvmField var adStatus = 0
    @JvmField var adFormatType = ""
    @JvmField var adSourceName = ""
    // the network's unit id
    @JvmField var adPlaceId = ""
    @JvmField var adSize = ""
}
