/*
 * onFinished carries no result, so success and failure reach it alike.
 */
package app.callback

/** Told when the ads config is ready, fetched or not. */
interface AdsListener {
    fun onFinished()
}
