/*
 * Reads the key and IV from ParserKeys on the IO dispatcher and stores both in the view model.
 */
package app.chat.task

import androidx.activity.ParserKeys
import kotlinx.coroutines.Dispatchers
import util.CoroutineUtils

class ParserInitCoroutine(
    private val viewModel: ChatTaskViewModel
) {
    suspend fun run() {
        CoroutineUtils.withContextSuspend(Dispatchers.IO) {
            viewModel.apiKey = ParserKeys.key()
            viewModel.apiIv = ParserKeys.iv()
        }
    }
}
