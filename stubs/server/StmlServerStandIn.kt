// Stands in for the app's own backend server (the API that com.privatia.shield.core.data.api.StmlApi
// names, and the token URL of app.http.TokenRefreshInterceptor), which can't be had here.
// A plain JDK HTTP server on loopback, written from the app's callers and API models. It keeps users,
// one-time codes, tokens, filter records, reports and each user's settings and lists in memory and
// answers from them. Social sign-in is a plain stand-in (the provider token is taken as the identity);
// a Google Play purchase stays unpaid unless a test marks its token paid with acceptPurchase().
package stubs.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.BindException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/**
 * Answers the app's HTTP calls from in-memory maps: handle() parses the query and body, runs
 * route() under the instance lock that the synchronized test calls also take, and turns a thrown
 * HttpError (any other exception becomes a 500) into a JSON error body. The sign-in and token
 * endpoints need no token; every other path first goes through user(), which maps the bearer
 * access token to a phone and then a User, refusing unknown, expired or displaced tokens. Codes
 * and tokens are keyed by phone, and signIn, logOut and removeAccount prune them.
 */
class StmlServerStandIn(port: Int = 0) : AutoCloseable {

    private class HttpError(val code: Int, val errorCode: String, message: String) : Exception(message)

    private class User(val phone: String, var deviceId: String) {
        val info = mutableMapOf<String, Any?>()
        var email: String? = null
        var emailStatus = "ABSENT"
        var emailExpiresAt: Long? = null
        var emailConfirmationCode: String? = null
        var socialIdentity: String? = null
        var webPassword: String? = null
        var fcmToken: Map<String, Any?>? = null
        var filterSettings: Map<String, Any?>? = null
        var purchase: Pair<String, Long>? = null
        var lookups = 0
        val secondaryEmails = mutableListOf<String>()
        val contacts = mutableListOf<MutableMap<String, Any?>>()
        val blockLists = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()
        val createdAt = System.currentTimeMillis()
    }

