// Stand-in for the app's own backend server, which this project can't have: a small working server on a loopback
// port (JDK HttpServer and Gson) that answers POST {BASE_URL}{apifunction} the way apiservices/WebManager reads it,
// {"status","message","data"} with every scalar a string, and keeps its state in memory. Tests and the start command
// run it in-process. Each area of the app registers its functions from its own file beside this one.
package com.galnelor.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A refusal: the app shows message; status "-1" logs the user out, "3" asks for an update described by data. */
class ApiError(val status: String, message: String, val data: JsonObject? = null) : Exception(message)

/** One call: its function, parameters, the signed-in user (null for public functions), the device and any uploaded file. */
class Call(val function: String, val params: JsonObject, val user: User?, val device: String, val upload: Upload?) {
    fun str(key: String): String = params.get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    val me: User get() = user!!
}

class User(val id: String, val phone: String, val countryCode: String) {
    var firstName = ""
    var lastName = ""
    var email = ""
    var points = 0
    var pointsPlan: PlanSubscription? = null
    /** A points plan ran out and was not renewed. */
    var pointsPlanExpired = false
    val notices = mutableListOf<Notice>()
}

class PlanSubscription(val planId: String) {
    var cancelAtPeriodEnd = false
}

class Notice(val id: String, val title: String, val description: String, val type: String, val serviceKey: String, val url: String) {
    var read = false
}

class OtpSession(val id: String, val phone: String, val countryCode: String, val otp: String, val created: Long) {
    var verified = false
    var consumed = false
}

class Upload(val name: String, val bytes: ByteArray)

class Backend(
    val appId: String = "galnelor-android",
    private val appSecret: String = "galnelor-android-secret",
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val functions = HashMap<String, (Call) -> JsonObject>()
    private val public = HashSet<String>()
    private val random = SecureRandom()

    val users = ConcurrentHashMap<String, User>()
    val otps = ConcurrentHashMap<String, OtpSession>()
    val tokens = ConcurrentHashMap<String, String>()

    /** Builds older than this are asked to update; skipUpdateAllowed lets a device skip it once. */
    var minimumBuild: String? = null
    var skipUpdateAllowed = true
    val skippedUpdate: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The base URL the app is pointed at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        login()
        home()
        catalogue()
        account()
    }

    fun start(): Backend = apply { server.start() }

    override fun close() = server.stop(0)

    fun on(function: String, isPublic: Boolean = false, handler: (Call) -> JsonObject) {
        functions[function] = handler
        if (isPublic) public.add(function)
    }

    fun newId(): String = UUID.randomUUID().toString()

    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone }

    private fun answer(exchange: HttpExchange) {
        val function = URLDecoder.decode(exchange.requestURI.rawPath.removePrefix("/"), "UTF-8")
        val body = try {
            call(exchange, function)
        } catch (e: ApiError) {
            envelope(e.status, e.message ?: "", e.data)
        }
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun call(exchange: HttpExchange, function: String): JsonObject {
        if (exchange.requestMethod != "POST") throw ApiError("0", "Unknown request.")
        val request = JsonParser.parseString(String(exchange.requestBody.readBytes())).asJsonObject
        val params = request.get("parameters")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val info = request.get("apiInfo")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val headers = exchange.requestHeaders
        if (headers.getFirst("appid") != appId || headers.getFirst("appSignature") != sign(url + function, params)) {
            throw ApiError("0", "This request is not signed by the app.")
        }
        val name = function.trim()
        val handler = functions[name] ?: throw ApiError("0", "Unknown function $name.")
        checkBuild(info, name)
        val user = tokens[headers.getFirst("accesstoken") ?: ""]?.let { users[it] }
        if (user == null && name !in public) throw ApiError("-1", "Your session has expired. Please log in again.")
        val data = handler(Call(name, params, user, info.get("devicekey")?.asString ?: "", null))
        val message = data.remove("message")?.asString ?: "Success."
        return envelope("1", message, data)
    }

    /** Status "3" for a build below minimumBuild, unless this device skipped the update or is skipping it now. */
    private fun checkBuild(info: JsonObject, function: String) {
        val minimum = minimumBuild ?: return
        val device = info.get("devicekey")?.asString ?: ""
        if (function == "getSkipForceUpdateApi" || device in skippedUpdate || !olderBuild(info.get("buildversion")?.asString ?: "", minimum)) return
        throw ApiError("3", "Please update the app to continue.", obj(
            "headertext" to "Update available", "headerdesc" to "Version $minimum brings the latest services.",
            "btnlabel" to "Update", "redirecturl" to "market://details?id=com.galnelor.app",
            "isskipenabled" to if (skipUpdateAllowed) "1" else "0",
        ))
    }

    private fun olderBuild(build: String, than: String): Boolean {
        val a = build.split('.').map { it.toIntOrNull() ?: 0 }
        val b = than.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d < 0
        }
        return false
    }

    private fun sign(url: String, params: JsonObject): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(appSecret.toByteArray(), "HmacSHA256"))
        return mac.doFinal((appId + url + params).toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun envelope(status: String, message: String, data: JsonObject?) = JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
        if (data != null) add("data", data)
    }

    fun issueToken(user: User): String {
        val token = ByteArray(24).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        tokens[token] = user.id
        return token
    }

    fun fourDigits(): String = "%04d".format(random.nextInt(10000))
}

/** A JSON object of the pairs: strings and numbers become strings, lists arrays, maps objects. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((key, value) in pairs) if (value != null) add(key, json(value))
}

fun json(value: Any): JsonElement = when (value) {
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number, is Boolean -> JsonPrimitive(value.toString())
    is Map<*, *> -> obj(*value.map { (k, v) -> k.toString() to v }.toTypedArray())
    is Iterable<*> -> JsonArray().apply { value.forEach { if (it != null) add(json(it)) } }
    else -> JsonPrimitive(value.toString())
}
