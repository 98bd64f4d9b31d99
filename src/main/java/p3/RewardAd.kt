package p3

import adconfig.AdConfig
import ads2.NetworkNativeAd

/** A rewarded ad of the ad network. */
class RewardAd(place: String, config: AdConfig) : NetworkNativeAd(place, config) {
    // the reward it grants
    val rewardInfo: String? get() = nativeAd?.reward
}
