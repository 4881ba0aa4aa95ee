package chatserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the chat server that the SDK talks to: HTTP on 127.0.0.1 at a port it picks, its
 * state in memory, doing the work of each /c/v1/ endpoint that the SDK calls. Beside them it plays
 * the agent's side through plain calls: an agent's reply comes back as the push that FCM would
 * deliver for it.
 */
class ChatServerStub(private val teamName: String, private val greeting: String?) : AutoCloseable {

    /** One request as the server received it; header names are lower case. */
    class Recorded(val method: String, val path: String, val headers: Map<String, String>)

    private class Customer(val id: String) {
        var email: String? = null
        var phone: String? = null
        var custom = JSONObject()
        var presence: String? = null
        val deviceTokens = mutableListOf<String>()
    }

    private class Conversation(val id: String, val customer: Customer, val brand: String?, val assistantMode: Boolean) {
        val createdAt: Instant = Instant.now()
        val messages = mutableListOf<JSONObject>()
        val responders = linkedSetOf<String>()
        var custom = JSONObject()
        var unread = 0
        var lockedAt: Instant? = null
        var lockReason: String? = null
        var satisfaction: JSONObject? = null
        var customerTyping: String? = null
    }

    private class Schedule(val name: String, val days: Set<DayOfWeek>, val opens: LocalTime, val closes: LocalTime)

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val tokens = mutableMapOf<String, Customer>()
    private val conversations = linkedMapOf<String, Conversation>()
    private val attachments = mutableMapOf<String, JSONObject>()
    private val schedules = mutableMapOf(
        DEFAULT_SCHEDULE to Schedule("Always open", DayOfWeek.values().toSet(), LocalTime.MIN, LocalTime.MAX)
    )

    /** Every request received, in order. */
    val requests = CopyOnWriteArrayList<Recorded>()

    /** The address to give the SDK as its hostDomain option. */
    val hostDomain: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/c/v1/") { exchange ->
            exchange.responseHeaders.add("Content-Type", "application/json")
            val (status, body) = try {
                synchronized(this) { handle(exchange) }
            } catch (e: Refusal) {
                e.status to JSONObject().put("error", e.message)
            }
            val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    override fun close() = http.stop(0)

    private class Refusal(val status: Int, message: String) : Exception(message)