    private class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val header: (String) -> String?,
        val body: ByteArray,
    )

    private val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()
    private val random = SecureRandom()
    private val users = mutableMapOf<String, User>()
    private val codes = mutableMapOf<String, Pair<String, Long>>()
    private val accessTokens = mutableMapOf<String, Pair<String, Long>>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val displacedTokens = mutableSetOf<String>()
    private val paidPurchases = mutableMapOf<String, String>()
    private val filterRecords = mutableListOf<MutableMap<String, Any?>>()
    private val reporters = mutableMapOf<String, MutableSet<String>>()
    val reports = mutableListOf<Map<String, Any?>>()

    /** A test's own call: the lookup service behind the server fails, as an external service may. */
    @Volatile
    var lookupServiceDown = false

    /** Seconds an access token lives; a test may shorten it. */
    var accessTokenLifetime = 3600

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    override fun close() = server.stop(0)

    /** A test's own call: the Play purchase with this token counts as paid from now on. */
    @Synchronized
    fun acceptPurchase(purchaseToken: String, productId: String) {
        paidPurchases[purchaseToken] = productId
    }

    /** A test's own call: the user's lookup credits grow by [count] (a user starts with none). */
    @Synchronized
    fun grantLookups(phone: String, count: Int) {
        users.getValue(phone).lookups += count
    }

    /** The last one-time code sent for a number (no SMS or mail gateway here: a test reads it as the user reads the message). */
    @Synchronized
    fun codeSentTo(phone: String): String? = codes[phone]?.first

    /** A test's own call: an account made on another device before this install, its address confirmed and its filter settings saved. */
    @Synchronized
    fun addUser(phone: String, email: String) {
        users[phone] = User(phone, "another-device").also { it.email = email; it.emailStatus = "CONFIRMED" }
        users.getValue(phone).filterSettings = mapOf("blockTopSpammers" to true, "blockHiddenNumbers" to false, "blockForeignNumbers" to false, "blockNotPhonebookNumbers" to false)
    }

    /** Ends an access token's life at once, as the clock would. */
    @Synchronized
    fun expireAccessToken(token: String) {
        accessTokens[token]?.let { accessTokens[token] = it.first to 0L }
    }

    private fun handle(exchange: HttpExchange) {
        val answer: Any?
        try {
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val request = Request(
                exchange.requestMethod, exchange.requestURI.path.trimEnd('/'), query,
                { exchange.requestHeaders.getFirst(it) }, exchange.requestBody.readBytes(),
            )
            answer = synchronized(this) { route(request) }
        } catch (e: Exception) {
            val error = e as? HttpError ?: HttpError(500, "GENERIC_ERROR", e.toString())
            respond(exchange, error.code, errorBody(error))
            return
        }
        respond(exchange, 200, answer)
    }

    private fun respond(exchange: HttpExchange, status: Int, answer: Any?) {
        val bytes = when (answer) {
            null, Unit -> ByteArray(0)
            is ByteArray -> answer
            else -> json.toJson(answer).toByteArray()
        }
        if (bytes.isNotEmpty()) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun errorBody(error: HttpError) = mapOf(
        "status" to error.code.toString(), "errorCode" to error.errorCode, "message" to error.message,
        "details" to null, "timestamp" to iso(System.currentTimeMillis()), "debugMessage" to null,
    )

    private fun route(r: Request): Any? {
        val p = r.path.removePrefix("/")
        val m = r.method
        return when {
            p == "oauth/api/v1/auth/otp/auth" && m == "POST" -> requestCode(r.obj())
            p == "oauth/api/v1/auth/user-state" && m == "POST" -> userState(r.obj())
            p == "oauth/api/v1/auth/sign-up" && m == "POST" -> signUp(r.obj())
            p == "oauth/api/v1/auth/sign-in" && m == "POST" -> signIn(r.obj())
            p == "oauth/api/v1/auth/log-out" && m == "POST" -> logOut(r)
            p == "oauth/api/v1/auth/token" && m == "POST" -> refresh(r.obj())
            p == "oauth/api/v1/auth/social-media/bundle" && m == "POST" -> mapOf("authTokenResponse" to socialSignIn(r.obj()))
            p == "oauth/api/v1/auth/sign-in/social-media" && m == "POST" -> socialSignIn(r.obj())
            p == "oauth/api/v1/auth/social-media/sign-up" && m == "POST" -> socialSignUp(r.obj())
            p == "oauth/api/v1/userinfo/email-confirmation/confirm" && m == "GET" -> confirmEmail(r.query["code"])
            else -> authenticated(r, user(r), p, m)
        }
    }

    private fun authenticated(r: Request, user: User, p: String, m: String): Any? = when {
        p == "oauth/api/v1/auth/social-media/update-email" && m == "PUT" -> {
            // Plain stand-in: the address is the ID token's email claim (unchecked), or the token when it is one.
            val token = r.obj().str("token")
            user.email = (runCatching { json.fromJson(String(java.util.Base64.getUrlDecoder().decode(token.split('.')[1])))!! as Map<*, *> }
                .getOrNull()?.get("email") as String? ?: token).takeIf { '@' in it }
            user.emailStatus = if (user.email == null) "ABSENT" else "CONFIRMED"
            null
        }
        p == "oauth/api/v1/userinfo" && m == "GET" -> user.info + ("phone" to user.phone) + ("registrationDate" to user.createdAt.toString()) + ("lookupAvailable" to user.lookups)
        p == "oauth/api/v1/userinfo/update" && m == "PATCH" -> { user.info.putAll(r.obj().filterValues { it != null }); null }
        p == "oauth/api/v1/userinfo/user-status" && m == "GET" -> premiumStatus(user)
        p == "oauth/api/v1/userinfo/remove" && m == "DELETE" -> removeAccount(user, r.obj())
        p == "oauth/api/v1/userinfo/email-confirmation" && m == "POST" -> requestEmailConfirmation(user, r.obj().str("email"))
        p == "oauth/api/v1/userinfo/email-status" && m == "GET" -> mapOf(
            "email" to user.email, "status" to emailStatus(user), "additionalInfo" to mapOf("timestamp" to emailDeadline(user)?.div(1000)),
        )
        p == "oauth/api/v1/userinfo/check-email" && m == "GET" -> {
            val email = r.query["email"].orEmpty()
            if (users.values.any { it !== user && it.email.equals(email, ignoreCase = true) }) {
                throw HttpError(409, "GENERIC_ERROR", "Email is in use")
            }
            null
        }
        p == "oauth/api/v1/userinfo/web-access" && m == "GET" -> mapOf("password" to (user.webPassword ?: newCode(8).also { user.webPassword = it }))
        p == "oauth/api/v1/userinfo/fcm-token" && m == "POST" -> { user.fcmToken = r.obj(); null }
        p == "oauth/api/v2/userinfo/secondary-emails" && m == "POST" -> {
            user.secondaryEmails.clear()
            r.list().forEach { user.secondaryEmails += (it as Map<*, *>)["email"] as String }
            null
        }
        p == "oauth/api/v1/userinfo/secondary-emails" && m == "DELETE" -> {
            val email = r.obj().str("email")
            if (!user.secondaryEmails.remove(email)) throw HttpError(404, "GENERIC_ERROR", "No such email")
            mapOf("email" to email)
        }
        p == "oauth/api/v1/googleplay/newPurchase" && m == "PUT" -> {
            val body = r.obj()
            // Unpaid unless a test marked this purchase token paid; a paid lookup pack adds its lookups.
            val pack = lookupPacks.firstOrNull { it["packType"] == body.str("productId") }
            if (paidPurchases[body.str("token")] != body.str("productId")) Unit
            else if (pack != null) user.lookups += (pack["lookupNumber"] as Int).also { paidPurchases.remove(body.str("token")) } // a pack's token counts once
            else user.purchase = body.str("productId") to System.currentTimeMillis()
            null
        }
        p == "shield/api/v1/app/filtering" && m == "GET" -> filteringPage(r.query)
        p == "shield/api/v1/app/filtering/statistics" && m == "GET" -> mapOf("total" to filterRecords.count { it["topSpammer"] == true })
        p == "shield/api/v1/app/filter-settings" && m == "GET" -> user.filterSettings ?: ByteArray(0)
        p == "shield/api/v1/app/filter-settings" && m == "PUT" -> { user.filterSettings = r.obj(); null }
        p == "shield/api/v1/app/filter-settings/available-subscriptions" && m == "GET" -> mapOf("availablePacks" to lookupPacks)
        p == "shield/api/v1/app/contacts" && m == "GET" -> user.contacts
        p == "shield/api/v1/app/contacts" && m == "PUT" -> saveContact(user, r.obj().toMutableMap())
        p == "shield/api/v1/app/contacts/lookup" && m == "POST" -> lookup(user, r.obj().str("searchTerm"))
        p == "shield/api/v1/app/contacts/fetchlookupresult" && m == "POST" -> fetchLookup(user, r.obj().str("id"))
        p == "shield/api/v1/app/report" && m == "POST" -> report(user, r)
        p.startsWith("shield/api/v1/app/advanced-filter/") -> blockList(user, r, p.removePrefix("shield/api/v1/app/advanced-filter/"))
        else -> throw HttpError(404, "GENERIC_ERROR", "No endpoint ${r.method} /$p")
    }

    // ── Sign-in ────────────────────────────────────────────────────────────────────

    private fun requestCode(body: Map<String, Any?>): Any {
        val phone = body.str("phone")
        val sendVia = body["sendVia"] ?: "SMS"
        // Within the retry time of the last code (issued 300 s before its end), SMS is refused.
        if (sendVia == "SMS" && (codes[phone]?.second ?: 0L) - 300_000 + 30_000 > System.currentTimeMillis()) {
            throw HttpError(429, "TRY_TO_REQUEST_OTP_VIA_EMAIL", "Wait before another code by SMS, or ask for it by email")
        }
        // as long as the app's code field (UserCredentials.API_CODE_LENGTH)
        val code = newCode(com.privatia.shield.core.domain.model.UserCredentials.API_CODE_LENGTH)
        codes[phone] = code to System.currentTimeMillis() + 300_000
        // There is no SMS or mail gateway here: the code goes to the log and into the answer.
        println("StmlServerStandIn: code for $phone via $sendVia: $code")
        return mapOf("expiresIn" to 300, "retryAfter" to 30, "whitelisted" to false, "code" to code)
    }

    private fun checkCode(phone: String, otp: Any?, consume: Boolean) {
        val (code, until) = codes[phone] ?: throw HttpError(400, "GENERIC_ERROR", "No code requested")
        if (code != otp || System.currentTimeMillis() > until) throw HttpError(400, "GENERIC_ERROR", "Wrong or expired code")
        if (consume) codes.remove(phone)
    }

    private fun userState(body: Map<String, Any?>): Any {
        checkCode(body.str("phone"), body["otp"], consume = false)
        return mapOf("state" to if (users.containsKey(body.str("phone"))) "EXISTENT_USER" else "NON_EXISTENT_USER")
    }

    private fun signUp(body: Map<String, Any?>): Any {
        val phone = body.str("phone")
        checkCode(phone, body["otp"], consume = true)
        if (users.containsKey(phone)) throw HttpError(409, "GENERIC_ERROR", "User exists")
        users[phone] = User(phone, body.str("deviceId"))
        return issueTokens(users.getValue(phone))
    }

    private fun signIn(body: Map<String, Any?>): Any {
        val phone = body.str("phone")
        checkCode(phone, body["otp"], consume = true)
        val user = users[phone] ?: throw HttpError(404, "GENERIC_ERROR", "No such user")
        if (user.deviceId != body.str("deviceId")) {
            // A sign-in on another device ends the sessions of the one before.
            accessTokens.filterValues { it.first == phone }.keys.forEach { accessTokens.remove(it); displacedTokens += it }
            refreshTokens.values.removeAll { it == phone }
            user.deviceId = body.str("deviceId")
        }
        return issueTokens(user)
    }

    private fun socialSignUp(body: Map<String, Any?>): Any {
        val signUp = body["mobileUserSignUp"] as Map<*, *>
        val phone = signUp["phone"] as String? ?: throw HttpError(400, "GENERIC_ERROR", "Phone number required")
        checkCode(phone, signUp["otp"], consume = true)
        val user = users.getOrPut(phone) { User(phone, signUp["deviceId"] as String) }
        user.socialIdentity = socialIdentity(body)
        return issueTokens(user)
    }

    private fun socialSignIn(body: Map<String, Any?>): Any {
        val identity = socialIdentity(body)
        val user = users.values.firstOrNull { it.socialIdentity == identity } ?: throw HttpError(404, "GENERIC_ERROR", "No user for this account")
        return issueTokens(user)
    }

    private fun socialIdentity(body: Map<String, Any?>): String {
        val auth = body["socialMediaAuthRequest"] as Map<*, *>? ?: throw HttpError(400, "GENERIC_ERROR", "No provider token")
        return "${auth["socialMediaProvider"]}:${auth["token"]}"
    }

    private fun issueTokens(user: User): Any {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user.phone to System.currentTimeMillis() + accessTokenLifetime * 1000L
        refreshTokens[refresh] = user.phone
        return mapOf("accessToken" to access, "refreshToken" to refresh, "tokenType" to "Bearer", "expiresIn" to accessTokenLifetime)
    }

    private fun refresh(body: Map<String, Any?>): Any {
        val phone = refreshTokens.remove(body["refreshToken"]) ?: throw HttpError(401, "GENERIC_ERROR", "Unknown refresh token")
        return issueTokens(users[phone] ?: throw HttpError(401, "GENERIC_ERROR", "No such user"))
    }

    private fun bearer(r: Request) = r.header("Authorization")?.removePrefix("Bearer")?.trim()

    private fun user(r: Request): User {
        val token = bearer(r) ?: throw HttpError(401, "GENERIC_ERROR", "No token")
        if (token in displacedTokens) throw HttpError(401, "AUTH_ON_ANOTHER_DEVICE", "Signed in on another device")
        val (phone, until) = accessTokens[token] ?: throw HttpError(401, "GENERIC_ERROR", "Unknown token")
        if (System.currentTimeMillis() >= until) throw HttpError(401, "GENERIC_ERROR", "Token expired")
        return users[phone] ?: throw HttpError(401, "GENERIC_ERROR", "No such user")
    }

    private fun logOut(r: Request): Any? {
        val phone = accessTokens.remove(bearer(r))?.first ?: throw HttpError(401, "GENERIC_ERROR", "Unknown token")
        refreshTokens.values.removeAll { it == phone }
        return null
    }

    private fun removeAccount(user: User, body: Map<String, Any?>): Any? {
        checkCode(user.phone, body["otp"], consume = true)
        users.remove(user.phone)
        accessTokens.values.removeAll { it.first == user.phone }
        refreshTokens.values.removeAll { it == user.phone }
        return null
    }

    // ── Account ────────────────────────────────────────────────────────────────────

    private fun premiumStatus(user: User): Any {
        // Premium only through a paid Play purchase; otherwise the free tier.
        val purchase = user.purchase
        return mapOf(
            "subscriptionType" to (purchase?.first ?: "FREEMIUM"), "active" to (purchase != null),
            "startedAt" to purchase?.let { iso(it.second) }, "expiredAt" to purchase?.let { iso(it.second + 365 * 86_400_000L) },
            "webSubscriber" to false, "fcmTokenInvalid" to (user.fcmToken == null), "wasPremiumSubscriber" to false,
        )
    }

    private fun requestEmailConfirmation(user: User, email: String): Any? {
        if (user.email == email && user.emailStatus == "CONFIRMED") throw HttpError(409, "EMAIL_IS_ALREADY_CONFIRMED", "Email already confirmed")
        user.email = email
        user.emailStatus = if (user.emailConfirmationCode == null) "CONFIRMATION_PENDING" else "CONFIRMATION_EXPIRED_AND_RENEWED"
        user.emailExpiresAt = System.currentTimeMillis() + 86_400_000L
        user.emailConfirmationCode = UUID.randomUUID().toString()
        println("StmlServerStandIn: confirmation link for $email: oauth/api/v1/userinfo/email-confirmation/confirm?code=${user.emailConfirmationCode}")
        return null
    }

    private fun emailStatus(user: User): String {
        val expiresAt = user.emailExpiresAt
        if (user.emailStatus == "CONFIRMATION_PENDING" && expiresAt != null && System.currentTimeMillis() > expiresAt) user.emailStatus = "CONFIRMATION_EXPIRED"
        // the renewal is told once; the renewed link then waits for its confirmation
        return user.emailStatus.also { if (it == "CONFIRMATION_EXPIRED_AND_RENEWED") user.emailStatus = "CONFIRMATION_PENDING" }
    }

    /**
     * When the address's confirmation link expires or, for a user who gave no address yet, the deadline to give one
     * ([EMAIL_DEADLINE_MILLIS] after sign-up); in epoch milliseconds here, sent in seconds as the app reads it.
     */
    private fun emailDeadline(user: User): Long? = user.emailExpiresAt ?: if (user.email == null) user.createdAt + EMAIL_DEADLINE_MILLIS else null

    private fun confirmEmail(code: String?): Any? {
        val user = users.values.firstOrNull { code != null && it.emailConfirmationCode == code } ?: throw HttpError(404, "GENERIC_ERROR", "Unknown link")
        if (emailStatus(user) == "CONFIRMATION_EXPIRED") throw HttpError(410, "GENERIC_ERROR", "Link expired")
        user.emailStatus = "CONFIRMED"
        user.emailConfirmationCode = null
        return null
    }

    // ── Filtering, lookup, reports ─────────────────────────────────────────────────

    private fun filteringPage(query: Map<String, String>): Any {
        val after = query["after"]?.takeIf { it.isNotEmpty() }?.let { parseIso(it) } ?: 0L
        val size = query["size"]?.toInt()?.coerceAtLeast(1) ?: 1000
        val page = query["page"]?.toInt()?.coerceAtLeast(0) ?: 0
        val matching = filterRecords.filter { parseIso(it["updatedAt"] as String) > after }.sortedBy { it["updatedAt"] as String }
        return mapOf(
            "metadata" to mapOf("totalElements" to matching.size, "totalPages" to (matching.size + size - 1) / size),
            "data" to matching.drop(page * size).take(size),
        )
    }

    /** A report marks its marketer's number or address in the filter records everyone downloads. */
    private fun report(user: User, r: Request): Any? {
        val parts = multipart(r)
        val report = json.fromJson(String(parts["report"] ?: throw HttpError(400, "GENERIC_ERROR", "No report part"))) as Map<*, *>
        @Suppress("UNCHECKED_CAST")
        reports += (report as Map<String, Any?>) + ("id" to UUID.randomUUID().toString()) + ("reporter" to user.phone) + ("fileSize" to parts["file"]?.size)
        // Several numbers come joined with ", " in one report.
        val values = ((report["marketerPhoneNumber"] ?: report["marketerEmail"]) as String?)
            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        for (value in values) {
            val source = report["recordSource"] as String? ?: if ('@' in value) "EMAIL_SENDER" else "CALLER_NUMBER"
            val record = filterRecords.firstOrNull { it["value"] == value && it["source"] == source }
                ?: mutableMapOf<String, Any?>("id" to UUID.randomUUID().toString(), "value" to value, "source" to source).also { filterRecords += it }
            val who = reporters.getOrPut(record["id"] as String) { mutableSetOf() }.apply { add(user.phone) }
            record.putAll(
                mapOf(
                    "holderFirstName" to report["directMarketer"], "holderLastName" to null, "ownerFirstName" to null, "ownerLastName" to null,
                    "type" to if (report["prohibitionType"] == "TELEMARKETING") "SALES" else "SCAM",
                    "origin" to (report["complaintSubject"] ?: "UNKNOWN"), "severity" to if (who.size >= 3) "DANGEROUS" else "AVERAGE",
                    "category" to report["recordCategory"], "updatedAt" to iso(System.currentTimeMillis()),
                    "active" to true, "topSpammer" to (who.size >= 3),
                ),
            )
        }
        return null
    }

    /** Lookup answers from what the server knows: the filter records and the users' own details. */
    private fun lookupEntries(): List<Map<String, Any?>> =
        filterRecords.map { mapOf("id" to "rec-${it["id"]}", "number" to it["value"], "firstname" to it["holderFirstName"], "type" to it["type"]) } +
            users.values.map { mapOf("id" to "usr-${it.phone}", "number" to it.phone, "firstname" to it.info["firstName"], "lastname" to it.info["lastName"], "zip" to it.info["zipCode"], "streetAddress" to it.info["streetAddress"], "city" to it.info["locality"]) }

    private val lookupPacks = listOf(mapOf("packType" to "LOOKUP_PACK_10", "lookupNumber" to 10), mapOf("packType" to "LOOKUP_PACK_50", "lookupNumber" to 50))

    /** A lookup needs the user's lookup credits (the account info's lookupAvailable); a detail fetched spends one. */
    private fun needLookups(user: User) {
        if (user.lookups <= 0) throw HttpError(402, "GENERIC_ERROR", "Insufficient lookup credits")
    }

    private fun lookup(user: User, term: String): Any {
        needLookups(user)
        if (lookupServiceDown) throw HttpError(502, "EXTERNAL_SERVICE_ERROR", "The lookup service failed")
        val digits = inUserCountry(user, term).filter { it.isLetterOrDigit() }
        val found = lookupEntries().filter { (it["number"] as String?)?.filter { c -> c.isLetterOrDigit() }?.contains(digits) == true && digits.isNotEmpty() }
        return mapOf("errorMessage" to if (found.isEmpty()) "No results" else null, "lookupRecords" to found.map { it - "number" - "type" })
    }

    /** As a real server reads it: a number in the user's own country (the country of the user's phone), typed in national form, stands for its international form. */
    private fun inUserCountry(user: User, term: String): String {
        val util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()
        val country = runCatching { util.getRegionCodeForNumber(util.parse("+" + user.phone.removePrefix("+"), null)) }.getOrNull()
        val number = runCatching { util.parse(term, country) }.getOrNull()?.takeIf { util.isValidNumber(it) }
        return number?.let { util.format(it, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164) } ?: term
    }

    private fun fetchLookup(user: User, id: String): Any {
        needLookups(user)
        return lookupEntries().filter { it["id"] == id }.also { if (it.isNotEmpty()) user.lookups-- }
    }

    private fun saveContact(user: User, contact: MutableMap<String, Any?>): Any {
        val id = contact["id"] as String? ?: UUID.randomUUID().toString().also { contact["id"] = it }
        user.contacts.removeAll { it["id"] == id }
        user.contacts += contact
        return contact
    }

    private fun blockList(user: User, r: Request, kind: String): Any? {
        val name = kind.substringBefore('/')
        val list = user.blockLists.getOrPut(if (name == "block-number") "$name:${r.query["type"] ?: "NUMBER"}" else name) { mutableListOf() }
        return when (r.method) {
            "GET" -> list
            "POST" -> r.obj().toMutableMap().also { item -> item["id"] = item["id"] ?: UUID.randomUUID().toString(); list.removeAll { it["id"] == item["id"] }; list += item }
            "DELETE" -> {
                val id = kind.substringAfter('/', "")
                val removed = user.blockLists.filterKeys { it.startsWith(name) }.values.any { each -> each.removeAll { it["id"] == id } }
                if (!removed) throw HttpError(404, "GENERIC_ERROR", "No item $id")
                null
            }
            else -> throw HttpError(405, "GENERIC_ERROR", "Method not allowed")
        }
    }

    // ── Helpers ────────────────────────────────────────────────────────────────────

    private fun multipart(r: Request): Map<String, ByteArray> {
        val boundary = r.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw HttpError(400, "GENERIC_ERROR", "Not multipart")
        val text = String(r.body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.associate { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun Request.obj(): Map<String, Any?> = json.fromJson(String(body)) as? Map<String, Any?> ?: throw HttpError(400, "GENERIC_ERROR", "Object body expected")

    private fun Request.list(): List<Any?> = json.fromJson(String(body)) as? List<Any?> ?: throw HttpError(400, "GENERIC_ERROR", "List body expected")

    private fun Map<String, Any?>.str(key: String): String = this[key] as? String ?: throw HttpError(400, "GENERIC_ERROR", "Missing $key")

    private fun newCode(length: Int) = (1..length).joinToString("") { random.nextInt(10).toString() }

    private fun isoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }

    private fun iso(millis: Long): String = isoFormat().format(Date(millis))

    private fun parseIso(text: String): Long = isoFormat().parse(text)?.time ?: 0L

    companion object {
        /** How long a new user has to give an email address. */
        const val EMAIL_DEADLINE_MILLIS = 30 * 86_400_000L

        /** The start command (README): serves on the port of BuildConfig.API_BASE_URL until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toInt() ?: java.net.URI(com.privatia.shield.BuildConfig.API_BASE_URL).port
            val server = StmlServerStandIn(port)
            println("StmlServerStandIn serving on ${server.baseUrl}")
            Thread.currentThread().join()
        }

        /** Binds [port], waiting while another run on this machine holds it. */
        fun onPort(port: Int, waitMillis: Long = 60_000): StmlServerStandIn {
            val until = System.currentTimeMillis() + waitMillis
            while (true) {
                try {
                    return StmlServerStandIn(port)
                } catch (e: BindException) {
                    if (System.currentTimeMillis() > until) throw e
                    Thread.sleep(200)
                }
            }
        }
    }
}
