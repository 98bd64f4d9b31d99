package app.config

/** The ads config request: the JSON body sent to the config server. */
class AdsRequest(val payload: String)
