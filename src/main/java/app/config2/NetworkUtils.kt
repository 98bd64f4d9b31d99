package app.config2

import androidx.datastore.preferences.protobuf.c1_2

import aq.b0_2

import com.google.android.gms.internal.measurement.zzon
import com.helper.basic.ext.data.bean.IPApiBean
import com.karumi.dexter.R

import er.v_2
import er.w_2

import java.net.IDN
import java.net.InetAddress
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

import lr.g0_2
import lr.t0_2

import org.json.JSONException
import org.json.JSONObject

import td.a1_2

object NetworkUtils : a1_2 {

    @JvmField
    val ELEVATION_ATTRS: IntArray = intArrayOf(R.attr.elevation)

    @JvmStatic
    fun parseIpv6Address(pos: Int, limit: Int, input: String): InetAddress? {
        var pos = pos
        var address = ByteArray(16)
        var b = 0
        var compress = -1
        var groupOffset = -1

        while (pos < limit) {
            if (b == address.size) return null // Too many groups.

            // Read a delimiter.
            if (pos + 2 <= limit && input.startsWith("::", pos)) {
                // Compression "::" delimiter, which is anywhere in the input, including its prefix.
                if (compress != -1) return null // Multiple "::" delimiters.
                // "::" reserves one zero group, and compress marks where the bytes after it start.
                // For "::1", compress = 2 and the group 1 goes to bytes 2-3; the shift at the end
                // moves it to bytes 14-15.
                b += 2
                compress = b
                if (pos + 2 == limit) break // "::" at the end of the input.
                pos += 2
            } else if (b != 0) {
                // Group separator ":" delimiter.
                if (input.startsWith(":", pos)) {
                    pos++
                } else if (input.startsWith(".", pos)) {
                    // If we see a '.', rewind to the beginning of the previous group and parse as IPv4.
                    val addressOffset = b - 2
                    var addressIndex = addressOffset
                    var ipv4Pos = groupOffset
                    var ipv4Valid = false
                    ipv4@ while (true) {
                        if (ipv4Pos >= limit) {
                            ipv4Valid = addressIndex == addressOffset + 4
                            break
                        }
                        if (addressIndex == address.size) break // Too many groups.

                        // Read a delimiter.
                        if (addressIndex != addressOffset) {
                            if (input[ipv4Pos] != '.') break // Wrong delimiter.
                            ipv4Pos++
                        }

                        // Read 1 or more decimal digits for a value in 0..255.
                        var value = 0
                        var i = ipv4Pos
                        while (i < limit) {
                            val c = input[i]
                            if (c < '0' || c > '9') break
                            // A leading zero before more digits, such as "01", is rejected.
                            if (value == 0 && ipv4Pos != i) break@ipv4 // Reject unnecessary leading '0's.
                            value = value * 10 + c.code - '0'.code
                            if (value > 255) break@ipv4 // Value out of range.
                            i++
                        }
                        if (i - ipv4Pos == 0) break // No digits.

                        address[addressIndex++] = value.toByte()
                        ipv4Pos = i
                    }
                    if (!ipv4Valid) {
                        return null
                    }
                    b += 2 // We rewound two bytes and then added four.
                    break
                } else {
                    return null // Wrong delimiter.
                }
            }

            // Read a group, one to four hex digits.
            var group = 0
            groupOffset = pos

            group_loop@ while (pos < limit) {
                // A result of -1 ends the group.
                val hexDigit = es.b_2.r(input[pos])
                when {
                    hexDigit == -1 -> {
                        break@group_loop
                    }
                }
                group = (group shl 4) + hexDigit
                pos++
            }

            val groupLength = pos - groupOffset
            // Groups longer than four digits are rejected here, so any overflowed value in group
            // is never stored.
            if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

            // We've successfully read a group. Assign its value to our byte array.
            address[b++] = ((group ushr 8) and 0xff).toByte()

            address[b++] = (group and 0xff).toByte()
        }

        if (b != address.size) {
            // Fewer than eight groups is only valid when "::" supplied the missing zeros.
            if (compress == -1) return null // Address didn't have compression or enough groups.

            // Shift the parsed bytes to the end of the byte array.

            val currentLength = b - compress

            val movement = address.size - currentLength

            System.arraycopy(address, compress, address, movement, currentLength)

            // Zeroes the gap left between the bytes before compress and the shifted tail.
            Arrays.fill(address, compress, compress + (address.size - b), 0.toByte())
        }

        // No lookup happens for a literal byte array. An IPv4-mapped address may come back as a
        // 4-byte address, which normalizeHost handles.
        return InetAddress.getByAddress(address)
    }

