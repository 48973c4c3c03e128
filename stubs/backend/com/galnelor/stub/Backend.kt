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
    var address = ""
    var city = ""
    var state = ""
    var zip = ""
    var needs = setOf<String>()
    var others = ""
    /** The id of the uploaded profile picture, or null for the default one. */
    var image: String? = null
    var points = 0
    var pointsPlan: PlanSubscription? = null
    /** A points plan ran out and was not renewed. */
    var pointsPlanExpired = false
    val notices = mutableListOf<Notice>()
    val cards = mutableListOf<Card>()
    val proxies = mutableListOf<Proxy>()
    val orders = mutableListOf<Order>()
    val receipts = mutableListOf<Receipt>()
    val templates = mutableListOf<Template>()
    var membership: MembershipPlan? = null
    var wallet = 0.0
    val walletRows = mutableListOf<WalletRow>()
    var autoRecharge: AutoRecharge? = null
    var upcomingPlan: String? = null
    val ledger = mutableListOf<LedgerRow>()
}

class PlanSubscription(val planId: String) {
    var cancelAtPeriodEnd = false
}

class Notice(val id: String, val title: String, val description: String, val type: String, val serviceKey: String, val url: String) {
    var read = false
    val date: String = day(java.util.Date())
}

/** A message of an order's support chat: from "c" (the user) or "a" (the admin), with an attachment where file is set. */
class ChatMessage(val id: Int, val from: String, val text: String, val file: String?) {
    val created = java.util.Date()
}

class OtpSession(val id: String, val phone: String, val countryCode: String, val otp: String, val created: Long) {
    var verified = false
    var consumed = false
}

class Upload(val name: String, val bytes: ByteArray) {
    val extension get() = name.substringAfterLast('.', "").lowercase()
}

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
    val files = ConcurrentHashMap<String, Upload>()
    val chats = ConcurrentHashMap<String, MutableList<ChatMessage>>()
    val transactions = ConcurrentHashMap<String, Transaction>()

    /** Charges the checkouts' cards; it declines unless a test puts another in its place. */
    var charger: CardCharger = DECLINING

    /** Builds older than this are asked to update; skipUpdateAllowed lets a device skip it once. */
    var minimumBuild: String? = null
    var skipUpdateAllowed = true
    val skippedUpdate: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** The base URL the app is pointed at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        files[DEFAULT_PICTURE] = Upload(DEFAULT_PICTURE, picture(0x90CAF9))
        login()
        home()
        catalogue()
        account()
        profile()
        cards()
        proxies()
        records()
        chat()
        checkout()
        wallet()
        points()
        booking()
    }

    fun start(): Backend = apply { server.start() }

    override fun close() = server.stop(0)

    fun on(function: String, isPublic: Boolean = false, handler: (Call) -> JsonObject) {
        functions[function] = handler
        if (isPublic) public.add(function)
    }

    fun newId(): String = UUID.randomUUID().toString()

    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone }

    /** The address at which the stand-in serves a stored file. */
    fun fileUrl(id: String) = url + "files/" + id

    fun store(upload: Upload): String = newId().also { files[it] = upload.copyNamed(it + "." + upload.extension) }

    private fun Upload.copyNamed(name: String) = Upload(name, bytes)

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod == "GET") return serve(exchange)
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

    /** GET files/{id}: a stored file; pages/...: a page; anything else is not found. */
    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        val html = page(path)?.toByteArray()
        if (html != null) {
            exchange.responseHeaders.add("Content-Type", "text/html;charset=UTF-8")
            exchange.sendResponseHeaders(200, html.size.toLong())
            exchange.responseBody.write(html)
            return
        }
        val file = files[path.removePrefix("files/")]?.takeIf { path.startsWith("files/") }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val type = when (file.extension) { "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "pdf" -> "application/pdf"; else -> "application/octet-stream" }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, file.bytes.size.toLong())
        exchange.responseBody.write(file.bytes)
    }

    private fun call(exchange: HttpExchange, function: String): JsonObject {
        if (exchange.requestMethod != "POST") throw ApiError("0", "Unknown request.")
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val parts = if (type.startsWith("multipart/form-data")) multipart(body, type.substringAfter("boundary=").trim('"')) else null
        val request = if (parts == null) JsonParser.parseString(String(body)).asJsonObject else JsonObject().apply {
            parts["apiInfo"]?.let { add("apiInfo", JsonParser.parseString(String(it.bytes))) }
            parts["parameters"]?.let { add("parameters", JsonParser.parseString(String(it.bytes))) }
        }
        val params = request.get("parameters")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val info = request.get("apiInfo")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val headers = exchange.requestHeaders
        if (headers.getFirst("appid") != appId || headers.getFirst("appSignature") != sign(url + function, params)) {
            throw ApiError("0", "This request is not signed by the app.")
        }
        val name = function
        val handler = functions[name] ?: throw ApiError("0", "Unknown function $name.")
        checkBuild(info, name)
        val user = tokens[headers.getFirst("accesstoken") ?: ""]?.let { users[it] }
        if (user == null && name !in public) throw ApiError("-1", "Your session has expired. Please log in again.")
        val data = handler(Call(name, params, user, info.get("devicekey")?.asString ?: "", parts?.get("image")))
        val message = data.remove("message")?.asString ?: "Success."
        return envelope("1", message, data)
    }

    /** The parts of a multipart/form-data body by name; a file part keeps its file name. */
    private fun multipart(body: ByteArray, boundary: String): Map<String, Upload> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val split = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val head = part.substring(0, split)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val file = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: name
            name to Upload(file, part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }.toMap()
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

/** A plain square picture of one colour, as PNG bytes. */
fun picture(rgb: Int): ByteArray {
    val image = java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 48) for (y in 0 until 48) image.setRGB(x, y, rgb)
    return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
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
