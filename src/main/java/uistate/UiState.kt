package uistate

/** An answer for the chat screen: code 1 with the answer's text, anything else a failure. */
data class UiState(val code: Int = 0, val content: String = "")
