/*
 * Lazily builds and caches one instance each of the chat listener, the conversation, chat-message
 * and knowledge-base repositories, and the network monitor. Each uses double-checked locking on
 * this object's monitor, with volatile fields. The chat-message repository and the chat listener
 * get the conversation repository through its provider, so it is created on first demand by
 * whichever needs it. Chat and knowledge-base providers are fetched from DranebexCore on every
 * call, so any creation path that needs the chat provider requires the core to be initialized
 * first.
 */
package com.dranebex.ui

import android.content.Context

import com.dranebex.core.DranebexCore
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.listeners.KusChatListenerImpl
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiChatMessageRepositoryImpl
import com.dranebex.ui.repository.KusUiConversationRepository
import com.dranebex.ui.repository.KusUiConversationRepositoryImpl
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.repository.KusUiKbRepositoryImpl
import com.dranebex.ui.utils.KusNetworkMonitor
import com.dranebex.ui.utils.KusNetworkMonitorImpl

/**
 * Singleton instances of repositories.
 */
internal object KusUiServiceLocator {

    /**
     * Volatile lets the unlocked first read see an instance published by another thread.
     */
    @Volatile
    private var chatListener: KusChatListener? = null

    /**
     * Provides an instance of [KusChatListener].
     */
    internal fun provideChatListener(context: Context): KusChatListener =
        this.chatListener ?: synchronized(this) {
            // The second read inside the lock stops two threads that both saw null from each
            // building a listener.
            this.chatListener ?: createChatListener(context)
        }

    /**
     * Runs while holding the lock; the nested provide calls re-enter the same monitor, which the
     * JVM permits, so they do not deadlock. The context passed on the first call is the one kept.
     */
    private fun createChatListener(context: Context): KusChatListener =
        KusChatListenerImpl(
            conversationRepository = provideConversationRepository(),
            chatMessageRepository = provideChatMessageRepository(),
            chatProvider = chatProvider(),
            context = context,
        ).also { chatListener = it }

    @Volatile
    private var conversationRepository: KusUiConversationRepository? = null

    /**
     * Provides an instance of [KusUiConversationRepository].
     */
    internal fun provideConversationRepository(): KusUiConversationRepository =
        this.conversationRepository ?: synchronized(this) {
            this.conversationRepository ?: createConversationRepository()
        }

    private fun createConversationRepository(): KusUiConversationRepository =
        KusUiConversationRepositoryImpl(
            chatProvider = chatProvider(),
        ).also { conversationRepository = it }

    @Volatile
    private var chatMessageRepository: KusUiChatMessageRepository? = null

    /**
     * Provides an instance of [KusUiChatMessageRepository].
     */
    internal fun provideChatMessageRepository(): KusUiChatMessageRepository =
        this.chatMessageRepository ?: synchronized(this) {
            this.chatMessageRepository ?: createChatMessageRepository()
        }

    /**
     * Building this calls provideConversationRepository, so asking for messages first also creates
     * and caches the conversation repository.
     */
    private fun createChatMessageRepository(): KusUiChatMessageRepository =
        KusUiChatMessageRepositoryImpl(
            chatProvider = chatProvider(),
            conversationRepository = provideConversationRepository(),
        ).also { chatMessageRepository = it }

    @Volatile
    private var kbRepository: KusUiKbRepository? = null

    /**
     * Provides an instance of [KusUiKbRepository].
     */
    internal fun provideKbRepository(): KusUiKbRepository =
        this.kbRepository ?: synchronized(this) {
            this.kbRepository ?: createKbRepository()
        }

    private fun createKbRepository(): KusUiKbRepository =
        KusUiKbRepositoryImpl().also { kbRepository = it }

    @Volatile
    private var networkMonitor: KusNetworkMonitor? = null

    /**
     * Provides an instance of the implementing class of
     * [KusNetworkMonitor] - [KusNetworkMonitorImpl].
     */
    internal fun provideNetworkLiveData(application: Context): KusNetworkMonitor =
        this.networkMonitor ?: synchronized(this) {
            this.networkMonitor ?: createNetworkLiveData(application)
        }

    /**
     * Keeps the context from the first call; later calls with another context get the same
     * monitor.
     */
    private fun createNetworkLiveData(context: Context): KusNetworkMonitor =
        KusNetworkMonitorImpl(context = context).also { networkMonitor = it }

    /**
     * Instance of [KusChatProvider] from [DranebexCore].
     */
    internal fun chatProvider(): KusChatProvider {
        // Not cached: each call asks DranebexCore, which must already be initialized.
        return DranebexCore.getInstance().kusChatProvider()
    }

    /**
     * Returns the instance of [KusKbProvider] from [DranebexCore].
     */
    internal fun kbProvider(): KusKbProvider {
        // Also uncached, so it returns whatever provider DranebexCore holds at the time of the
        // call.
        return DranebexCore.getInstance().kusKbProvider()
    }
}
