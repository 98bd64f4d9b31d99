/*
 * Exposes the repository's session list as lifecycle-aware LiveData and holds the session the
 * screen is working on.
 */
package app.chat.task

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asLiveData
import chat.session.model.SessionInfo
import repository.HistoryRepository

class ChatViewModel(application: Application, val historyRepository: HistoryRepository) : AndroidViewModel(application) {


    val sessionsLiveData = historyRepository.sessionsFlow.asLiveData()
    /**
     * Kept in memory only and starts as null.
     */
    var currentSession: SessionInfo? = null

}
