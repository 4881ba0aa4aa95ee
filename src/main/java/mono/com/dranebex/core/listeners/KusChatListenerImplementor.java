/*
 * Implements the chat listener interface on the Java side by handing every callback, unchanged, to
 * a native method that the Mono runtime binds to a managed implementor. The static block registers
 * those native methods when the class is loaded, so the binding exists before any instance does.
 * The constructor then creates the paired managed object, and each listener method forwards its
 * arguments to its n_ counterpart. A list field keeps objects that the runtime adds reachable for
 * as long as this object is.
 */
package mono.com.dranebex.core.listeners;

public class KusChatListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dranebex.core.listeners.KusChatListener
{
	/**
	 * Registration table read by the runtime: each newline-terminated entry pairs a native method
	 * name and its JNI signature with a handler name and the managed invoker type that supplies
	 * the implementation, and the string ends with an empty entry.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAgentIsTyping:(Ljava/lang/String;Lcom/dranebex/core/models/chat/KusTypingIndicator;)V:GetOnAgentIsTyping_Ljava_lang_String_Lcom_dranebex_core_models_chat_KusTypingIndicator_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onAgentJoined:(Ljava/lang/String;Lcom/dranebex/core/models/chat/KusUser;)V:GetOnAgentJoined_Ljava_lang_String_Lcom_dranebex_core_models_chat_KusUser_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onAssistantEnded:(Lcom/dranebex/core/models/chat/KusConversation;)V:GetOnAssistantEnded_Lcom_dranebex_core_models_chat_KusConversation_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onChatMessageReceived:(Ljava/lang/String;Lcom/dranebex/core/models/chat/KusChatMessage;)V:GetOnChatMessageReceived_Ljava_lang_String_Lcom_dranebex_core_models_chat_KusChatMessage_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onConversationCreated:(Lcom/dranebex/core/models/chat/KusConversation;)V:GetOnConversationCreated_Lcom_dranebex_core_models_chat_KusConversation_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onConversationEnded:(Lcom/dranebex/core/models/chat/KusConversation;)V:GetOnConversationEnded_Lcom_dranebex_core_models_chat_KusConversation_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onConversationMerged:(Lcom/dranebex/core/models/chat/KusConversation;Lcom/dranebex/core/models/chat/KusConversation;)V:GetOnConversationMerged_Lcom_dranebex_core_models_chat_KusConversation_Lcom_dranebex_core_models_chat_KusConversation_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onConversationUnended:(Lcom/dranebex/core/models/chat/KusConversation;)V:GetOnConversationUnended_Lcom_dranebex_core_models_chat_KusConversation_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onCustomerMerged:(Ljava/lang/String;)V:GetOnCustomerMerged_Ljava_lang_String_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onPreviewChanged:(Ljava/lang/String;Ljava/lang/String;)V:GetOnPreviewChanged_Ljava_lang_String_Ljava_lang_String_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onSatisfactionEventReceived:(Ljava/lang/String;Lcom/dranebex/core/models/chat/KusSatisfaction;)V:GetOnSatisfactionEventReceived_Ljava_lang_String_Lcom_dranebex_core_models_chat_KusSatisfaction_Handler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"n_onUnreadCountChange:(Ljava/lang/String;I)V:GetOnUnreadCountChange_Ljava_lang_String_IHandler:Com.Dranebex.Core.Listeners.IKusChatListenerInvoker, Dranebex.Core.Droid\n" +
			"";
		// Binds every native method listed in __md_methods to the named managed type. It runs
		// once, when the class is initialised, so no n_ method can be called before it is bound.
		mono.android.Runtime.register ("Com.Dranebex.Core.Listeners.IKusChatListenerImplementor, Dranebex.Core.Droid", KusChatListenerImplementor.class, __md_methods);
	}


	public KusChatListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class. A subclass skips it here.
		// The empty signature string and empty argument array ask for the managed type's
		// parameterless constructor.
		if (getClass () == KusChatListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Dranebex.Core.Listeners.IKusChatListenerImplementor, Dranebex.Core.Droid", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Each listener method follows the same pattern: it does no work in Java and passes its
	 * arguments straight to the matching native method, so null or unusual values reach the
	 * managed side as they are.
	 */
	@Override
	public void onAgentIsTyping (java.lang.String conversationId, com.dranebex.core.models.chat.KusTypingIndicator typingIndicator)
	{
		n_onAgentIsTyping (conversationId, typingIndicator);
	}

