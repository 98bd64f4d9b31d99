package adcallback

/** How an ad is shown in a container; the full-screen ad passes its own. */
open class AdShowOptions
