/*
 * Writes changes to an existing session through the DAO on the IO dispatcher, scoped to
 * viewModelScope so pending work is cancelled with the ViewModel.
 */
package app.chat.task

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import chat.session.model.SessionInfo

fun ChatViewModel.updateSession(session: SessionInfo) {
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            historyRepository.dao.updateSession(session)
        }
    }
}
