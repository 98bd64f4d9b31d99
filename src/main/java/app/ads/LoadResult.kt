/*
 * Outcome of one place request; the defaults mean failed with no ad.
 */
package app.ads

import ads2.AdBase

data class LoadResult(
    val success: Boolean = false,
    val adObject: AdBase? = null
)
