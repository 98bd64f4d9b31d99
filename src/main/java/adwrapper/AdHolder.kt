package adwrapper

/** Holds the network's ad object of a loaded ad. */
class AdHolder(val owner: Any?)
