/*
 * Swaps a URL's scheme, host and port for those of the aichat.server property, keeping its path,
 * query and fragment.
 */
package common

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * The app's fixed server addresses. The JVM system property aichat.server (a base such as
 * http://127.0.0.1:8080) points them all at one other server, as the stand-in servers do; without it
 * each address stays as written.
 */
object ServerUrl {
    @JvmStatic
    fun of(url: String): String {
        val base = System.getProperty("aichat.server")?.toHttpUrl() ?: return url
        // A malformed property or url makes toHttpUrl throw IllegalArgumentException.
        return url.toHttpUrl().newBuilder().scheme(base.scheme).host(base.host).port(base.port).build().toString()
    }
}