    @JvmStatic
    fun Any?.equalsSafe(other: Any?): Boolean {
        // Two nulls compare equal through the identity check.
        return this === other || (this != null && this == other)
    }

    /**
     * 返回给定等差数列（start的数列，以step递增，以end结尾）的最后一个元素
     */
    @JvmStatic
    fun lastProgressionElement(start: Int, end: Int, step: Int): Int {
        var last = end
        if (step > 0) {
            if (start < end) {
                // Kotlin's mod is never negative for a positive divisor. For 1..9 step 3: (0 -
                // 1).mod(3) = 2, so the last element is 9 - 2 = 7, giving 1, 4, 7.
                last -= (end.mod(step) - start.mod(step)).mod(step)
            }
        } else {
            // This branch only runs when step <= 0, so this test catches exactly a zero step.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            if (start > end) {
                val positiveStep = -step
                // For 10 down to 1 step -3: (1 - 1).mod(3) = 0, so the last element is 1, giving
                // 10, 7, 4, 1.
                last += (start.mod(positiveStep) - end.mod(positiveStep)).mod(positiveStep)
            }
        }
        return last
    }

    @JvmStatic
    fun parseIpApiBean(jsonStr: String?): IPApiBean {

        val ipApiBean = IPApiBean()
        try {
            // Only JSONException is caught. Missing keys give empty strings, and lat and lon give
            // 0.0.
            val configObj = JSONObject(jsonStr ?: "")

            ipApiBean.city = configObj.optString("city")
            ipApiBean.country = configObj.optString("country")
            ipApiBean.countryCode = configObj.optString("countryCode")
            ipApiBean.asn = configObj.optString("as")
            ipApiBean.isp = configObj.optString("isp")
            ipApiBean.lat = configObj.optDouble("lat", 0.0)
            ipApiBean.lon = configObj.optDouble("lon", 0.0)
            ipApiBean.org = configObj.optString("org")
            ipApiBean.query = configObj.optString("query")
            ipApiBean.region = configObj.optString("region")
            ipApiBean.regionName = configObj.optString("regionName")
            ipApiBean.status = configObj.optString("status")
            ipApiBean.timezone = configObj.optString("timezone")
            ipApiBean.zip = configObj.optString("zip")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ipApiBean
    }

    @JvmStatic
    fun createPreferencesDataStore(
        name: String,
        corruptionHandler: i1.b_2?,
    ): j1.c_2 {
        val scope = g0_2.a(t0_2.b.plus(androidx.appcompat.widget.j_2.a()))
        return j1.c_2(name, corruptionHandler, j1.a_2.n, scope)
    }

    /**
     * Returns [attributes] with its annotations attribute replaced by one holding [newAnnotations].
     * The previous annotations attribute is removed; nothing is added when [newAnnotations] is empty.
     */
    @JvmStatic
    fun withAnnotation(
        attributes: yq.a1_2,
        newAnnotations: jp.h_2,
    ): yq.a1_2 {
        var result = attributes
        // When the annotations are already the same instance, the attributes are returned
        // unchanged.
        if (yq.l_2.a(result) === newAnnotations) return result

        // Remove the existing annotations attribute.
        val existing = result.c().get(yq.l_2.b.a) as yq.k_2?
        if (existing != null) {
            val filtered = if (!result.isEmpty()) {
                val remaining = ArrayList<Any?>()
                for (candidate in result.n) {
                    if (candidate != existing) {
                        remaining.add(candidate)
                    }
                }
                // A new collection is built only when something was removed; otherwise the same
                // instance is kept.
                if (remaining.size != result.n.c()) yq.a1_2.a_2.a(remaining) else result
            } else {
                result
            }
            if (filtered != null) {
                result = filtered
            }
        }

        // An empty newAnnotations stops after the removal, so no empty attribute is added.
        if (!newAnnotations.iterator().hasNext() && newAnnotations.isEmpty()) {
            return result
        }

        // Add the new annotations attribute unless one of its type is already present.
        val annotationsAttribute = yq.k_2(newAnnotations)
        val companion = yq.a1_2.t
        val id = companion.b(companion.a, annotationsAttribute.b().i()!!, v_2(companion as w_2))
        // The attribute is added only when no attribute with this id is present.
        if (result.n.get(id) == null) {
            result = if (result.isEmpty()) {
                yq.a1_2(c1_2.j(annotationsAttribute))
            } else {
                yq.a1_2.a_2.a(ho.v_2.f0(annotationsAttribute, ho.v_2.u0(result) as Collection<*>))
            }
        }
        return result
    }

    /**
     * Returns the internal name of [classDescriptor] followed by "." and [jvmDescriptor].
     */
    @JvmStatic
    fun classDescriptorKey(
        classDescriptor: ip.e_2, jvmDescriptor: String,
    ): String {
        val fqName = oq.b_2.g(classDescriptor).i()
        val classId = hp.c_2.g(fqName)
        val internalName = if (classId != null) {
            pq.c_2.b(classId).e()
        } else {
            androidx.appcompat.app.s_2.c(classDescriptor, b0_2.n)
        }
        return internalName + "." + jvmDescriptor
    }


    /**
     * Returns a normalized host name for [host]:
     *
     *  * A lowercase compressed IPv6 address, for example `::1`.
     *  * An IPv4 address in dotted decimal notation, for example `192.168.0.1`.
     *  * A lowercase ASCII host name.
     *  * `null` if the host is malformed, for example a host with invalid characters.
     */
    @JvmStatic
    fun normalizeHost(host: String): String? {
        // A colon can only mean an IPv6 literal here, because host names containing ':' are
        // rejected below.
        if (host.contains(":")) {
            val inetAddress: InetAddress? = if (host.startsWith("[") && host.endsWith("]")) {
                val pos = 1
                val limit = host.length - 1
                parseIpv6Address(pos, limit, host)
            } else {
                val pos = 0
                val limit = host.length
                parseIpv6Address(pos, limit, host)
            }

            val address = inetAddress?.address ?: return null

            if (address.size == 16) {
                // Find the longest run of zero groups to compress as "::".
                var longestRunOffset = -1

                var longestRunLength = 0

                for (i in address.indices step 2) {
                    var currentRunOffset = i
                    while (currentRunOffset < 16 && address[currentRunOffset].toInt() == 0 && address[currentRunOffset + 1].toInt() == 0) {
                        currentRunOffset += 2
                    }

                    val currentRunLength = currentRunOffset - i
                    // Only runs of at least two zero groups are compressed. The strict > keeps the
                    // earliest of equal runs, so 1:0:0:2:0:0:0:3 becomes 1:0:0:2::3.
                    if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                        longestRunOffset = i
                        longestRunLength = currentRunLength
                    }
                }
                val result = qs.d_2()
                var i = 0

                while (i < address.size) {
                    if (i == longestRunOffset) {
                        result.t(':'.code)
                        i += longestRunLength
                        // A run that reaches the end needs a second colon, as in "1::".
                        if (i == 16) {
                            result.t(':'.code)
                        }
                    } else {
                        if (i > 0) {
                            result.t(':'.code)
                        }
                        var group: Int = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)

                        result.v(group.toLong())
                        i += 2
                    }
                }
                return result.j()
            } else if (address.size == 4) {
                // An IPv4-mapped literal is returned in dotted decimal form.
                return inetAddress.hostAddress // An IPv4 address.
            } else {

                throw AssertionError("Invalid IPv6 address: '$host'")
            }
        }

        try {
            val domain = IDN.toASCII(host)

            // Locale.US avoids locale-specific case rules, such as the Turkish dotless i.
            val lowercase = domain.lowercase(Locale.US)
            // Rejects control characters, non-ASCII characters, and characters that delimit parts
            // of a URL.
            if (lowercase.isEmpty() || lowercase.any { c -> c <= '\u001F' || c >= '\u007f' || c in " #%/:?@[\\]" }) {
                return null
            }

            return lowercase
        } catch (_: IllegalArgumentException) {
            return null
        }
    }

    @JvmStatic
    fun createAnnotations(annotations: jp.h_2): yq.a1_2 {
        // An empty input returns the shared empty attributes instead of wrapping an empty
        // annotations attribute.
        if (annotations.isEmpty()) return yq.a1_2.u
        return yq.a1_2.a_2.a(c1_2.j(yq.k_2(annotations)))
    }

    override fun zza(): Any {
        return zzon.zzb()
    }

}
