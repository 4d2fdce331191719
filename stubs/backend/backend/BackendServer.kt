/*
 * Stand-in for the servers the app calls, for runs on this machine: the app's own backend (BaseApi:
 * the app-portal/... and api/v1/... paths, plus W2W access and the sound packs of sentences and topics) and the three
 * country lookups of UpdateUserCountryWorker (ip-api.com, api.country.is, MaxMind GeoLite). It listens
 * on 127.0.0.1 and computes each answer from the request and from backend-data.json (topics, words,
 * sentences, paywall configurations, promocodes, an address → country table); what the app sends
 * (feedback, reports, withdrawals, receipts) is recorded and read back. It grants no paid access.
 * The app is pointed at it by the system properties of pointAppHere() (README, "Backend stand-in").
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.sin

/**
 * Routes every request through handle, which logs it under calls (except reads of the records),
 * serves GET sounds/ and speech/ zips by pattern, and otherwise picks the handler keyed by method
 * and path. A handler's result goes out as JSON, a ByteArray as a zip, and null as an empty body,
 * while a thrown Failure sets its own status and body. The records, withdrawals and promocode maps
 * live in concurrent maps that all requests share for the life of the instance, and nothing
 * answers until start() is called. The three country lookups know only the addresses in the data's
 * table, unlike the real services, which resolve any public address.
 */
class BackendServer(port: Int = 0, dataFile: File = File(System.getProperty("backend.data", "stubs/backend/backend-data.json"))) {

    private class Failure(val code: Int, val body: Any) : Exception(body.toString())

    private class Request(val ex: HttpExchange, val query: Map<String, List<String>>, val body: String) {
        val json: JsonObject by lazy {
            runCatching { JsonParser.parseString(body).asJsonObject }.getOrElse { throw Failure(400, problem("JSON body expected")) }
        }
        val form: Map<String, List<String>> by lazy { parseForm(body) }
        fun q(name: String) = query[name]?.firstOrNull()
        fun header(name: String): String? = ex.requestHeaders.getFirst(name)
        /** Address the country is looked up for: the first X-Forwarded-For entry, else the caller's. */
        val clientAddress: String
            get() = header("X-Forwarded-For")?.substringBefore(',')?.trim()
                ?: ex.remoteAddress.address.hostAddress.let { if (it == "0:0:0:0:0:0:0:1") "127.0.0.1" else it }
        /** This server as the caller reaches it, for the URLs in answers. */
        val origin get() = "http://" + (header("Host") ?: "127.0.0.1:${ex.localAddress.port}") + "/"
    }

    private val gson = Gson()
    private val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val languages = data["languages"].asJsonArray.map { it.asString }
    private val topics = data["topics"].asJsonArray.map { it.asJsonObject }
    private val sentences = data["sentences"].asJsonArray.map { it.asJsonObject }
    private val words = topics.flatMap { t -> t["words"].asJsonArray.map { it.asJsonObject } }.associateBy { it["id"].asLong }

    /** What the app sent, by kind (feedback, wordReports, misspellings, sentenceReports, receipts, w2w; calls: each request's method and path). */
    val records = ConcurrentHashMap<String, MutableList<JsonElement>>()
    private val withdrawals = ConcurrentHashMap<String, JsonObject>()
    private val promocodeUsers = ConcurrentHashMap<String, String>()
    private val activePromocode = ConcurrentHashMap<String, String>()

