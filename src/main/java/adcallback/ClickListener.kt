/*
 * Implemented to hear ad clicks; onAdClicked carries no ad or place.
 */
package adcallback

/** Told when an ad is clicked. */
interface ClickListener {
    fun onAdClicked()
}
