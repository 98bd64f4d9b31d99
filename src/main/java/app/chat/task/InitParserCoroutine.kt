/*
 * Fills the ComplexChatViewModel's apiKey and apiIv from ParserKeys on the IO dispatcher.
 */
package app.chat.task

import androidx.activity.ParserKeys
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ComplexChatViewModel.initParser() {
    // The function returns before the values are set, so code reading apiKey or apiIv must run
    // after this coroutine completes.
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            // 初始化解析所需的参数
            apiKey = ParserKeys.key()
            apiIv = ParserKeys.iv()
        }
    }
}
