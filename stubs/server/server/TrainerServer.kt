// A stand-in for the app's backend (the addresses in services.BaseConfig): a small HTTP server on
// 127.0.0.1 that keeps accounts, settings, results and registrations in memory and serves the
// curriculum and lessons from the working tree. Licence-like checks always refuse. See README.md.
package server

import com.bellefen.development.magnustrainer.services.BaseConfig
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Starts listening at once. [root] is the project directory: the course comes from
 * src/main/assets/course.json, the table of contents from src/main/assets/<lang>-theorystructure.json
 * and the lesson documents from data/theorydocuments.json (the source of the bundled lesson DB).
 */
class TrainerServer(port: Int = 0, private val root: File = File(System.getProperty("user.dir"))) {

    class Account(val id: String, var email: String, var password: String, var name: String) {
        var countryCode: String? = null
        var birthDate: String? = null
        var gender: String? = null
        var imageUrl: String? = null
        var image: Pair<String, ByteArray>? = null
        var facebookId: String? = null
        val settings = LinkedHashMap<String, Boolean>()
        val authId = UUID.randomUUID().toString()
    }

    private class Call(val exchange: HttpExchange, val params: Map<String, List<String>>, val json: JsonElement?,
                       val raw: ByteArray, val user: Account?) {
        /** The first value sent under any of these names (the app's two spellings of a field). */
        fun p(vararg names: String) = names.firstNotNullOfOrNull { params[it]?.firstOrNull() }
    }

    private class Reply(val status: Int, val body: Any, val type: String = "application/json")

    private val gson = Gson()
    private val settingNames = setOf("email-opt-in", "recommendations", "monthly-newsletter", "privacy-and-terms")