	/**
	 * Declared without a body; the call only works after the static registration has bound it to
	 * the managed handler named in __md_methods.
	 */
	private native void n_onAgentIsTyping (java.lang.String conversationId, com.dranebex.core.models.chat.KusTypingIndicator typingIndicator);


	@Override
	public void onAgentJoined (java.lang.String conversationId, com.dranebex.core.models.chat.KusUser user)
	{
		n_onAgentJoined (conversationId, user);
	}

	private native void n_onAgentJoined (java.lang.String conversationId, com.dranebex.core.models.chat.KusUser user);


	@Override
	public void onAssistantEnded (com.dranebex.core.models.chat.KusConversation conversation)
	{
		n_onAssistantEnded (conversation);
	}

	private native void n_onAssistantEnded (com.dranebex.core.models.chat.KusConversation conversation);


	@Override
	public void onChatMessageReceived (java.lang.String conversationId, com.dranebex.core.models.chat.KusChatMessage message)
	{
		n_onChatMessageReceived (conversationId, message);
	}

	private native void n_onChatMessageReceived (java.lang.String conversationId, com.dranebex.core.models.chat.KusChatMessage message);


	@Override
	public void onConversationCreated (com.dranebex.core.models.chat.KusConversation conversation)
	{
		n_onConversationCreated (conversation);
	}

	private native void n_onConversationCreated (com.dranebex.core.models.chat.KusConversation conversation);


	@Override
	public void onConversationEnded (com.dranebex.core.models.chat.KusConversation conversation)
	{
		n_onConversationEnded (conversation);
	}

	private native void n_onConversationEnded (com.dranebex.core.models.chat.KusConversation conversation);


	/**
	 * Both conversations are forwarded in the order received, so the managed handler sees
	 * conversation first and otherConversation second, matching the two-object signature
	 * registered in the table.
	 */
	@Override
	public void onConversationMerged (com.dranebex.core.models.chat.KusConversation conversation, com.dranebex.core.models.chat.KusConversation otherConversation)
	{
		n_onConversationMerged (conversation, otherConversation);
	}

	private native void n_onConversationMerged (com.dranebex.core.models.chat.KusConversation conversation, com.dranebex.core.models.chat.KusConversation otherConversation);


	@Override
	public void onConversationUnended (com.dranebex.core.models.chat.KusConversation conversation)
	{
		n_onConversationUnended (conversation);
	}

	private native void n_onConversationUnended (com.dranebex.core.models.chat.KusConversation conversation);


	@Override
	public void onCustomerMerged (java.lang.String customerId)
	{
		n_onCustomerMerged (customerId);
	}

	private native void n_onCustomerMerged (java.lang.String customerId);


	@Override
	public void onPreviewChanged (java.lang.String conversationId, java.lang.String preview)
	{
		n_onPreviewChanged (conversationId, preview);
	}

	private native void n_onPreviewChanged (java.lang.String conversationId, java.lang.String preview);


	@Override
	public void onSatisfactionEventReceived (java.lang.String conversationId, com.dranebex.core.models.chat.KusSatisfaction satisfaction)
	{
		n_onSatisfactionEventReceived (conversationId, satisfaction);
	}

	private native void n_onSatisfactionEventReceived (java.lang.String conversationId, com.dranebex.core.models.chat.KusSatisfaction satisfaction);


	@Override
	public void onUnreadCountChange (java.lang.String conversationId, int count)
	{
		n_onUnreadCountChange (conversationId, count);
	}

	private native void n_onUnreadCountChange (java.lang.String conversationId, int count);


	/**
	 * Objects handed over by the runtime are stored here so they stay strongly reachable from this
	 * peer until monodroidClearReferences is called. The field stays null until the first add.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so an instance that never receives a reference allocates
		// nothing.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated for later adds, and does nothing if no reference was
		// ever added.
		if (refList != null)
			refList.clear ();
	}
}
