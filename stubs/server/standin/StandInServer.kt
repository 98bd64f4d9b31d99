// Stand-in for the app's servers, which are not reachable from here: one HTTP server on 127.0.0.1 (a
// free port) that the tests and the start command run. It answers the chat backend's /chat_new and the
// subscription server's restore route (which always refuses) and the ads config server's /ads/config
// (stubs/server/ads_config.json). Starting it sets the JVM system
// properties that the app and libparser read: aichat.server (where the app's fixed addresses go) and
// aichat.key / aichat.iv (the chat answers' key and IV: random ones unless already set).
package standin

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class StandInServer : Closeable {
    class Reply(val status: Int, val body: String)

    // the routes by path; a test may replace one
    val routes = ConcurrentHashMap<String, (String) -> Reply>()

    // how long the chat backend takes to answer (a real one takes seconds; the chat screen stores the
    // question 600 ms after sending it, and an answer stores itself only after that)
    var thinkMs = 1500L

    private val key = setting(KEY)
    private val iv = setting(IV)
    private val pool = Executors.newCachedThreadPool()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        routes["/chat_new"] = ::chat
        // the subscription server: it finds no subscription for any order id
        routes["/aichat/node/subscriptionApiHandler/reactivateSubscription"] =
            { Reply(200, Gson().toJson(mapOf("success" to false, "message" to "no subscription found for this order id"))) }
        // the ads config server: the config file kept beside this one
        routes["/ads/config"] = { Reply(200, File("stubs/server/ads_config.json").readText()) }
        http.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val reply = routes[path]?.invoke(body) ?: Reply(404, "")
            val bytes = reply.body.toByteArray()
            exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.executor = pool
        http.start()
        System.setProperty(SERVER, "http://127.0.0.1:${http.address.port}")
    }

    // The answer to the request's query, made from it and the questions of its context.
    private fun chat(body: String): Reply {
        Thread.sleep(thinkMs)
        val request = JsonParser.parseString(body).asJsonObject
        val query = request["query"].asString
        val earlier = request["conversation"]?.asJsonArray?.map { it.asJsonObject["question"].asString }.orEmpty()
        val answer = "Answer to \"$query\"" +
            if (earlier.isEmpty()) "" else ", following \"${earlier.joinToString("\", \"")}\""
        return Reply(200, encrypt(answerJson(0, "ok", answer)))
    }

    // ChatResponse's JSON
    fun answerJson(code: Int, message: String, answer: String): String =
        Gson().toJson(mapOf("code" to code, "message" to message, "data" to mapOf("answer" to answer)))

    // as util.CipherUtil decrypts it
    fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
    }

    // The app's addresses stay on this port, so nothing reaches the real hosts once it is closed.
    override fun close() {
        http.stop(0)
        pool.shutdownNow()
    }

    companion object {
        const val SERVER = "aichat.server"
        const val KEY = "aichat.key"
        const val IV = "aichat.iv"

        private fun setting(name: String): String = System.getProperty(name) ?: run {
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            val random = SecureRandom()
            String(CharArray(16) { chars[random.nextInt(chars.size)] }).also { System.setProperty(name, it) }
        }
    }
}