    // The stored state; every access holds the server's lock.
    private val accounts = LinkedHashMap<String, Account>()
    private val tokens = HashMap<String, String>()
    private val gameResults = LinkedHashMap<String, Map<String, String>>()
    private val puzzleBatches = LinkedHashMap<String, JsonElement>()
    private val puzzleAttempts = ArrayList<Map<String, String>>()
    private val pushTokens = LinkedHashMap<String, JsonElement>()
    private val purchaseTokens = LinkedHashMap<String, JsonElement>()
    private val sessions = LinkedHashMap<String, JsonElement>()
    private val sessionsSent = ArrayList<JsonElement>()
    private val subscriptionInfo = LinkedHashMap<String, Map<String, String>>()

    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange -> handle(exchange) }
        executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        start()
    }

    val url = "http://127.0.0.1:${http.address.port}"

    fun stop() = http.stop(0)

    /** For tests: the registered purchases by token, and every session as sent (a session sent twice is here twice). */
    fun purchaseTokens(): Map<String, JsonElement> = synchronized(this) { LinkedHashMap(purchaseTokens) }
    fun sessionsSent(): List<JsonElement> = synchronized(this) { ArrayList(sessionsSent) }

    /** The push settings last registered under this device token, as the app sent them. */
    fun pushRegistration(token: String): JsonElement? = synchronized(this) { pushTokens[token] }
    /** For tests: the account registered under this e-mail. */
    fun account(email: String): Account? = synchronized(this) { findByEmail(email) }

    companion object {
        /**
         * Starts a server on a free port and points the app (BaseConfig.host) at it.
         */
        @JvmStatic
        fun startForApp(): TrainerServer = TrainerServer().also { System.setProperty(BaseConfig.HOST_PROPERTY, it.url) }

        /** Runs on the port given (default 8089, the app's default address) until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = TrainerServer(args.firstOrNull()?.toInt() ?: 8089)
            println("Backend stand-in listening at ${server.url}")
        }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val call = read(exchange)
            synchronized(this) { route(exchange.requestMethod, exchange.requestURI.path.trimEnd('/'), call) }
        } catch (e: Exception) {
            Reply(400, mapOf("error" to e.toString()))
        }
        val bytes = when (val body = reply.body) {
            is ByteArray -> body
            is String -> body.toByteArray()
            else -> gson.toJson(body).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun read(exchange: HttpExchange): Call {
        val params = HashMap<String, MutableList<String>>()
        fun add(name: String, value: String) = params.getOrPut(name.removeSuffix("[]")) { ArrayList() }.add(value)
        fun addForm(text: String?) = text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val (name, value) = (it.split('=', limit = 2) + "").map { part -> URLDecoder.decode(part, "UTF-8") }
            add(name, value)
        }
        addForm(exchange.requestURI.rawQuery)
        val raw = exchange.requestBody.use { it.readBytes() }
        val type = exchange.requestHeaders.getFirst("Content-Type")?.trim()?.lowercase() ?: ""
        var json: JsonElement? = null
        when {
            type.startsWith("application/x-www-form-urlencoded") -> addForm(String(raw))
            type.startsWith("application/json") -> {
                json = JsonParser.parseString(String(raw))
                if (json.isJsonObject) json.asJsonObject.entrySet().forEach { (name, value) ->
                    if (value.isJsonPrimitive) add(name, value.asString) else if (!value.isJsonNull) add(name, value.toString())
                }
            }
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val user = synchronized(this) { tokens[token]?.let { accounts[it] } }
        return Call(exchange, params, json, raw, user)
    }

    private fun ok(body: Any = emptyMap<String, Any>()) = Reply(200, body)
    private fun fail(status: Int, body: Any = emptyMap<String, Any>()) = Reply(status, body)

    private fun route(method: String, path: String, c: Call): Reply = when {
        path.startsWith("/api/course/") -> file("src/main/assets/course.json")?.let { ok(it) } ?: fail(404)
        path == "/api/thea/toc" -> tableOfContents(c)
        path == "/thea/document" -> theoryDocument(c)
        path == "/api/user/validate/email" -> ok(mapOf("isValid" to (c.p("email")?.let { emailIsFree(it) } ?: false)))
        path == "/api/user/validate/name" -> ok(mapOf("isValid" to (c.p("name")?.let { nameIsFree(it) } ?: false)))
        path == "/api/user/register" -> register(c)
        path == "/api/user/login" -> login(c)
        path == "/api/user/password/forgot" ->
            if (c.p("email")?.let { findByEmail(it) } != null) ok(mapOf("ResetUserPasswordCompleted" to true))
            else fail(404, mapOf("ResetUserPasswordCompleted" to false))
        path.startsWith("/api/user/image/") && method == "GET" ->
            accounts[path.substringAfterLast('/')]?.image?.let { Reply(200, it.second, it.first) } ?: fail(404)
        // A Facebook token cannot be checked here, so it names no account: the app goes on to sign-up.
        path == "/api/facebook/auth" -> if (c.p("access_token").isNullOrBlank()) fail(401)
            else ok(mapOf("isRegistered" to false, "authenticationToken" to null, "user" to mapOf("email" to c.p("email")), "settingsList" to listOf<Any>()))
        path == "/arpad/next" -> ok(mapOf("next" to ((c.p("puzzleIndex", "after")?.toInt() ?: -1) + 1)))
        path == "/arpad/attempt" -> { puzzleAttempts.add(c.params.mapValues { it.value.first() }); ok() }
        path == "/arpad/batch" -> puzzleBatch(c)
        path == "/api/game/result" -> gameResult(c)
        path == "/api/game/levels" -> ok(mapOf("gameLevels" to gameLevels(c.p("userId") ?: c.user?.id)))
        path == "/api/push/token" -> pushToken(c)
        path == "/api/purchase/token" -> purchaseToken(c)
        path == "/api/sessions" -> trackSessions(c)
        path == "/api/user/subscription" -> {
            subscriptionInfo[c.p("deviceId") ?: c.user?.id ?: "unknown"] = c.params.mapValues { it.value.first() } + ("userId" to (c.user?.id ?: "guest"))
            ok()
        }
        // Licence-like checks: nothing here makes anyone a member.
        path == "/api/trial/valid" -> if (c.p("trialToken").isNullOrBlank()) fail(400) else ok(mapOf("valid" to false, "offerType" to null))
        path == "/api/trial/consume" -> fail(400)
        path == "/api/subscription/activate" || path == "/api/subscription/link" ->
            if (c.p("subscriptionToken").isNullOrBlank()) fail(400) else ok(mapOf("valid" to false))
        path == "/api/user/verizon" -> fail(400, mapOf("someValue" to 0))
        path == "/api/membership/web" -> ok(mapOf("isMember" to false, "maxAge" to 600))
        c.user == null -> fail(if (path.startsWith("/api/")) 401 else 404)
        else -> userRoute(method, path, c, c.user)
    }

    /** Calls that name the user by the token alone. */
    private fun userRoute(method: String, path: String, c: Call, user: Account): Reply = when (path) {
        "/api/user" -> ok(mapOf("nickName" to user.name, "email" to user.email, "countryCode" to user.countryCode,
            "imageUrl" to user.imageUrl, "birthDate" to user.birthDate, "gender" to user.gender))
        "/api/user/update" -> updateProfile(c, user)
        "/api/user/settings" -> if (method == "GET") ok(mapOf("settingsList" to settingsList(user))) else {
            val list = readSettings(c.json?.asJsonObject?.get("settingsList") ?: c.p("settingsList")?.let { JsonParser.parseString(it) })
            if (list == null) fail(400) else { user.settings.putAll(list); ok() }
        }
        "/api/user/image" -> {
            user.image = (c.exchange.requestHeaders.getFirst("Content-Type")?.trim() ?: "image/jpeg") to c.raw
            user.imageUrl = "http://${c.exchange.requestHeaders.getFirst("Host")}/api/user/image/${user.id}"
            Reply(201, mapOf("imageUrl" to user.imageUrl))
        }
        "/api/user/delete" -> {
            accounts.remove(user.id)
            tokens.values.removeAll { it == user.id }
            deleteProgress(user.id)
            ok()
        }
        "/api/user/progress/delete" -> { deleteProgress(user.id); ok() }
        "/api/user/membership" -> ok(mapOf("isMember" to false))
        "/api/game/tickets" -> ok(mapOf("tickets" to tickets(user.id)))
        "/api/facebook/connect" -> {
            val account = c.p("userId")?.let { accounts[it] } ?: user
            account.facebookId = c.p("facebookId")
            ok(mapOf("isConnected" to (account.facebookId != null)))
        }
        else -> fail(404)
    }

    // region content
    private fun file(path: String) = File(root, path).takeIf { it.isFile }?.readText()

    private fun tableOfContents(c: Call): Reply {
        val lang = c.p("language_id").let { if (it == "no") "nb" else it }
        val text = file("src/main/assets/$lang-theorystructure.json") ?: file("src/main/assets/en-theorystructure.json") ?: return fail(404)
        val content = JsonParser.parseString(text).asJsonObject
        // The same version as the app's means nothing changed: no categories.
        if (content.get("version").asString == c.p("version")) content.add("categories", JsonNull.INSTANCE)
        return ok(JsonObject().apply { add("tableOfContents", content) })
    }

    private fun theoryDocument(c: Call): Reply {
        val source = JsonParser.parseString(file("data/theorydocuments.json") ?: return fail(404)).asJsonObject
        val id = c.p("id")
        val document = source.getAsJsonArray("documents").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
        return if (document == null) fail(404) else ok(document)
    }
    // endregion

    // region accounts
    private fun findByEmail(email: String) = accounts.values.firstOrNull { it.email.equals(email.trim(), true) }

    private fun emailIsFree(email: String) = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email.trim()) && findByEmail(email) == null

    private fun nameIsFree(name: String, except: Account? = null) =
        name.isNotBlank() && accounts.values.none { it !== except && it.name.equals(name.trim(), true) }

    private fun settingsList(user: Account) = user.settings.map { (setting, isActive) -> mapOf("setting" to setting, "isActive" to isActive) }

    /** A list of {setting, isActive} given as a JSON array; null if a name is not one of the four. */
    private fun readSettings(list: JsonElement?): Map<String, Boolean>? {
        if (list == null || !list.isJsonArray) return null
        return list.asJsonArray.associate { val o = it.asJsonObject; o.get("setting").asString to o.get("isActive").asBoolean }
            .takeIf { settingNames.containsAll(it.keys) }
    }

    private fun register(c: Call): Reply {
        val email = c.p("email") ?: c.p("username", "userName") ?: return fail(400)
        val name = c.p("name") ?: return fail(400)
        val password = c.p("password")?.takeIf { it.isNotEmpty() } ?: return fail(400)
        if (!emailIsFree(email)) return fail(409, mapOf("error" to "email"))
        if (!nameIsFree(name)) return fail(409, mapOf("error" to "name"))
        val settings = c.p("settingsList")?.let { readSettings(JsonParser.parseString(it)) ?: return fail(400) }
            ?: c.p("wantsToBeSubscribedToEmailLists", "wantsToBeOnEmailList")?.toBoolean()?.let { wants ->
                settingNames.associateWith { it == "privacy-and-terms" || wants }
            }
        val account = Account(UUID.randomUUID().toString(), email.trim(), password, name.trim()).apply {
            countryCode = c.p("countryCode")
            birthDate = c.p("birthDate", "birthdate")
            gender = c.p("genderCode", "gender")
            facebookId = c.p("facebookId")
            settings?.let { this.settings.putAll(it) }
        }
        accounts[account.id] = account
        return ok(mapOf("userId" to account.id))
    }

    private fun login(c: Call): Reply {
        val account = c.p("username", "email")?.let { findByEmail(it) }
        if (account == null || account.password != c.p("password")) return fail(401)
        val token = UUID.randomUUID().toString()
        tokens[token] = account.id
        return ok(mapOf("authToken" to token, "name" to account.name, "gameCenterUserId" to account.id,
            "authId" to account.authId, "authTokenExpiry" to "2099-01-01T00:00:00Z", "countryCode" to account.countryCode,
            "gender" to account.gender, "birthdate" to account.birthDate, "imageUrl" to account.imageUrl,
            "settingsList" to settingsList(account)))
    }

    private fun updateProfile(c: Call, user: Account): Reply {
        if (c.p("id", "userId").let { it != null && it != user.id }) return fail(403, mapOf("isUpdated" to false))
        val email = c.p("email")?.trim()
        val name = c.p("name", "nickName")?.trim()
        if (email != null && findByEmail(email).let { it != null && it !== user }) return fail(409, mapOf("isUpdated" to false))
        if (name != null && !nameIsFree(name, user)) return fail(409, mapOf("isUpdated" to false))
        email?.let { user.email = it }
        name?.let { user.name = it }
        c.p("countryCode")?.let { user.countryCode = it }
        c.p("birthDate")?.let { user.birthDate = it }
        c.p("gender")?.let { user.gender = it }
        return ok(mapOf("isUpdated" to true))
    }

    private fun deleteProgress(userId: String) {
        gameResults.values.removeAll { it["userId"] == userId }
    }
    // endregion

    // region games
    private fun gameResult(c: Call): Reply {
        val id = c.p("id") ?: return fail(400, mapOf("success" to false))
        if (c.p("userId").isNullOrBlank() || c.p("gameId") == null || c.p("level") == null) return fail(400, mapOf("success" to false))
        gameResults[id] = c.params.mapValues { it.value.first() } // the same id again replaces, never doubles
        return ok(mapOf("success" to true))
    }

    /** Per game and level of this user: best stars, score and streak, and how often it was played. */
    private fun gameLevels(userId: String?) = gameResults.values.filter { it["userId"] == userId }
        .groupBy { it["gameId"]!!.toInt() to it["level"]!!.toInt() }
        .map { (key, results) ->
            fun best(name: String) = results.maxOf { it[name]?.toIntOrNull() ?: 0 }
            mapOf("gameId" to key.first, "level" to key.second, "starRating" to best("starRating"),
                "bestScore" to best("score"), "bestStreak" to best("streak"), "playCount" to results.size)
        }

    /** Weekly Challenge (game 23) tickets earned since Monday, UTC. */
    private fun tickets(userId: String): Int {
        val weekStart = ZonedDateTime.now(ZoneOffset.UTC).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            .toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant()
        return gameResults.values.filter { it["userId"] == userId && it["gameId"] == "23" }
            .filter { r -> r["timestamp"]?.let { !Instant.parse(it).isBefore(weekStart) } ?: false }
            .sumOf { it["streak"]?.toIntOrNull() ?: 0 }
    }

    private fun puzzleBatch(c: Call): Reply {
        val batch = c.json?.asJsonObject ?: return fail(400)
        fun field(vararg names: String) = names.firstNotNullOfOrNull { batch.get(it)?.takeUnless { v -> v.isJsonNull } }?.toString()
        puzzleBatches["${field("userId")}|${field("gameId", "gameIdentifier")}|${field("timestamp", "endTime")}"] = batch
        return ok()
    }
    // endregion

    // region registrations
    private fun pushToken(c: Call): Reply {
        val token = c.p("pushToken")?.takeIf { it.isNotBlank() } ?: return fail(400, mapOf("success" to false, "isRegistered" to false))
        c.p("oldToken")?.let { pushTokens.remove(it) }
        pushTokens[token] = c.json ?: gson.toJsonTree(c.params)
        return ok(mapOf("success" to true, "isRegistered" to true))
    }

    private fun purchaseToken(c: Call): Reply {
        val purchases = c.json?.asJsonObject?.getAsJsonArray("purchases") ?: return fail(400)
        val result = JsonArray()
        for (purchase in purchases.map { it.asJsonObject }) {
            val token = purchase.get("token")?.takeUnless { it.isJsonNull }?.asString
            if (!token.isNullOrBlank()) purchaseTokens[token] = purchase.apply {
                if (get("userId")?.isJsonNull != false) c.user?.let { addProperty("userId", it.id) }
            }
            result.add(JsonObject().apply { addProperty("token", token); addProperty("success", !token.isNullOrBlank()) })
        }
        return ok(JsonObject().apply { add("result", result) })
    }

    private fun trackSessions(c: Call): Reply {
        val list = c.json?.asJsonObject?.getAsJsonArray("sessions") ?: return fail(400)
        var added = 0
        for (session in list.map { it.asJsonObject }) {
            // A session is sent again until the app marks it synced: keep one per device and start.
            val key = "${session.get("deviceId")}|${session.get("startTime")}"
            sessionsSent.add(session)
            if (sessions.put(key, session) == null) added++
        }
        return ok(mapOf("message" to "${list.size()} sessions received, $added new"))
    }
    // endregion
}
