/*
 * Parses the bundled sample config and checks the fields it yields: the places list, one place's
 * ad sources, the bid places and the top-level settings. It also checks the defaults filled in
 * where the sample leaves a key out.
 */
package app.config2

import app.ads.AdTests
import org.junit.Assert.assertEquals
import org.junit.Test

class AdConfigParserTest {
    @Test
    fun parsesPlacesSourcesAndSettings() {
        val config = AdConfigParser.parseAdConfig(AdTests.sampleConfig)
        assertEquals(listOf("enter", "reward", ""), config.ads.map { it.adPlaceId }) // a non-object entry gives an empty place
        val enter = config.ads[0]
        // Each group of fields is compared as one list, so a failure shows every value at once.
        assertEquals(listOf(1, 1, 3, 1, "chat"), listOf(enter.adStatus, enter.cacheCount, enter.showTime, enter.isBack, enter.place))
        val source = enter.adSources.single()
        assertEquals(listOf(1, "native", "admob", "unit_enter", "full"),
            listOf(source.adStatus, source.adFormatType, source.adSourceName, source.adPlaceId, source.adSize))
        // defaults for missing keys
        val reward = config.ads[1]
        assertEquals(listOf(6, 5, 10, "#5c000000", 0), listOf(reward.showTime, reward.adStyle, reward.limit, reward.backgroundColor, reward.cacheCount))
        // A source with status 0 is kept rather than filtered out, and file order is preserved.
        assertEquals(listOf(0, 1), reward.adSources.map { it.adStatus })
        assertEquals("bid_enter", config.bidAds.single().adSources.single().adPlaceId)

        // adsConfig stays a raw JSON string instead of being parsed into fields.
        assertEquals(listOf(3, 20, 2, listOf("week", "year"), "{\"title\":\"house\"}"),
            listOf(config.adsIntervals, config.defaultCredits, config.maxClick, config.subList, config.adsConfig))
        assertEquals(listOf(0, 0, 3, 2, 2, 0, "", 90, 110, 110),
            listOf(config.aiFriendCredits, config.aiFriendShow, config.rewardCredits, config.freeContext, config.adsStartSession,
                config.subPromote, config.subDefault, config.queryTimeout, config.minVersion, config.suggestVersion))
    }
}