    private fun handle(exchange: HttpExchange): Pair<Int, Any?> {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.removePrefix("/c/v1/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to java.net.URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        requests.add(Recorded(method, exchange.requestURI.path, exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.first() }))
        val requestBytes = exchange.requestBody.readBytes()
        val body by lazy { JSONObject(String(requestBytes).ifBlank { "{}" }) }
        val token = exchange.requestHeaders.getFirst("x-dranebex-tracking-token").orEmpty()

        if (method == "GET" && path == "tracking/tokens/current") {
            val customer = if (token.isEmpty()) Customer(UUID.randomUUID().toString()) else customerOf(token)
            return 200 to issueToken(customer)
        }
        val customer = customerOf(token)
        val segments = path.split("/")
        fun conversation() = conversationOf(customer, segments[1])
        return when {
            method == "POST" && path == "tracking/identity" -> 200 to logIn(customer, body.getString("jwt"))
            method == "POST" && path == "customers/current" -> {
                customer.email = body.optString("email", customer.email)
                customer.phone = body.optString("phone", customer.phone)
                body.optJSONObject("custom")?.let { customer.custom = it }
                204 to null
            }
            method == "POST" && path == "customers/current/presence" -> {
                customer.presence = body.getString("presence")
                204 to null
            }
            method == "POST" && path == "devices" -> {
                customer.deviceTokens.add(body.getString("token"))
                204 to null
            }
            method == "GET" && path == "chat/settings" -> {
                exchange.responseHeaders.add("Cache-Control", "public, max-age=300")
                200 to JSONObject().put("teamName", teamName).put("greeting", greeting)
            }
            method == "GET" && path == "chat/availability" -> {
                val scheduleId = query["scheduleId"] ?: DEFAULT_SCHEDULE
                val schedule = schedules[scheduleId] ?: throw Refusal(404, "no schedule $scheduleId")
                val now = Instant.now().atZone(ZoneOffset.UTC)
                val open = now.dayOfWeek in schedule.days && now.toLocalTime() in schedule.opens..schedule.closes
                200 to JSONObject().put("available", open).put("scheduleId", scheduleId)
            }
            method == "GET" && segments[0] == "business-schedules" -> {
                val schedule = schedules[segments[1]] ?: throw Refusal(404, "no schedule ${segments[1]}")
                200 to JSONObject().put("id", segments[1]).put("name", schedule.name)
            }
            method == "POST" && path == "attachments" -> {
                val id = UUID.randomUUID().toString()
                val attachment = JSONObject().put("id", id).put("name", query.getValue("name"))
                    .put("contentType", exchange.requestHeaders.getFirst("Content-Type"))
                attachments[id] = attachment
                200 to attachment
            }
            method == "POST" && path == "conversations" -> {
                val conversation = Conversation(UUID.randomUUID().toString(), customer, body.optString("brandId").ifEmpty { null }, !body.isNull("assistantId"))
                conversations[conversation.id] = conversation
                val messages = body.getJSONArray("messages").strings().map { addMessage(conversation, "in", it, JSONObject()) }
                200 to JSONObject().put("conversation", envelope(conversation)).put("messages", JSONArray(messages))
            }
            method == "GET" && path == "conversations" -> {
                val page = query.getValue("page").toInt()
                val pageSize = query.getValue("pageSize").toInt()
                val own = conversations.values.filter { it.customer == customer }
                    .sortedByDescending { it.messages.lastOrNull()?.getString("createdAt") ?: it.createdAt.toString() }
                200 to JSONArray(own.drop((page - 1) * pageSize).take(pageSize).map { envelope(it) })
            }
            method == "GET" && segments[0] == "conversations" && segments.size == 2 -> 200 to envelope(conversation())
            method == "POST" && path.endsWith("/custom") -> {
                conversation().custom = body
                204 to null
            }
            method == "PUT" && segments[0] == "conversations" && segments.size == 2 -> {
                val conversation = conversation()
                if (body.getBoolean("locked") && conversation.lockedAt == null) {
                    conversation.lockedAt = Instant.now()
                    conversation.lockReason = body.getString("lockReason")
                    conversation.satisfaction = JSONObject().put("id", UUID.randomUUID().toString())
                }
                200 to envelope(conversation)
            }
            method == "POST" && path.endsWith("/read") -> {
                val conversation = conversation()
                conversation.unread = 0
                200 to envelope(conversation)
            }
            method == "POST" && path.endsWith("/messages") -> {
                val conversation = conversation()
                val attached = body.getJSONArray("attachmentIds").strings()
                    .map { attachments[it] ?: throw Refusal(400, "no attachment $it") }
                val extra = JSONObject().put("trackingId", body.optString("trackingId")).put("attachments", JSONArray(attached))
                200 to addMessage(conversation, "in", body.getString("body"), extra)
            }
            method == "GET" && path.endsWith("/messages") -> {
                val page = query.getValue("page").toInt()
                val pageSize = query.getValue("pageSize").toInt()
                200 to JSONArray(conversation().messages.drop((page - 1) * pageSize).take(pageSize))
            }
            method == "POST" && path.endsWith("/typing") -> {
                conversation().customerTyping = body.getString("status")
                204 to null
            }
            method == "PUT" && segments.size == 4 && segments[2] == "satisfaction" -> {
                val satisfaction = conversation().satisfaction?.takeIf { it.getString("id") == segments[3] }
                    ?: throw Refusal(404, "no satisfaction form ${segments[3]}")
                satisfaction.put("rating", body.getInt("rating"))
                200 to JSONObject().put("id", segments[3]).put("conversationId", segments[1]).put("rating", body.getInt("rating"))
            }
            else -> throw Refusal(404, "no endpoint $method $path")
        }
    }

    private fun customerOf(token: String) = tokens[token] ?: throw Refusal(401, "unknown tracking token")

    private fun conversationOf(customer: Customer, id: String) =
        conversations[id]?.takeIf { it.customer == customer } ?: throw Refusal(404, "no conversation $id")

    private fun issueToken(customer: Customer): JSONObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = customer
        return JSONObject().put("token", token).put("customerId", customer.id)
    }

