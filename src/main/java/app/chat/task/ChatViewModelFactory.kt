/*
 * Supplies ChatViewModel to ViewModelProvider, handing it the factory's App and HistoryRepository.
 */
package app.chat.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ai.chat.bot.aichat.app.App
import repository.HistoryRepository

class ChatViewModelFactory(private val application: App,private val historyRepository: HistoryRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ChatViewModel or a supertype of it; a request for any other class, such as
        // ChatTaskViewModel, throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChatViewModel(application, historyRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
