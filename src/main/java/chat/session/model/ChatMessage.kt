package chat.session.model

/** A row of msg_table: type 0 is the user's message, 1 the bot's; status 0 pending, 1 done, 2 failed. */
data class ChatMessage(
    var id: Long = 0,
    var sessionId: Long = 0,
    var type: Int = 0,
    var content: String? = "",
    var favorite: Boolean = false,
    var isWelcomeMsg: Boolean = false,
    var sort: Int = 0,
    var status: Int = 0,
    var createdAt: Long = System.currentTimeMillis(),
    var updatedAt: Long = System.currentTimeMillis()
)