    /**
     * Identifies the customer by the JWT's email claim: a customer who already has that email
     * takes over, otherwise the current one is given it; either way a new token is issued.
     */
    private fun logIn(current: Customer, jwt: String): JSONObject {
        val parts = jwt.split(".")
        if (parts.size != 3) throw Refusal(400, "malformed JWT")
        val claims = JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
        val email = claims.optString("email").ifEmpty { throw Refusal(400, "JWT without email") }
        val customer = tokens.values.firstOrNull { it.email == email } ?: current.also { it.email = email }
        val token = issueToken(customer)
        return JSONObject().put("customerId", customer.id).put("email", email).put("token", token.getString("token"))
    }

    private fun addMessage(conversation: Conversation, direction: String, text: String, extra: JSONObject): JSONObject {
        val message = JSONObject(extra.toString()).put("id", UUID.randomUUID().toString())
            .put("conversationId", conversation.id).put("direction", direction).put("body", text)
            .put("createdAt", Instant.now().toString())
        conversation.messages.add(message)
        return message
    }

    private fun envelope(conversation: Conversation): JSONObject {
        val last = conversation.messages.lastOrNull()
        val attributes = JSONObject()
            .put("preview", last?.getString("body"))
            .put("responders", JSONArray(conversation.responders.toList()))
            .put("createdAt", conversation.createdAt.toString())
            .put("lastMessageAt", last?.getString("createdAt"))
            .put("lockedAt", conversation.lockedAt?.toString())
            .put("lockedByCustomer", conversation.lockReason?.let { it == "customer_ended" })
            .put("lockReason", conversation.lockReason)
            .put("satisfaction", conversation.satisfaction)
            .put("pubnub", JSONObject().put("channel", "conversation-${conversation.id}"))
            .put("isInAssistantMode", conversation.assistantMode)
            .put("deleted", false)
            .put("brand", conversation.brand)
        return JSONObject().put("id", conversation.id).put("customerId", conversation.customer.id)
            .put("unreadCount", conversation.unread).put("attributes", attributes)
    }

    private fun JSONArray.strings() = (0 until length()).map { getString(it) }

    /** Adds a schedule, open on the given days between the two times (UTC). */
    @Synchronized
    fun addSchedule(id: String, name: String, days: Set<DayOfWeek>, opens: LocalTime, closes: LocalTime) {
        schedules[id] = Schedule(name, days, opens, closes)
    }

    /**
     * An agent replies in a conversation: the reply is stored, counts as unread for the customer,
     * and comes back as the data of the push that FCM would deliver for it.
     */
    @Synchronized
    fun agentReply(conversationId: String, agentName: String, text: String): Map<String, String> {
        val conversation = conversations.getValue(conversationId)
        val agent = JSONObject().put("id", "agent-" + agentName.lowercase()).put("displayName", agentName)
        conversation.responders.add(agent.getString("id"))
        val message = addMessage(conversation, "out", text, JSONObject().put("sentByUser", agent))
        conversation.unread++
        return push("message.created", JSONObject().put("message", message).put("conversation", envelope(conversation)))
    }

    /** The data of the push that carries one server event to the SDK. */
    private fun push(event: String, data: JSONObject): Map<String, String> =
        mapOf("kusEvent" to event, "kusData" to Base64.getEncoder().encodeToString(data.toString().toByteArray()))

    /** What the customer that token stands for has told the server, as an agent sees it. */
    @Synchronized
    fun customerView(token: String): JSONObject = customerOf(token).let {
        JSONObject().put("id", it.id).put("email", it.email).put("phone", it.phone).put("custom", it.custom)
            .put("presence", it.presence).put("deviceTokens", JSONArray(it.deviceTokens))
    }

    /** A conversation as an agent sees it: its envelope, custom attributes and the customer's typing. */
    @Synchronized
    fun conversationView(conversationId: String): JSONObject = conversations.getValue(conversationId).let {
        envelope(it).put("custom", it.custom).put("customerTyping", it.customerTyping)
    }

    private companion object {
        const val DEFAULT_SCHEDULE = "default"
    }
}
