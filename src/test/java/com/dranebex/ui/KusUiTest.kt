/*
 * Robolectric tests of the chat UI layer. They drive the conversation and chat-message
 * repositories from KusUiServiceLocator against TestChat's server, or feed them events through
 * provider.onServerEvent, and then read the results straight from the repositories' LiveData
 * values. Other tests check that the locator creates its singletons once under contention, how
 * core chat models map to UI models, and how the network LiveData registers and drops its
 * connectivity callback. The last tests bind the paging adapter and the footer view holder by hand
 * into a FrameLayout, with no RecyclerView. Each test first calls provider.logOut() through
 * newCustomer().
 */
package com.dranebex.ui

import android.net.ConnectivityManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.dranebex.TestChat
import com.dranebex.data
import com.dranebex.waitUntil
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChannelInfo
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection.AGENT
import com.dranebex.core.models.chat.KusChatMessageDirection.CUSTOMER
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationCSAT
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.ui.adapters.KusItemView
import com.dranebex.ui.adapters.paging.KusPagingAdapter
import com.dranebex.ui.adapters.paging.KusPagingLoadStateViewHolder
import com.dranebex.ui.databinding.KusItemPagingFooterBinding
import com.dranebex.ui.model.KusUIChatMessage.KbDeflectChatMessage
import com.dranebex.ui.model.KusUIChatMessage.OtherChatMessage
import com.dranebex.ui.model.KusUIChatMessage.SelfChatMessage
import com.dranebex.ui.model.KusUIChatMessageState
import com.dranebex.ui.model.KusUIConversation
import com.dranebex.ui.model.KusUiChatMessageType.ATTACHMENT
import com.dranebex.ui.model.KusUiChatMessageType.IMAGE_LINK
import com.dranebex.ui.model.KusUiChatMessageType.TEXT
import com.dranebex.ui.model.asSplitMessage
import com.dranebex.ui.model.asUIModel
import com.dranebex.ui.model.toUIConversation
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class KusUiTest {
    private val server = TestChat.server
    private val provider = TestChat.provider()
    private val conversations = KusUiServiceLocator.provideConversationRepository()
    private val chatMessages = KusUiServiceLocator.provideChatMessageRepository()
    /**
     * Serves as the ViewGroup that view holders are created in, and its context is the one handed
     * to provideChatListener in the race test.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Before
    fun newCustomer() = provider.logOut()

    /**
     * Reads the LiveData's current value without observing it, so it only sees what the repository
     * has already published. The !! throws when nothing has been published yet, and single throws
     * when the id is missing or appears more than once.
     */
    private fun listed(id: String) = conversations.observeConversations().value!!.data().single { it.id == id }

    /**
     * Renders each UI message as one string so a whole list can be compared at once. A self
     * message shows its state and another party's message shows the sender's display name ("null"
     * when there is no user), so a sent customer text "Hi" becomes "Hi TEXT SENT".
     */
    private suspend fun items(id: String) = chatMessages.observeChatMessages(id).value!!.data().map {
        when (it) {
            is SelfChatMessage -> "${it.message} ${it.type} ${it.state}"
            is OtherChatMessage -> "${it.message} ${it.type} ${it.user?.displayName}"
            else -> it.toString()
        }
    }

    @Test
    fun initStartsTheUiListenerThatAppliesEachEventToTheRepositories() = runBlocking<Unit> {
        // Checks that the log level TestChat sets is the one DranebexCore reports.
        assertEquals(TestChat.LOG_LEVEL, DranebexCore.logLevel())
        val conversation = chatMessages.createConversation(listOf("Hi")).data().first
        // A second conversation, which the conversation.merged event below removes from the list
        // while its "Also" message shows up under id.
        val merged = chatMessages.createConversation(listOf("Also")).data().first
        // Observed before the events are applied, so its value can show the satisfaction form that
        // satisfaction.created adds.
        val current = chatMessages.observeCurrentConversation(conversation.id)
        val id = conversation.id
        val agent = JSONObject().put("id", "a1").put("displayName", "Sam")
        // The push data that agentReply returns is dropped, so "Hello" never reaches the message
        // list asserted below. The only trace of the reply is the server-side view sent with
        // conversation.unread, which is what the expected unread count of 1 relies on.
        server.agentReply(id, "Sam", "Hello")
        // Each pair is an event name with the payload a server push would carry, built from the
        // server's own conversation views where a whole conversation is needed.
        val events = listOf(
            "conversation.merged" to JSONObject().put("conversation", server.conversationView(merged.id))
                .put("otherConversation", server.conversationView(id)),
            "agent.joined" to JSONObject().put("conversationId", id).put("user", agent),
            "message.created" to JSONObject().put("message", JSONObject().put("id", "m1").put("conversationId", id)
                .put("direction", "out").put("body", "On it").put("sentByUser", agent).put("createdAt", Instant.now())),
            "conversation.unread" to JSONObject().put("conversation", server.conversationView(id)),
            "agent.typing" to JSONObject().put("conversationId", id).put("typingIndicator", JSONObject().put("status", "typing")),
            "satisfaction.created" to JSONObject().put("satisfaction", JSONObject().put("id", "s1").put("conversationId", id)),
        )
        // Applied in list order, so the merge is handled before any event that targets id.
        events.forEach { (event, data) -> provider.onServerEvent(event, data) }

        // Each assertion traces back to one event: agent.joined adds Sam to users, message.created
        // sets the preview and adds "On it" after the merged messages, agent.typing sets the
        // indicator, and satisfaction.created fills the current conversation's form.
        val listedConversation = listed(id)
        assertEquals(setOf(KusUser("a1", "Sam")), listedConversation.users)
        assertEquals("On it", listedConversation.preview)
        assertEquals(1, listedConversation.unreadMessageCount)
        assertFalse(conversations.observeConversations().value!!.data().any { it.id == merged.id })
        assertEquals(KusTypingStatus.TYPING, chatMessages.observeAgentTypingIndicator(id).value!!.status)
        assertEquals(listOf("Hi TEXT SENT", "Also TEXT SENT", "On it TEXT Sam"), items(id))
        assertEquals(KusConversationCSAT("s1"), current.value!!.data().satisfaction)
    }

    @Test
    fun callersRacingForTheFirstListenerAndRepositoryAllGetTheSameOne() {
        // The fields are read by reflection with a null receiver, which only works because they
        // are static on the locator object.
        val fields = listOf("chatListener", "conversationRepository").map {
            KusUiServiceLocator::class.java.getDeclaredField(it).apply { isAccessible = true }
        }
        // The current instances are kept so that the finally block can put them back and later
        // tests go on sharing the same listener and repository.
        val kept = fields.map { it.get(null) }
        val got = arrayOfNulls<Any>(4)
        // Threads 0 and 1 ask for the listener and threads 2 and 3 for the repository, so each
        // provider is raced by exactly two callers.
        val callers = List(4) { i ->
            Thread {
                got[i] = if (i < 2) KusUiServiceLocator.provideChatListener(parent.context)
                else KusUiServiceLocator.provideConversationRepository()
            }
        }
        try {
            // Clearing the fields forces every provider call to take the creation path instead of
            // returning a cached instance.
            fields.forEach { it.set(null, null) }
            // The threads can only reach BLOCKED if the providers lock the KusUiServiceLocator
            // object itself. Holding that lock until waitUntil sees all four blocked means they
            // all contend as soon as it is released.
            synchronized(KusUiServiceLocator) {
                callers.forEach { it.start() }
                assertTrue(waitUntil { callers.all { it.state == Thread.State.BLOCKED } })
            }
            callers.forEach { it.join() }
            // Each pair must receive one shared instance; a second creation inside a pair would
            // fail assertSame.
            assertSame(got[0], got[1])
            assertSame(got[2], got[3])
        } finally {
            // Runs even if an assertion fails, so a failed race cannot leave the locator's fields
            // null or replaced for other tests.
            fields.zip(kept).forEach { (field, value) -> field.set(null, value) }
        }
    }

    @Test
    fun repositoriesFetchCreateReadSendRetryAndRate() = runBlocking<Unit> {
        val conversation = chatMessages.createConversation(listOf("Hi")).data().first
        server.agentReply(conversation.id, "Sam", "On it")
        // The agent's reply on the server reaches the list only through this fetch, which brings
        // in an unread count of 1 that markRead then clears to 0.
        conversations.fetchConversations()
        assertEquals(1, listed(conversation.id).unreadMessageCount)
        conversations.markRead(conversation.id)
        assertEquals(0, listed(conversation.id).unreadMessageCount)

        val receipt = KusUploadAttachment("receipt.pdf", "application/pdf", byteArrayOf(1))
        // One text with one attachment comes back as two items: the text, then an ATTACHMENT item
        // named after the file.
        chatMessages.sendMessageWithAttachment("Here", attachments = listOf(receipt), conversationId = conversation.id)
        chatMessages.fetchChatMessages(conversation.id)
        assertEquals(
            listOf("Hi TEXT SENT", "On it TEXT Sam", "Here TEXT SENT", "receipt.pdf ATTACHMENT SENT"),
            items(conversation.id),
        )

        // Both sends go to a conversation the server does not know and return Error. Afterwards
        // items still holds a single FAILED row for "Lost", not two.
        repeat(2) {
            val failed = chatMessages.sendMessageWithAttachment("Lost", attachments = emptyList(), conversationId = "unknown")
            assertTrue(failed is KusResult.Error)
        }
        assertEquals(listOf("Lost TEXT ${KusUIChatMessageState.FAILED}"), items("unknown"))

        // Ending the conversation must hand back a satisfaction form; the !! throws if it comes
        // back without one.
        val form = provider.endConversation(conversation.id).data().satisfaction!!
        val current = chatMessages.observeCurrentConversation(conversation.id)
        // Rating 4 is expected to show in the observed current conversation as
        // KusConversationCSAT(form.id, 4).
        chatMessages.submitSatisfactionRating(form.id, 4, conversation.id)
        assertEquals(KusConversationCSAT(form.id, 4), current.value!!.data().satisfaction)
        assertEquals(KusUser("organization", "Support"), chatMessages.getInitialMessages().single().sentByUser)
    }

    @Test
    fun messagesAndConversationsMapForDisplay() {
        val agent = KusUser("a1", "Sam")
        val self = KusChatMessage("m1", "t1", "c1", CUSTOMER, "Hi", createdAt = 5, pubnubTimetoken = 8)
        // The first flag decides whether createdAt is kept: (true, true) keeps 5, while (false,
        // true) on the next line gives null.
        assertEquals(SelfChatMessage("m1", "Hi", 5, TEXT, timetoken = 8), self.asSplitMessage("m1", "Hi").asUIModel(true, true))
        assertNull((self.asSplitMessage("m1", "Hi").asUIModel(false, true) as SelfChatMessage).createdAt)

        val image = KusChatMessage("m2", null, "c1", AGENT, "https://x/y.png", createdAt = 6)
            .asSplitMessage("m2", "https://x/y.png", imageLink = "https://x/y.png", user = agent)
        assertEquals(OtherChatMessage("m2", "https://x/y.png", 6, agent, IMAGE_LINK, timetoken = null), image.asUIModel(true, true))
        // With both flags false, another party's message loses both its time and its user.
        assertEquals(OtherChatMessage("m2", "https://x/y.png", null, null, IMAGE_LINK, timetoken = null), image.asUIModel(false, false))
        val file = KusChatAttachment("f1", "photo.jpg", "image/jpeg")
        // The type follows the argument that is passed, not the content type: an attachment named
        // photo.jpg of type image/jpeg is still ATTACHMENT, while IMAGE_LINK above comes from the
        // imageLink argument.
        assertEquals(ATTACHMENT, self.asSplitMessage("m1:f1", "photo.jpg", attachment = file).type)

        val articles = listOf(KusKbArticle("k1", "Returns"))
        // When a template is present, the UI model takes its text, articles and closing line from
        // the template, and the body "ignored" never appears.
        val deflection = KusChatMessage("m3", null, "c1", AGENT, "ignored", template = KusKbDeflectMessageTemplate("Try these", articles, "Still stuck?"))
        // Unlike the image message, the deflection keeps the agent as its user even with both
        // flags false.
        assertEquals(
            KbDeflectChatMessage("m3", "Try these", articles, "Still stuck?", agent),
            deflection.asSplitMessage("m3", deflection.body, user = agent).asUIModel(false, false),
        )

        val open = KusConversation(
            id = "c1", preview = "Hi", trackingId = null, createdAt = 5, lockedAt = null, satisfaction = null,
            unreadMessageCount = 2, channelInfo = KusChannelInfo("ch"), brandId = null,
        )
        // Omitting the second argument of toUIConversation leaves "" in the second field. A
        // non-null createdAt is kept, and a null lockedAt gives false.
        assertEquals(KusUIConversation("c1", "", "Hi", 5, false, 2, agent), open.toUIConversation(agent))
        // Passing null explicitly leaves null in the second field. A null createdAt becomes 0, and
        // a non-null lockedAt (7) turns the flag to true.
        assertEquals(
            KusUIConversation("c1", null, "Hi", 0, true, 2, null),
            open.copy(createdAt = null, lockedAt = 7).toUIConversation(null, null),
        )
    }

    @Test
    fun networkMonitorFollowsConnectivityWhileObserved() {
        val application = RuntimeEnvironment.getApplication()
        val monitor = KusUiServiceLocator.provideNetworkLiveData(application)
        val connectivity = shadowOf(application.getSystemService(ConnectivityManager::class.java))
        val observer = Observer<Boolean> {}
        // Observing activates the LiveData; its value is expected to be true while the shadow
        // reports the default active network.
        monitor.observeForever(observer)
        assertEquals(true, monitor.value)
        connectivity.setActiveNetworkInfo(null)
        // single() also asserts that exactly one network callback is registered while the monitor
        // is observed. Clearing the active network before onLost lets the monitor read it as
        // disconnected.
        connectivity.networkCallbacks.single().onLost(ShadowNetwork.newInstance(1))
        assertEquals(false, monitor.value)
        monitor.removeObserver(observer)
        // Removing the only observer must unregister the callback.
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    /**
     * Writes "feedItemType:model" into a TextView, so each bound row shows which item view handled
     * which item.
     */
    private class TextItemView<M : Any>(override val modelClass: Class<M>, override val feedItemType: Int) :
        KusItemView<M, RecyclerView.ViewHolder> {
        override fun createViewHolder(parent: ViewGroup) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun bindViewHolder(model: M, viewHolder: RecyclerView.ViewHolder) {
            (viewHolder.itemView as TextView).text = "$feedItemType:$model"
        }

        override fun areItemsTheSame(oldItem: M, newItem: M) = oldItem == newItem
    }

    @Test
    fun pagingAdapterBindsEachItemThroughTheItemViewOfItsClass() {
        val adapter = KusPagingAdapter.createInstance(
            TextItemView(String::class.java, 1), TextItemView(Int::class.javaObjectType, 2), "not an item view",
        )
        // submitData suspends, so it runs in a coroutine on Main. Robolectric's main looper only
        // runs the queued work when it is idled on the next line.
        CoroutineScope(Dispatchers.Main).launch { adapter.submitData(PagingData.from(listOf<Any>("a", 7))) }
        shadowOf(Looper.getMainLooper()).idle()
        // Calls the adapter's create and bind methods directly, so each position goes through
        // getItemViewType to its own item view: "a" to type 1 and 7 to type 2.
        val bound = (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            (holder.itemView as TextView).text.toString()
        }
        assertEquals(listOf("1:a", "2:7"), bound)
    }

    @Test
    fun pagingFooterShowsTheLoadStateAndRetries() {
        var retries = 0
        // The retry callback only counts clicks, so the test can see that the retry button invokes
        // it once.
        val holder = KusPagingLoadStateViewHolder.create(parent) { retries++ }
        val footer = KusItemPagingFooterBinding.bind(holder.itemView)
        holder.bind(LoadState.Loading)
        assertEquals(listOf(true, false, false), listOf(footer.progressBar, footer.retryButton, footer.errorMsg).map { it.isVisible })
        holder.bind(LoadState.Error(IOException("Offline")))
        // On error the progress bar hides and the retry button and message show, with the
        // exception's message as the text.
        assertEquals(listOf(false, true, true), listOf(footer.progressBar, footer.retryButton, footer.errorMsg).map { it.isVisible })
        assertEquals("Offline", footer.errorMsg.text.toString())
        assertEquals("Retry", footer.retryButton.text.toString())
        footer.retryButton.performClick()
        assertEquals(1, retries)
        // A click only calls retry; the holder does not switch itself back to the loading state.
        assertFalse(footer.progressBar.isVisible)
    }
}
