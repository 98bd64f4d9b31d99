package app.chat.task

import androidx.activity.c0_2
import kotlinx.coroutines.Dispatchers
import util.CoroutineUtils

class ParserInitCoroutine(
    private val viewModel: ChatTaskViewModel
) {
    suspend fun run() {
        CoroutineUtils.withContextSuspend(Dispatchers.IO) {
            viewModel.apiKey = c0_2.e()
            viewModel.apiSecret = c0_2.d()
        }
    }
}