    private val routes: Map<String, (Request) -> Any?> = mapOf(
        "GET /app-portal/configuration" to ::configuration,
        "GET /app-portal/topics" to ::topicsAnswer,
        "POST /app-portal/feedback" to { r: Request -> record("feedback", r.json, "feedback", "user_amplitude_id") },
        "POST /app-portal/word/wrong" to { r: Request -> knownWord(r.json["wordId"]); record("wordReports", r.json, "reason", "userId") },
        "POST /app-portal/word/misspelling" to ::misspellings,
        "POST /api/v1/vocabulary/sentences/report_problem/" to ::sentenceReport,
        "GET /app-portal/userConfiguration" to ::userConfiguration,
        "POST /app-portal/requestWithdrawal" to ::requestWithdrawal,
        "POST /app-portal/getWithdrawalStatus" to ::withdrawalStatus,
        "GET /app-portal/getWithdrawalCurrentTime" to { _: Request -> mapOf("tms" to System.currentTimeMillis()) },
        "POST /api/v1/promocodes/cashback/activate/" to ::activatePromocode,
        "GET /api/v1/vocabulary/sentences/" to ::sentencesForPractice,
        "POST /api/v1/ai/sentences/generate/" to ::generateSentences,
        "POST /api/v1/ai/sentences/validate/" to ::validateTranslation,
        "POST /api/v1/vocabulary/sentences/ai/" to ::validateSentenceAnswer,
        "POST /app-portal/google/receipt" to ::receipt,
        "POST /app-portal/w2w/activate" to { r: Request -> w2w(r, "promoCode") },
        "POST /app-portal/w2w/checkAccess" to { r: Request -> w2w(r, null) },
        "GET /ip-api/json" to ::ipApi,
        "POST /ip-api/json" to ::ipApi,
        "GET /country-is" to ::countryIs,
        "GET /country-is/" to ::countryIs,
        "GET /maxmind/geoip/v2.1/country/me" to ::maxMind,
        "GET /stand-in/records" to { _: Request -> records },
    )

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/") { ex -> handle(ex) }
    }

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Sets the system properties the app takes its backend and lookup URLs from to this server. */
    fun pointAppHere() {
        System.setProperty("app.backend.url", baseUrl)
        System.setProperty("app.lookup.ip-api", baseUrl + "ip-api/json")
        System.setProperty("app.lookup.country-is", baseUrl + "country-is/")
        System.setProperty("app.lookup.maxmind", baseUrl + "maxmind/geoip/v2.1/country/me")
    }

    private fun handle(ex: HttpExchange) {
        val (code, answer) = try {
            val path = ex.requestURI.rawPath
            val request = Request(ex, parseForm(ex.requestURI.rawQuery ?: ""), ex.requestBody.readBytes().toString(Charsets.UTF_8))
            if (path != "/stand-in/records") keep("calls", JsonPrimitive("${ex.requestMethod} $path"))
            val sound = Regex("/(sounds|speech)/(\\d+|letters)\\.zip").matchEntire(path)
            when {
                sound != null && ex.requestMethod == "GET" -> 200 to soundPack(sound.groupValues[1], sound.groupValues[2])
                else -> {
                    val route = routes["${ex.requestMethod} $path"]
                        ?: throw Failure(if (routes.keys.any { it.endsWith(" $path") }) 405 else 404, problem("no such endpoint"))
                    200 to route(request)
                }
            }
        } catch (f: Failure) {
            f.code to f.body
        } catch (e: Exception) {
            400 to problem(e.message ?: e.toString())
        }
        val bytes = when (answer) {
            is ByteArray -> answer.also { ex.responseHeaders.add("Content-Type", "application/zip") }
            null -> ByteArray(0)
            else -> gson.toJson(answer).toByteArray().also { ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8") }
        }
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    // ---- app-portal

    /** The paywall configuration: the one named by configurationId, else the one of the A/B group. */
    private fun configuration(r: Request): Any {
        val all = data["configurations"].asJsonArray.map { it.asJsonObject }
        val chosen = all.firstOrNull { it["configurationId"].asString == r.q("configurationId") }
            ?: all[Math.floorMod(r.q("abgroup")?.toIntOrNull() ?: 0, all.size)]
        return chosen.deepCopy().apply { addProperty("errorCode", 0) }
    }

    /** All topics with their words, titles and translations in the native language asked for. */
    private fun topicsAnswer(r: Request): Any {
        val lang = language(r.q("native_language") ?: r.q("nativeLanguage") ?: r.q("language") ?: throw Failure(400, problem("native_language missing")))
        return mapOf("version" to data["topicsVersion"].asInt, "updateSpeech" to false, "errorCode" to 0, "topics" to topics.map { t ->
            mapOf("id" to t["id"].asLong, "order" to t["order"].asLong, "enabled" to true, "original" to t["en"].asString,
                "translated" to translation(t, lang), "words" to t["words"].asJsonArray.map { it.asJsonObject }.map { w ->
                    mapOf("id" to w["id"].asLong, "writing" to w["writing"].asString, "translation" to translation(w, lang),
                        "transcription" to w["transcription"].asString, "transliteration" to null, "wordClass" to w["wordClass"].asString,
                        "level" to w["level"].asInt, "priority" to w["priority"].asInt, "enabled" to true)
                })
        })
    }

    private fun misspellings(r: Request): Any? {
        val items = r.json["words"]?.takeIf { it.isJsonArray }?.asJsonArray ?: throw Failure(400, problem("words missing"))
        items.forEach { knownWord(it.asJsonObject["wordId"]) }
        return record("misspellings", r.json, "amplitudeId", "native_language")
    }

    private fun sentenceReport(r: Request): Any? {
        val id = r.json["sentence_id"]?.asLong ?: throw Failure(400, problem("sentence_id missing"))
        if (sentences.none { it["id"].asLong == id }) throw Failure(404, problem("unknown sentence $id"))
        return record("sentenceReports", r.json, "amplitudeId")
    }

    private fun userConfiguration(r: Request): Any {
        val country = (r.q("countryCode") ?: countryOf(r.clientAddress) ?: "").uppercase()
        return mapOf("chineseSpeechServerUrl" to r.origin + "speech/",
            "onboardingPaywallNextButtonEnabled" to data["paywallNextButtonCountries"].asJsonArray.any { it.asString == country },
            "isUpdateSpeechFromNetworkEnabled" to true, "isUpdateTopicsFromNetworkEnabled" to true, "errorCode" to 0)
    }

    /** Records the withdrawal as pending (status 1), or as failed (4) for no amount or no e-mail address. */
    private fun requestWithdrawal(r: Request): Any {
        val user = required(r.json, "amplitudeId")
        withdrawals[user]?.takeIf { it["status"].asInt in 1..2 }?.let { return withdrawalAnswer(user) }
        val amount = r.json["amount"]?.asFloat ?: 0f
        val email = r.json["email"]?.asString.orEmpty()
        withdrawals[user] = JsonObject().apply {
            addProperty("status", if (amount > 0f && Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) 1 else 4)
            addProperty("amount", amount); addProperty("email", email); addProperty("date", System.currentTimeMillis())
        }
        return withdrawalAnswer(user)
    }

    private fun withdrawalStatus(r: Request) = withdrawalAnswer(required(r.json, "amplitudeId"))

    /** A pending withdrawal older than withdrawalLateAfterDays reads back as pending late (2); none is ever paid. */
    private fun withdrawalAnswer(user: String): Any {
        val w = withdrawals[user]?.deepCopy()
        if (w != null && w["status"].asInt == 1 &&
            System.currentTimeMillis() - w["date"].asLong > data["withdrawalLateAfterDays"].asLong * DAY) w.addProperty("status", 2)
        return mapOf("withdrawalStatus" to w, "errorCode" to 0)
    }

    /** Records the receipt; the stand-in verifies no purchase, so nothing is granted (the app's Call<Void> reads no body). */
    private fun receipt(r: Request): Any? {
        val missing = listOf("productId", "purchaseToken", "analyticsId", "userId").filter { r.form[it]?.firstOrNull().isNullOrBlank() }
        if (missing.isNotEmpty()) throw Failure(400, problem("missing $missing"))
        keep("receipts", gson.toJsonTree(r.form.mapValues { it.value.first() }))
        return null
    }

    /** W2W (web-to-wallet) access: the stand-in has no web purchases, so the answer is always "no access". */
    private fun w2w(r: Request, codeKey: String?): Any {
        val user = required(r.json, "user_id")
        val code = codeKey?.let { required(r.json, it) }
        keep("w2w", r.json)
        return mapOf("appsFlyerCUID" to r.json["appsflyer_id"]?.asString.orEmpty(), "code" to if (code != null) 1 else 0,
            "expireDateMs" to 0L, "message" to if (code != null) "promo code $code not found" else "no access for $user")
    }

    // ---- api/v1

    /** Errors as ErrorBody {"error": n}: 1 unknown code, 2 used by another user, 3 promotion over, 4 already active. */
    private fun activatePromocode(r: Request): Any {
        val code = required(r.json, "promocode").trim().uppercase()
        val user = required(r.json, "user_id")
        val promo = data["promocodes"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["code"].asString == code }
            ?: throw Failure(404, mapOf("error" to 1))
        if (promo["singleUser"].asBoolean && promocodeUsers[code].let { it != null && it != user }) throw Failure(409, mapOf("error" to 2))
        if (!promo["active"].asBoolean) throw Failure(410, mapOf("error" to 3))
        if (activePromocode[user] == code) throw Failure(409, mapOf("error" to 4))
        promocodeUsers.putIfAbsent(code, user)
        activePromocode[user] = code
        val now = System.currentTimeMillis()
        val cashbackEnd = now + promo["cashbackDays"].asLong * DAY
        return mapOf("configuration" to mapOf("cashbackStartDate" to iso(now), "cashbackEndDate" to iso(cashbackEnd),
            "withdrawalStartDate" to iso(cashbackEnd), "withdrawalEndDate" to iso(cashbackEnd + promo["withdrawalDays"].asLong * DAY),
            "defaultCashbackAmount" to promo["defaultCashbackAmount"].asFloat))
    }

    /** The sentences of the words asked for, at the difficulties asked for, translated into the native language. */
    private fun sentencesForPractice(r: Request): Any {
        val lang = language(r.q("native_language") ?: throw Failure(400, problem("native_language missing")))
        val wordIds = r.query["word"].orEmpty().map { it.toLong() }.toSet()
        val difficulties = r.query["difficulty"].orEmpty().map { it.toInt() }.toSet()
        return sentences.filter { it["word"].asLong in wordIds && (difficulties.isEmpty() || it["difficulty"].asInt in difficulties) }.map { s ->
            val tr = translations(s, lang)
            val gap = s["gap"].asString
            mapOf("id" to s["id"].asLong * 100 + languages.indexOf(lang) + 1, "word_id" to s["word"].asLong, "sentence_id" to s["id"].asLong,
                "spelling" to s["en"].asString, "translation" to tr.first(), "difficulty" to s["difficulty"].asInt,
                "wrong_spellings" to s["wrong"].asJsonArray.map { it.asString }, "task_spellings" to listOf(gap),
                "task" to s["en"].asString.replaceFirst(gap, "|$gap|"), "sound" to r.origin + "sounds/${s["id"].asLong}.zip",
                "alternative_translations" to tr.drop(1))
        }
    }

    /** One sentence per word (up to the level asked for when it has one there), in the prompt language. */
    private fun generateSentences(r: Request): Any {
        authorized(r)
        val from = required(r.json, "from_language")
        val level = r.json["level"]?.asInt ?: Int.MAX_VALUE
        val ids = r.json["word"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asLong } ?: throw Failure(400, problem("word missing"))
        return mapOf("sentences" to ids.mapNotNull { id ->
            val own = sentences.filter { it["word"].asLong == id }
            (own.filter { it["difficulty"].asInt <= level }.ifEmpty { own }).firstOrNull()
                ?.let { mapOf("word" to id, "spelling" to textIn(it, from).first()) }
        })
    }

    /** Checks the user's translation of a sentence against the sentence's text in the answer language. */
    private fun validateTranslation(r: Request): Any {
        authorized(r)
        val prompt = required(r.json, "sentence")
        val answer = r.json["user_translation"]?.asString.orEmpty()
        val from = required(r.json, "from_language")
        val into = required(r.json, "into_language")
        val real = answer.any { it.isLetter() } && normalize(answer) != normalize(prompt)
        val expected = sentences.firstOrNull { s -> textIn(s, from).any { normalize(it) == normalize(prompt) } }?.let { textIn(it, into) }
        val response = when {
            !real -> "This does not look like a translation of \"$prompt\"."
            expected == null -> "This sentence is unknown to me, so I cannot check the translation."
            expected.any { normalize(it) == normalize(answer) } -> "Correct! \"$answer\" is a good translation."
            else -> "Not quite. A correct translation is: \"${expected.first()}\"."
        }
        return mapOf("is_real_translation_attempt" to real, "ai_response" to response)
    }

    /** Checks a words-in-sentences answer: English for the constructor and insert-word tasks, native for the inverse one. */
    private fun validateSentenceAnswer(r: Request): Any {
        val translationId = r.json["sentence_translation_id"]?.asLong ?: throw Failure(400, problem("sentence_translation_id missing"))
        val answer = r.json["user_answer"]?.asString.orEmpty()
        val s = sentences.firstOrNull { it["id"].asLong == translationId / 100 } ?: throw Failure(404, problem("unknown sentence"))
        val lang = if (translationId % 100 == 0L) "en" else languages.getOrNull((translationId % 100).toInt() - 1) ?: throw Failure(404, problem("unknown translation"))
        val expected = when (val type = required(r.json, "training_type")) {
            "constructor_into_eng", "wwe_constructor", "insert_word" -> listOf(s["en"].asString)
            "constructor_into_native" -> translations(s, lang)
            else -> throw Failure(400, problem("unknown training_type $type"))
        }
        return mapOf("ai_answer" to if (expected.any { normalize(it) == normalize(answer) }) "Correct! Well done."
            else "Almost. The sentence should read: \"${expected.first()}\".")
    }

    // ---- country lookups

    private fun ipApi(r: Request): Any {
        val ip = r.clientAddress
        // ip-api.com answers a successful lookup with more fields by default (country name,
        // region, city, coordinates, time zone, provider), but here countryCode and query are the
        // only ones. Any address outside the table also fails with "reserved range", where the
        // real service gives that message only for reserved addresses.
        return countryOf(ip)?.let { mapOf("status" to "success", "countryCode" to it, "query" to ip) }
            ?: mapOf("status" to "fail", "message" to "reserved range", "query" to ip)
    }

    private fun countryIs(r: Request): Any {
        val ip = r.clientAddress
        return mapOf("ip" to ip, "country" to (countryOf(ip) ?: throw Failure(404, mapOf("error" to mapOf("message" to "IP address not found")))))
    }

    /** Answers only to Basic authorization, as GeoLite does. */
    private fun maxMind(r: Request): Any {
        // Any credentials after "Basic " are accepted here, unlike GeoLite, which checks the
        // account ID and license key and answers 401 for wrong ones.
        if (r.header("Authorization")?.startsWith("Basic ") != true) throw Failure(401, mapOf("code" to "AUTHORIZATION_INVALID", "error" to "Basic authorization required"))
        val ip = r.clientAddress
        val country = countryOf(ip) ?: throw Failure(404, mapOf("code" to "IP_ADDRESS_RESERVED", "error" to "$ip is reserved"))
        // The real GeoLite country response also carries continent, registered_country and
        // localized names; this one holds only the ISO code and the address.
        return mapOf("country" to mapOf("iso_code" to country), "traits" to mapOf("ip_address" to ip))
    }

    /** Longest matching IPv4 prefix of the data's country table. */
    fun countryOf(ip: String): String? {
        val address = ipv4(ip) ?: return null
        return data["countries"].asJsonArray.map { it.asJsonObject }.mapNotNull { row ->
            val (net, bits) = row["cidr"].asString.split('/')
            val mask = if (bits.toInt() == 0) 0L else (0xFFFFFFFFL shl (32 - bits.toInt())) and 0xFFFFFFFFL
            if (ipv4(net)?.let { it and mask } == address and mask) bits.toInt() to row["country"].asString else null
        }.maxByOrNull { it.first }?.second
    }

    // ---- helpers

    /**
     * sounds/<sentenceId>.zip holds "<sentenceId>.mp3", speech/<topicId>.zip "<topicId>/<wordId>.mp3" for each word of
     * the topic (where the app's speech player looks), speech/letters.zip "letters/<letter>.mp3" for a to z: short
     * tones whose pitch follows the id (WAV data).
     */
    private fun soundPack(kind: String, name: String): ByteArray {
        val entries = when {
            kind == "sounds" -> sentences.filter { it["id"].asString == name }.associate { "$name.mp3" to it["id"].asLong }
            name == "letters" -> ('a'..'z').associate { "letters/$it.mp3" to it.code.toLong() }
            else -> topics.filter { it["id"].asString == name }
                .flatMap { t -> t["words"].asJsonArray.map { it.asJsonObject["id"].asLong } }.associateBy { "$name/$it.mp3" }
        }
        if (entries.isEmpty()) throw Failure(404, problem("unknown ${if (kind == "sounds") "sentence" else "topic"} $name"))
        return ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { zip ->
                entries.forEach { (entry, id) -> zip.putNextEntry(ZipEntry(entry)); zip.write(tone(id)); zip.closeEntry() }
            }
        }.toByteArray()
    }

    private fun tone(id: Long): ByteArray {
        val rate = 8000
        val samples = ByteBuffer.allocate(rate / 2 * 2).order(ByteOrder.LITTLE_ENDIAN)
        repeat(rate / 2) { samples.putShort((sin(2 * Math.PI * (300 + id % 500) * it / rate) * 8000).toInt().toShort()) }
        val wav = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + samples.capacity()); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(rate); putInt(rate * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(samples.capacity())
        }
        return wav.array() + samples.array()
    }

    private fun record(kind: String, body: JsonObject, vararg requiredKeys: String): Any? {
        requiredKeys.forEach { required(body, it) }
        keep(kind, body)
        return null
    }

    private fun keep(kind: String, body: JsonElement) =
        records.getOrPut(kind) { Collections.synchronizedList(mutableListOf()) }.add(body)

    private fun knownWord(id: JsonElement?) {
        val wordId = id?.asLong ?: throw Failure(400, problem("wordId missing"))
        if (wordId !in words) throw Failure(404, problem("unknown word $wordId"))
    }

    private fun authorized(r: Request) {
        if (r.header("Authorization")?.startsWith("Ampl ") != true) throw Failure(401, problem("Authorization \"Ampl <user id>\" required"))
    }

    private fun required(body: JsonObject, key: String): String =
        body[key]?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() } ?: throw Failure(400, problem("$key missing"))

    /** The data's language for a code such as "ru", "es-ES" or "fr_FR"; 404 for one it has no texts in. */
    private fun language(code: String): String = code.lowercase().split('-', '_').first().takeIf { it in languages || it == "en" }
        ?: throw Failure(404, problem("no texts in language $code"))

    private fun translation(item: JsonObject, lang: String) =
        if (lang == "en") item["en"]?.asString ?: item["writing"].asString else item["tr"].asJsonObject[lang].asString

    private fun translations(s: JsonObject, lang: String): List<String> =
        if (lang == "en") listOf(s["en"].asString) else s["tr"].asJsonObject[lang].asJsonArray.map { it.asString }

    private fun textIn(s: JsonObject, code: String) = translations(s, language(code))

    private fun normalize(text: String) = text.lowercase().replace(Regex("[^\\p{L}\\p{N}\\s']"), "").trim().replace(Regex("\\s+"), " ")

    private fun iso(ms: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(ms)

    companion object {
        private const val DAY = 24 * 60 * 60 * 1000L

        private fun problem(message: String) = mapOf("errorCode" to 1, "message" to message)

        private fun parseForm(text: String): Map<String, List<String>> = text.split('&').filter { it.isNotEmpty() }
            .map { it.split('=', limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") } }
            .groupBy({ it[0] }, { it.getOrElse(1) { "" } })

        private fun ipv4(ip: String): Long? = ip.split('.').takeIf { it.size == 4 }
            ?.map { it.toIntOrNull()?.takeIf { n -> n in 0..255 } ?: return null }?.fold(0L) { acc, n -> acc * 256 + n }

        /**
         * Starts the stand-in on the port given as argument or as system property backend.port (0 or none:
         * a free one; the property because Maven's exec.args would also reach the build's own exec step).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer((args.firstOrNull() ?: System.getProperty("backend.port"))?.toInt() ?: 0).start()
            println("Backend stand-in at ${server.baseUrl}  (app: -Dapp.backend.url=${server.baseUrl}" +
                " -Dapp.lookup.ip-api=${server.baseUrl}ip-api/json -Dapp.lookup.country-is=${server.baseUrl}country-is/" +
                " -Dapp.lookup.maxmind=${server.baseUrl}maxmind/geoip/v2.1/country/me)")
            Thread.currentThread().join()
        }
    }
}
