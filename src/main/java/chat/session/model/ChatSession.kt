package chat.session.model

/** A session with its messages. */
data class ChatSession(val session: SessionInfo, val messages: List<ChatMessage>)
