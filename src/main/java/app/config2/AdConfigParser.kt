package app.config2

import adconfig.AdConfig
import adconfig.AdConfig2
import adconfig.AdPlaceConfig

import com.google.android.gms.internal.measurement.zznv

import ho.v_2

import ip.z0_2

import java.util.ArrayList

import org.json.JSONObject

import qr.y_2

import td.a1_2

import yq.c1_2
import yq.e0_2
import yq.p1_2
import yq.t0_2
import yq.u1

class AdConfigParser : uq.t_2, a1_2 {

    /**
     * Always throws; no visibility is ever inferred here.
     */
    override fun a(descriptor: ip.b_2) {
        throw IllegalStateException("Cannot infer visibility for $descriptor")
    }

    override fun b(descriptor: lp.b_2, missingSuperClasses: ArrayList<String>) {
        throw IllegalStateException("Incomplete hierarchy for class ${descriptor.name}, unresolved classes $missingSuperClasses")
    }

    override fun zza(): Any {
        return zznv.zzah().toInt()
    }

    companion object {

        @JvmField
        val INSTANCE: AdConfigParser = AdConfigParser()

        /**
         * These shared arrays have zero length, so callers can share them without ever changing
         * their contents.
         */
        @JvmField
        val EMPTY_INTS: IntArray = IntArray(0)

        @JvmField
        val EMPTY_LONGS: LongArray = LongArray(0)

        @JvmField
        val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)

        /**
         * DEFAULT and INSTANCE are two distinct objects, so they are not equal by identity.
         */
        @JvmField
        val DEFAULT: AdConfigParser = AdConfigParser()

        @JvmStatic
        fun binarySearchInts(size: Int, value: Int, array: IntArray): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                // Unsigned shift keeps the midpoint correct even when lo + hi overflows Int.
                val mid = (lo + hi) ushr 1
                val midVal = array[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            // A miss returns the insertion point encoded as -(insertionPoint) - 1, so it is always
            // negative. For example, searching 5 in [1, 3, 7] ends with lo = 2 and returns -3.
            return lo.inv()
        }


