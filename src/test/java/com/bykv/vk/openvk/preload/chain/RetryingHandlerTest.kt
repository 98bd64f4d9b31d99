/*
 * Checks RetryingHandler.execute: a call is repeated while shouldRetry returns true, and once
 * shouldRetry declines, the last failure is rethrown. handler(retries) records every failure
 * passed to shouldRetry in seen and allows that many retries. A FallbackException reaches
 * shouldRetry as its cause, not as itself.
 */
package com.bykv.vk.openvk.preload.chain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.io.IOException

class RetryingHandlerTest {
    private val seen = mutableListOf<Throwable?>()

    private fun handler(retries: Int) = object : RetryingHandler<String, String>() {
        override fun shouldRetry(e: Throwable?): Boolean {
            seen += e
            // For example, with retries 2 the first two failures are retried and the third is
            // declined.
            return seen.size <= retries
        }
    }

    @Test
    fun retriesWhileShouldRetrySaysSo() {
        var calls = 0
        // The call fails twice and succeeds on the third try, which needs two retries.
        val result = handler(2).execute({ value -> if (++calls < 3) throw IllegalStateException("try $calls") else "$value ok" }, "in")
        assertEquals("in ok", result)
        assertEquals(3, calls)
    }

    @Test
    fun rethrowsTheLastFailureAndUnwrapsFallbacks() {
        val last = IOException("last")
        var calls = 0
        try {
            handler(1).execute({ if (++calls == 1) throw ChainContext.FallbackException(IllegalStateException("first")) else throw last }, "in")
        } catch (e: Throwable) {
            assertSame(last, e)
        }
        assertEquals(2, calls)
        // The first failure was a FallbackException, yet shouldRetry saw its IllegalStateException
        // cause.
        assertEquals("first", seen[0]!!.message)
        assertSame(last, seen[1])
    }

    @Test
    fun fallbackWithoutCauseReachesShouldRetryAsNull() {
        try {
            handler(0).execute({ throw ChainContext.FallbackException(null) }, "in")
        } catch (e: NullPointerException) {
            // rethrowing a null cause fails with a NullPointerException
        }
        // shouldRetry was called exactly once, with null.
        assertNull(seen.single())
    }
}
