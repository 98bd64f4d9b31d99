/*
 * Turns a JSON config string into an AdsConfig by walking the "ads" and "bid_ads" arrays through
 * parseAdPlace, which builds each place's source list through parseAdSource. Scalar settings are
 * read with optInt or optString, and those with a fallback get that value when their key is
 * missing. Each level catches its own exceptions, prints them and returns the object as far as it
 * was filled, so a bad entry becomes a partly set item in its list instead of aborting the whole
 * parse. The methods keep no shared state, so they can be called in any order.
 */
package app.config2

import adconfig.AdConfig
import adconfig.AdsConfig
import adconfig.AdPlaceConfig

import java.util.ArrayList

import org.json.JSONObject

class AdConfigParser {

    companion object {

        @JvmStatic
        fun parseAdConfig(jsonStr: String?): AdsConfig {
            val adsConfig = AdsConfig()
            // If the JSONObject constructor rejects jsonStr, none of the fields below are assigned
            // here. If a later step throws, the assignments made before it are kept.
            try {
                val configObj = JSONObject(jsonStr)
                val adConfigs = ArrayList<AdPlaceConfig>()
                val adsArr = configObj.optJSONArray("ads")
                if (adsArr != null && adsArr.length() > 0) {
                    val len = adsArr.length()
                    for (i in 0 until len) {
                        // optJSONObject gives null for an entry that is not an object.
                        // parseAdPlace then fails on its !! and returns an unset AdPlaceConfig,
                        // which is still added here, so the list keeps one item per array entry.
                        val adPlace = parseAdPlace(adsArr.optJSONObject(i))
                        adConfigs.add(adPlace)
                    }
                }
                // The lists are always assigned, even when the array is missing or empty, as long
                // as parsing reaches this line.
                adsConfig.ads = adConfigs

                var bidAdConfigs = ArrayList<AdPlaceConfig>()
                val bidAdArr = configObj.optJSONArray("bid_ads")
                if (bidAdArr != null && bidAdArr.length() > 0) {
                    val len = bidAdArr.length()
                    for (i in 0 until len) {
                        val adPlace = parseAdPlace(bidAdArr.optJSONObject(i))
                        bidAdConfigs.add(adPlace)
                    }
                }
                adsConfig.bidAds = bidAdConfigs

                // Each fallback applies only when the key is absent or cannot be read as a number.
                // For example, JSON without "ads_intervals" yields 2, and "ads_intervals":"5"
                // yields 5.
                adsConfig.adsIntervals = configObj.optInt("ads_intervals", 2)
                adsConfig.defaultCredits = configObj.optInt("default_credits", 10)
                adsConfig.aiFriendCredits = configObj.optInt("aifriend_credits", 0)
                adsConfig.aiFriendShow = configObj.optInt("aifriend_show", 0)
                adsConfig.rewardCredits = configObj.optInt("reward_credits", 3)
                adsConfig.freeContext = configObj.optInt("free_context", 2)
                adsConfig.adsStartSession = configObj.optInt("ads_start_session", 2)

                adsConfig.subPromote = configObj.optInt("sub_promote", 0)
                adsConfig.subDefault = configObj.optString("sub_default", "")
                val subList = ArrayList<String>()
                val subArray = configObj.optJSONArray("sub_list")
                if (subArray != null && subArray.length() > 0) {
                    val len = subArray.length()
                    for (i in 0 until len) {
                        // optString converts non-string entries to text, so a numeric entry 7
                        // becomes "7".
                        subList.add(subArray.optString(i))
                    }
                }
                adsConfig.subList = subList

                adsConfig.queryTimeout = configObj.optInt("query_timeout", 90)
                adsConfig.minVersion = configObj.optInt("min_version",110)
                adsConfig.suggestVersion = configObj.optInt("suggest_version",110)
                adsConfig.maxClick = configObj.optInt("max_click",10)

                adsConfig.adsConfig = configObj.optString("ads_config")

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return adsConfig
        }

        @JvmStatic
        fun parseAdPlace(adPlaceObj: JSONObject?): AdPlaceConfig {
            val adPlaceConfig = AdPlaceConfig()
            try {
                // The !! turns a null adPlaceObj into a NullPointerException caught below, so the
                // caller still gets an AdPlaceConfig back, just with nothing set.
                adPlaceConfig.adPlaceId = adPlaceObj!!.optString("adPlaceID")
                adPlaceConfig.adStatus = adPlaceObj.optInt("adStatus")
                adPlaceConfig.adStyle = adPlaceObj.optInt("adStyle", 5)
                adPlaceConfig.cacheCount = adPlaceObj.optInt("cacheCount")
                adPlaceObj.optInt("cacheMode")
                adPlaceConfig.priorMode = adPlaceObj.optInt("priorMode")
                adPlaceConfig.limit = adPlaceObj.optInt("limit", 10)
                adPlaceObj.optInt("interval")
                adPlaceObj.optInt("showInterval")
                adPlaceConfig.showTime = adPlaceObj.optInt("showTime", 6)
                adPlaceConfig.showCloseSize = adPlaceObj.optInt("showCloseSize")
                // The JSON key is spelled "backGroundColor", with a capital G, unlike the field it
                // fills.
                adPlaceConfig.backgroundColor = adPlaceObj.optString("backGroundColor", "#5c000000")
                adPlaceConfig.isBack = adPlaceObj.optInt("isBack")
                adPlaceConfig.place = adPlaceObj.optString("place")
                adPlaceConfig.refreshTime = adPlaceObj.optInt("refreshTime")

                val adSourceConfigs = ArrayList<AdConfig>()
                val adSourceArr = adPlaceObj.optJSONArray("adSources")
                if (adSourceArr != null && adSourceArr.length() > 0) {
                    for (i in 0 until adSourceArr.length()) {
                        // parseAdSource receives null for a non-object entry and returns an unset
                        // AdConfig, which is still appended.
                        val config = parseAdSource(adSourceArr.optJSONObject(i))
                        adSourceConfigs.add(config)
                    }
                }
                adPlaceConfig.adSources = adSourceConfigs

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return adPlaceConfig
        }

        @JvmStatic
        fun parseAdSource(sourceObj: JSONObject?): AdConfig {
            val adSourceConfig = AdConfig()
            try {
                // A null sourceObj fails here on the !!, so no field of the returned AdConfig is
                // set.
                adSourceConfig.adStatus = sourceObj!!.optInt("adStatus")
                sourceObj.optInt("adWeight")
                adSourceConfig.adFormatType = sourceObj.optString("adFormatType")
                adSourceConfig.adSourceName = sourceObj.optString("adSourceName")
                adSourceConfig.adPlaceId = sourceObj.optString("adPlaceID")

                sourceObj.optString("adScreen")
                adSourceConfig.adSize = sourceObj.optString("adSize")
                sourceObj.optString("adFloor")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return adSourceConfig
        }
    }
}
