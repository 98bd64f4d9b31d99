/*
 * Checks that duration is the end time minus the start time: 1250 minus 1000 gives 250.
 */
package com.bytedance.sdk.component.network

import org.junit.Assert.assertEquals
import org.junit.Test

class NetworkRequestTest {
    @Test
    fun durationIsEndMinusStart() {
        assertEquals(250L, NetworkRequest(true, 200, "https://a", emptyMap(), "k", 1_000L, 1_250L).duration)
    }
}