        @JvmStatic
        fun LongArray.binarySearchLongs(size: Int, value: Long): Int {
            var lo = 0
            var hi = size - 1
            while (lo <= hi) {
                val mid = (lo + hi) ushr 1
                val midVal = this[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            // Same encoding as binarySearchInts: a negative result is -(insertionPoint) - 1.
            return lo.inv()
        }


        @JvmStatic
        fun substituteUpperBound(
            parameters: ArrayList<c1_2>,
            upperBounds: List<e0_2>,
            defaults: fp.k_2,
        ): e0_2 {
            val substitution = p1_2.e(t0_2(parameters))
                .k(v_2.P(upperBounds) as e0_2, u1.OUT_VARIANCE)
            // When the substitution yields null, the type from defaults is used instead.
            return substitution ?: defaults.n()
        }


        @JvmStatic
        fun enumEntries(entries: Array<Enum<*>>): no.b_2<Enum<*>> {
            return no.b_2(entries)
        }


        @JvmStatic
        fun parseAdConfig(jsonStr: String?): AdConfig2 {
            val adConfig2 = AdConfig2()
            try {
                val configObj = JSONObject(jsonStr)
                val adConfigs = ArrayList<AdPlaceConfig>()
                val adsArr = configObj.optJSONArray("ads")
                if (adsArr != null && adsArr.length() > 0) {
                    val len = adsArr.length()
                    for (i in 0 until len) {
                        // optJSONObject returns null for a non-object entry, and parseAdPlace then
                        // returns an empty AdPlaceConfig. Every array entry therefore produces one
                        // element, so indices line up with the JSON array.
                        val adPlace = parseAdPlace(adsArr.optJSONObject(i))
                        adConfigs.add(adPlace)
                    }
                }
                adConfig2.ads = adConfigs

                var bidAdConfigs = ArrayList<AdPlaceConfig>()
                val bidAdArr = configObj.optJSONArray("bid_ads")
                if (bidAdArr != null && bidAdArr.length() > 0) {
                    val len = bidAdArr.length()
                    for (i in 0 until len) {
                        val adPlace = parseAdPlace(bidAdArr.optJSONObject(i))
                        bidAdConfigs.add(adPlace)
                    }
                }
                adConfig2.bidAds = bidAdConfigs

                // Each default applies when the key is missing or its value cannot be read as an
                // int.
                adConfig2.adsIntervals = configObj.optInt("ads_intervals", 2)
                adConfig2.defaultCredits = configObj.optInt("default_credits", 10)
                adConfig2.aiFriendCredits = configObj.optInt("aifriend_credits", 0)
                adConfig2.aiFriendShow = configObj.optInt("aifriend_show", 0)
                adConfig2.rewardCredits = configObj.optInt("reward_credits", 3)
                adConfig2.freeContext = configObj.optInt("free_context", 2)
                adConfig2.adsStartSession = configObj.optInt("ads_start_session", 2)

                adConfig2.subPromote = configObj.optInt("sub_promote", 0)
                adConfig2.subDefault = configObj.optString("sub_default", "")
                val subList = ArrayList<String>()
                val subArray = configObj.optJSONArray("sub_list")
                if (subArray != null && subArray.length() > 0) {
                    val len = subArray.length()
                    for (i in 0 until len) {
                        subList.add(subArray.optString(i))
                    }
                }
                adConfig2.subList = subList

                adConfig2.queryTimeout = configObj.optInt("query_timeout", 90)
                adConfig2.minVersion = configObj.optInt("min_version",110)
                adConfig2.suggestVersion = configObj.optInt("suggest_version",110)
                adConfig2.maxClick = configObj.optInt("max_click",10)

                // With no fallback given, a missing key yields an empty string.
                adConfig2.adsConfig = configObj.optString("ads_config")

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return adConfig2
        }

        @JvmStatic
        fun parseAdPlace(adPlaceObj: JSONObject?): AdPlaceConfig {
            val adPlaceConfig = AdPlaceConfig()
            try {
                // A null object fails here, before any field is set, and the caller gets a default
                // AdPlaceConfig.
                adPlaceConfig.adPlaceId = adPlaceObj!!.optString("adPlaceID")
                adPlaceConfig.adStatus = adPlaceObj.optInt("adStatus")
                adPlaceConfig.adStyle = adPlaceObj.optInt("adStyle", 5)
                adPlaceObj.optInt("cacheCount")
                adPlaceObj.optInt("cacheMode")
                adPlaceConfig.priorMode = adPlaceObj.optInt("priorMode")
                adPlaceConfig.limit = adPlaceObj.optInt("limit", 10)
                adPlaceObj.optInt("interval")
                adPlaceObj.optInt("showInterval")
                adPlaceConfig.showTime = adPlaceObj.optInt("showTime", 6)
                adPlaceConfig.showCloseSize = adPlaceObj.optInt("showCloseSize")
                adPlaceConfig.backgroundColor = adPlaceObj.optString("backGroundColor", "#5c000000")
                adPlaceConfig.isBack = adPlaceObj.optInt("isBack")
                adPlaceConfig.place = adPlaceObj.optString("place")
                adPlaceConfig.refreshTime = adPlaceObj.optInt("refreshTime")

                val adSourceConfigs = ArrayList<AdConfig>()
                val adSourceArr = adPlaceObj.optJSONArray("adSources")
                if (adSourceArr != null && adSourceArr.length() > 0) {
                    for (i in 0 until adSourceArr.length()) {
                        val config = parseAdSource(adSourceArr.optJSONObject(i))
                        adSourceConfigs.add(config)
                    }
                }
                // parseAdSource catches its own errors, so this loop never stops early. adSources
                // always receives one entry per array element.
                adPlaceConfig.adSources = adSourceConfigs

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return adPlaceConfig
        }

        @JvmStatic
        fun parseAdSource(sourceObj: JSONObject?): AdConfig {
            val adSourceConfig = AdConfig()
            try {
                // A null source fails at the first read and yields a default AdConfig.
                adSourceConfig.adStatus = sourceObj!!.optInt("adStatus")
                sourceObj.optInt("adWeight")
                adSourceConfig.adFormatType = sourceObj.optString("adFormatType")
                adSourceConfig.adSourceName = sourceObj.optString("adSourceName")
                adSourceConfig.adPlaceId = sourceObj.optString("adPlaceID")

                sourceObj.optString("adScreen")
                adSourceConfig.adSize = sourceObj.optString("adSize")
                sourceObj.optString("adFloor")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return adSourceConfig
        }

        @JvmStatic
        fun z0_2.starProjectionOf(): e0_2 {
            val descriptor = b_5()
            // The first upper bound is substituted using the type constructors of the owner's type parameters.
            val parameters = ArrayList<c1_2>()
            // Only these two descriptor kinds are accepted; any other owner throws
            // IllegalArgumentException.
            val longerChain = when (descriptor) {
                is ip.i -> descriptor.i().getParameters()
                is ip.v_2 -> descriptor.getTypeParameters()
                else -> throw IllegalArgumentException(
                    "Unsupported descriptor type to build star projection type based on type parameters of it",
                )
            }
            // Parameters keep their declaration order, which the substitution relies on.
            longerChain.forEach { parameters.add(it.i()) }

            val upperBounds = this@starProjectionOf.getUpperBounds()
            return substituteUpperBound(parameters, upperBounds, oq.b_2.e(this))
        }


        /**
         * Invokes [block] with [value] and a continuation bound to [context],
         * restoring the thread context state afterwards.
         */
        @JvmStatic
        fun invokeWithContext(
            context: ko.f_2,
            value: Any?,
            countOrElement: Any?,
            block: to.p_2<Any?, Any?, Any?>,
            continuation: ko.d_2<Any?>,
        ): Any? {
            // The previous thread context state is saved so that finally can restore it, even when
            // block throws.
            val oldValue = y_2.c(context, countOrElement)
            return try {
                val frame = pr.u_2(continuation, context)
                block.invoke(value, frame)
            } finally {
                y_2.a(context, oldValue)
            }
        }
    }
}
