package chat.session.model

/** A row of session_table. */
data class SessionInfo(
    var id: Long = 0,
    var title: String? = null,
    var firstMsg: String? = null,
    var favorite: Boolean = false,
    var sort: Int = 0,
    var createdAt: Long = System.currentTimeMillis(),
    var updatedAt: Long = System.currentTimeMillis()
)
