/*
 * Builds ChatTaskViewModel for ViewModelProvider, passing the App and HistoryRepository held by
 * the factory into its constructor.
 */
package app.chat.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ai.chat.bot.aichat.app.App
import repository.HistoryRepository

class ChatTaskViewModelFactory(private val application: App, private val historyRepository: HistoryRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when modelClass is ChatTaskViewModel or one of its supertypes; any other class
        // falls through to the exception.
        if (modelClass.isAssignableFrom(ChatTaskViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ChatTaskViewModel(application, historyRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
