package analytics

/** An answered question: whether the user has bought, the answer, the credits left before it. */
data class AnswerResult(val purchased: Boolean, val answer: String, val quota: Int)
