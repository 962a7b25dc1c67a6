// Stands in for the app's backend (https://backend.example/app/api/), the ip-api.com country
// lookup and the Google Time Zone API: one local HTTP server answering all three, started by tests
// with the system property luckynumber.base.url pointing at it.
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.roundToInt

class BackendServer private constructor(private val server: HttpServer) {

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** Bodies of the click logs and geolocation uploads received, oldest first. */
    val clickLogs: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())
    val geoLocations: MutableList<JsonObject> = Collections.synchronizedList(ArrayList())

    private val profiles = ConcurrentHashMap<String, JsonObject>()
    private val votes = ConcurrentHashMap<String, JsonObject>()
    private var nextId = 1

    private class Failure(val code: Int, message: String) : Exception(message)

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            200 to route(exchange)
        } catch (e: Failure) {
            e.code to JsonObject().apply { addProperty("message", e.message) }
        } catch (e: RuntimeException) {
            400 to JsonObject().apply { addProperty("message", "Bad request: ${e.message}") }
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): JsonElement {
        val key = exchange.requestMethod + " " + exchange.requestURI.path
        val body = if (exchange.requestMethod == "POST")
            JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject else JsonObject()
        return when (key) {
            "POST /app/api/customers/cst-basic-details" -> signup(body)
            "POST /app/api/customers/edit-profile" -> editProfile(caller(exchange), body)
            "POST /app/api/customers/get-lucky-numbers" -> luckyNumbers(caller(exchange), body)
            "POST /app/api/misc/voting" -> vote(caller(exchange), body)
            "GET /app/api/misc/applist" -> reply("App list", dataFile("applist.json"))
            "GET /app/api/messages" -> messages()
            "POST /app/api/misc/clicklog" -> { required(body, "app_id"); clickLogs.add(body); reply("Click logged", "app ${body["app_id"].asString}") }
            "POST /app/api/customers/geolocation" -> { geoLocations.add(body); reply("Location saved", "${geoLocations.size} locations") }
            "GET /json" -> country(exchange.remoteAddress.address)
            "GET /maps/api/timezone/json" -> timeZone(query(exchange))
            else -> throw Failure(404, "No endpoint $key")
        }
    }

    private fun signup(request: JsonObject): JsonElement {
        required(request, "fullname"); required(request, "dob")
        val profile = request.deepCopy()
        val now = now()
        synchronized(this) { profile.addProperty("id", nextId++) }
        profile.addProperty("ctoken", UUID.randomUUID().toString())
        profile.addProperty("created_at", now)
        profile.addProperty("updated_at", now)
        profiles[profile["ctoken"].asString] = profile
        return reply("Signed up", profile)
    }

    private fun editProfile(profile: JsonObject, request: JsonObject): JsonElement {
        for ((name, value) in request.entrySet()) if (!value.isJsonNull) profile.add(name, value)
        profile.addProperty("updated_at", now())
        return reply("Profile updated", profile)
    }

    /** Four numbers from 1 to 99 seeded by the caller's birth date, time and place and the date asked. */
    private fun luckyNumbers(profile: JsonObject, request: JsonObject): JsonElement {
        val date = required(request, "date")
        val random = Random(listOf(text(profile, "dob"), text(profile, "tob"), text(profile, "pob"), date).hashCode().toLong())
        val vote = votes[profile["ctoken"].asString + " " + date]
        val data = JsonObject()
        data.addProperty("lucky_numbers", List(4) { random.nextInt(99) + 1 }.toString())
        data.addProperty("is_liked", vote?.get("is_liked")?.asBoolean ?: false)
        data.addProperty("is_disliked", vote?.get("is_disliked")?.asBoolean ?: false)
        return reply("Lucky numbers", data)
    }

    private fun vote(profile: JsonObject, request: JsonObject): JsonElement {
        val date = required(request, "date")
        votes[profile["ctoken"].asString + " " + date] = request
        return reply("Vote saved", if (request["is_liked"]?.asBoolean == true) "liked" else "disliked")
    }

    private fun messages(): JsonElement {
        val messages = dataFile("messages.json")
        val pagination = JsonObject()
        for (name in listOf("total", "per_page", "count")) pagination.addProperty(name, messages.size())
        pagination.addProperty("current_page", 1)
        pagination.addProperty("total_pages", 1)
        val result = JsonObject()
        result.add("messages", messages)
        result.add("meta", JsonObject().apply { add("pagination", pagination) })
        return result
    }

    /** Only this machine is known: a loopback caller gets its time zone and country. */
    private fun country(address: InetAddress): JsonElement {
        // ip-api.com reports an address it cannot place in a body with status fail; here the reply
        // is a 404 holding only a message, and a success lacks ip-api's region, city, lat and lon
        // fields.
        if (!address.isLoopbackAddress) throw Failure(404, "No location known for ${address.hostAddress}")
        val result = JsonObject()
        result.addProperty("status", "success")
        result.addProperty("query", address.hostAddress)
        result.addProperty("country", Locale.getDefault().getDisplayCountry(Locale.ENGLISH))
        result.addProperty("countryCode", Locale.getDefault().country)
        result.addProperty("timezone", TimeZone.getDefault().id)
        return result
    }

    /** The nautical time zone of the longitude: one hour per 15 degrees, no daylight saving. */
    private fun timeZone(query: Map<String, String>): JsonElement {
        // Google's Time Zone API requires a key, adds a timeZoneName and reports bad requests in
        // its status field, such as INVALID_REQUEST. Here the key is ignored, no timeZoneName is
        // given, and a bad request gets HTTP 400 with only a message.
        val location = query["location"] ?: throw Failure(400, "location is required")
        if (query["timestamp"] == null) throw Failure(400, "timestamp is required")
        val lng = location.substringAfter(",", "").toDoubleOrNull() ?: throw Failure(400, "location must be lat,lng")
        val hours = (lng / 15).roundToInt()
        val result = JsonObject()
        result.addProperty("status", "OK")
        result.addProperty("rawOffset", hours * 3600)
        result.addProperty("dstOffset", 0)
        result.addProperty("timeZoneId", if (hours == 0) "Etc/GMT" else "Etc/GMT" + (if (hours > 0) "-" else "+") + abs(hours))
        return result
    }

    private fun caller(exchange: HttpExchange): JsonObject {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return token?.let { profiles[it] } ?: throw Failure(401, "Unknown token, please sign up again")
    }

    private fun required(body: JsonObject, name: String): String =
        text(body, name)?.takeIf { it.isNotEmpty() } ?: throw Failure(400, "$name is required")

    private fun text(body: JsonObject, name: String): String? = body[name]?.takeIf { !it.isJsonNull }?.asString

    private fun query(exchange: HttpExchange): Map<String, String> =
        (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun dataFile(name: String): JsonArray =
        JsonParser.parseString(BackendServer::class.java.getResource(name)!!.readText()).asJsonObject["data"].asJsonArray

    private fun reply(message: String, data: Any): JsonElement {
        val result = JsonObject()
        result.addProperty("status", "success")
        result.addProperty("status_code", 200)
        result.addProperty("message", message)
        result.add("data", Gson().toJsonTree(data))
        return result
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    companion object {
        /** Starts on a free loopback port. */
        fun start(): BackendServer {
            val server = BackendServer(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0))
            server.server.createContext("/") { server.handle(it) }
            server.server.start()
            return server
        }
    }
}
