/*
 * One shared Gson instance serves both directions; fromJson throws on malformed JSON.
 */
package json

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
}
