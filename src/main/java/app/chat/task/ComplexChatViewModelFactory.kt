/*
 * Builds ComplexChatViewModel for ViewModelProvider and passes it the app and the
 * HistoryRepository. Because the check uses isAssignableFrom, asking for a supertype also gets
 * this view model, and any other class throws IllegalArgumentException.
 */
package app.chat.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ai.chat.bot.aichat.app.App
import repository.HistoryRepository

class ComplexChatViewModelFactory(
    private val application: App,
    private val historyRepository: HistoryRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ComplexChatViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ComplexChatViewModel(application, historyRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
