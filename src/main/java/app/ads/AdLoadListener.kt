/*
 * AdRequest forwards its ad's load events here; having no enabled source gives code "-1".
 */
package app.ads

import ads2.AdBase

/** Told how the load of an ad goes. */
interface AdLoadListener {
    fun onStart()

    // reused: the ad came from the cache
    fun onLoaded(ad: AdBase, reused: Boolean)

    fun onFailure(code: String)
}
