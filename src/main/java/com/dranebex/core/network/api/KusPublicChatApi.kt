/*
 * Declares the chat endpoints for Retrofit as suspend functions, together with the response models
 * they parse into. Paths carry no leading slash, so Retrofit resolves them against the base URL's
 * path. Endpoints that return a conversation return KusConversationResponse, and its
 * toConversation folds the id, customer and unread count into one KusConversation for the rest of
 * the SDK.
 */
package com.dranebex.core.network.api

import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationEndNetworkPostBody
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.pubnub.KusPresenceEvent
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The public chat endpoints.
 */
internal interface KusPublicChatApi {
    @POST("c/v1/tracking/identity")
    suspend fun logIn(@Body body: Map<String, String>): KusIdentifiedCustomer

    @POST("c/v1/customers/current")
    suspend fun describeCustomer(@Body attributes: KusCustomerDescribeAttributes)

    /**
     * JvmSuppressWildcards keeps the JVM parameter type as Map<String, Object> rather than a
     * wildcard type, so the converter is looked up for the exact map type; the other map bodies
     * below carry it for the same reason.
     */
    @POST("c/v1/conversations/{id}/custom")
    suspend fun describeConversation(
        @Path("id") conversationId: String,
        @Body customAttributes: Map<String, @JvmSuppressWildcards Any>,
    )

    @GET("c/v1/chat/settings")
    suspend fun getChatSettings(): KusChatSetting

    /**
     * A null scheduleId makes Retrofit leave the query parameter out.
     */
    @GET("c/v1/chat/availability")
    suspend fun getChatAvailability(@Query("scheduleId") scheduleId: String?): KusChatAvailability

    @GET("c/v1/business-schedules/{id}")
    suspend fun getBusinessSchedule(@Path("id") scheduleId: String): KusSchedule

    @POST("c/v1/conversations")
    suspend fun createConversation(@Body body: Map<String, @JvmSuppressWildcards Any?>): KusNewConversationResponse

    @GET("c/v1/conversations")
    suspend fun getConversations(@Query("page") page: Int, @Query("pageSize") pageSize: Int): List<KusConversationResponse>

    @GET("c/v1/conversations/{id}")
    suspend fun getConversation(@Path("id") conversationId: String): KusConversationResponse

    /**
     * Ending is a PUT on the conversation itself, and the reply is parsed as the updated
     * conversation.
     */
    @PUT("c/v1/conversations/{id}")
    suspend fun endConversation(
        @Path("id") conversationId: String,
        @Body body: KusConversationEndNetworkPostBody,
    ): KusConversationResponse

    @POST("c/v1/conversations/{id}/read")
    suspend fun markRead(@Path("id") conversationId: String): KusConversationResponse

    /**
     * The file goes as the raw request body, with its name in the query; the result is the
     * attachment as the server stored it.
     */
    @POST("c/v1/attachments")
    suspend fun uploadAttachment(@Query("name") name: String, @Body file: RequestBody): KusChatAttachment

    @POST("c/v1/conversations/{id}/messages")
    suspend fun sendMessage(
        @Path("id") conversationId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any?>,
    ): KusChatMessage

    @GET("c/v1/conversations/{id}/messages")
    suspend fun getMessages(
        @Path("id") conversationId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): List<KusChatMessage>

    @POST("c/v1/conversations/{id}/typing")
    suspend fun sendTypingStatus(@Path("id") conversationId: String, @Body body: Map<String, @JvmSuppressWildcards KusTypingStatus>)

    @POST("c/v1/customers/current/presence")
    suspend fun sendPresence(@Body body: Map<String, @JvmSuppressWildcards KusPresenceEvent>)

    /**
     * Takes both the conversation id and the form id in the path; the body carries only the
     * rating.
     */
    @PUT("c/v1/conversations/{conversationId}/satisfaction/{id}")
    suspend fun submitSatisfaction(
        @Path("conversationId") conversationId: String,
        @Path("id") conversationSatisfactionId: String,
        @Body response: KusSatisfactionNetworkPostBody,
    ): KusSatisfaction

    @POST("c/v1/devices")
    suspend fun registerDevice(@Body body: Map<String, String>)
}

/**
 * A conversation as the server sends it: the fields that KusConversationJsonAdapter reads, and
 * beside them the id, the customer and the customer's unread count.
 */
internal data class KusConversationResponse(
    val id: String,
    val customerId: String?,
    val unreadCount: Int = 0,
    val attributes: KusConversation,
) {
    /**
     * copy always overwrites these three fields of attributes. For example, attributes with the
     * default id "" and 0 unread, in a response with id "c1" and unreadCount 3, become a
     * conversation with id "c1" and 3 unread. When the server sends no unreadCount, it defaults to
     * 0.
     */
    fun toConversation() = attributes.copy(id = id, customerId = customerId, unreadMessageCount = unreadCount)
}

/**
 * The reply to createConversation: the new conversation and the messages created with it.
 */
internal data class KusNewConversationResponse(
    val conversation: KusConversationResponse,
    val messages: List<KusChatMessage>,
)

/**
 * The data of one server event, as a push carries it; each event fills the fields it needs, and a
 * conversation's events carry the conversation as it now stands.
 */
internal data class KusServerEvent(
    val conversationId: String? = null,
    val conversation: KusConversationResponse? = null,
    val otherConversation: KusConversationResponse? = null,
    val message: KusChatMessage? = null,
    val user: KusUser? = null,
    val typingIndicator: KusTypingIndicator? = null,
    val satisfaction: KusSatisfaction? = null,
    val customerId: String? = null,
)
