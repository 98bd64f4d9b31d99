/*
 * Robolectric tests of the chat session store, reached through the App's repository and its DAO.
 * They cover saving and re-saving messages, reading sessions back, updates and deletes, the order
 * each flow emits in, and attaching messages to many sessions at once. They also check that
 * ChatViewModel's live list follows the table. Database calls run under runBlocking on
 * Dispatchers.IO, while the ViewModel test waits on the main looper with idleUntil.
 */
package chat.session.db

import androidx.collection.LongSparseArray
import app.chat.task.ChatViewModel
import app.chat.task.deleteSession
import app.chat.task.updateSession
import chat.session.model.ChatMessage
import chat.session.model.SessionInfo
import com.ai.chat.bot.aichat.app.App
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val repository = app.getRepository()
    private val dao = repository.dao

    /**
     * Inserts a session and returns its generated id, blocking on the IO dispatcher so that
     * callers outside a coroutine can use it.
     */
    private fun session(title: String, created: Long, updated: Long) =
        runBlocking(Dispatchers.IO) { dao.insertSession(SessionInfo(title = title, createdAt = created, updatedAt = updated)) }

    @Test
    fun sessionAndMessagesAreStoredAndReadBack() = runBlocking(Dispatchers.IO) {
        val id = session("first", 1, 2)
        val pending = ChatMessage(sessionId = id, type = 1, status = 0)
        pending.id = repository.saveMessage(pending)
        pending.content = "answer"
        pending.status = 1
        assertEquals(pending.id, repository.saveMessage(pending)) // saved again under its id
        repository.saveMessage(ChatMessage(sessionId = id, type = 0, content = "question", status = 1))

        // Fields left unset read back as the constructor left them: firstMsg null and favourite
        // false.
        assertEquals(SessionInfo(id, "first", null, false, 0, 1, 2), dao.getSession(id))
        assertNull(dao.getSession(id + 100))
        val messages = repository.historyFlow.first().single().messages
        // Messages come back in insertion order, and the re-saved one shows its updated content
        // and status.
        assertEquals(listOf("answer" to 1, "question" to 1), messages.map { it.content to it.status })
        try {
            dao.getSessionWithMessages(id)
            fail("the favourite column's name is hidden")
        } catch (expected: Exception) {
        }
    }

    @Test
    fun updateAndDeleteChangeTheRows() = runBlocking(Dispatchers.IO) {
        val keep = session("keep", 1, 1)
        val gone = session("gone", 2, 2)
        dao.updateSession(dao.getSession(keep)!!.apply { firstMsg = "hello"; favorite = true })
        dao.deleteSession(dao.getSession(gone)!!)
        assertEquals(listOf(SessionInfo(keep, "keep", "hello", true, 0, 1, 1)), dao.getAll().first())
    }

    @Test
    fun flowsEmitInTheirOrders() = runBlocking(Dispatchers.IO) {
        val a = session("a", 1, 30)
        val b = session("b", 2, 10)
        val c = session("c", 3, 20)
        // getAll and historyFlow order by updatedAt, newest first (30, 20, 10), while sessionFlow
        // emits in creation order.
        assertEquals(listOf(a, c, b), dao.getAll().first().map { it.id })
        assertEquals(listOf(a, b, c), repository.sessionFlow.first().map { it.id })
        assertEquals(listOf(a, c, b), repository.historyFlow.first().map { it.session.id })
    }

    @Test
    fun attachMessagesFillsEveryListPastTheBindLimit() = runBlocking(Dispatchers.IO) {
        val map = LongSparseArray<ArrayList<ChatMessage>>()
        // 2100 keys are more than SQLite's older default limit of 999 bound parameters per
        // statement, yet every session's list must still receive exactly its own message.
        for (i in 1..2100L) {
            repository.saveMessage(ChatMessage(sessionId = i, content = "m$i"))
            map.put(i, ArrayList())
        }
        (dao as SessionDaoImpl).attachMessages(map)
        for (i in 0 until map.size()) {
            assertEquals(listOf("m${map.keyAt(i)}"), map.valueAt(i).map { it.content })
        }
    }

    @Test
    fun chatViewModelFollowsTheTableAndChangesIt() {
        val viewModel = ChatViewModel(app, repository)
        var shown: List<SessionInfo> = emptyList()
        // observeForever needs no lifecycle owner, so the list updates without an activity.
        viewModel.sessionsLiveData.observeForever { shown = it }
        val id = session("live", 1, 1)
        // The insert reaches the ViewModel only through the table, so the test waits for the
        // observed list to catch up.
        idleUntil { shown.map { it.id } == listOf(id) }
        viewModel.updateSession(shown.single().copy(title = "renamed"))
        idleUntil { shown.singleOrNull()?.title == "renamed" }
        viewModel.deleteSession(shown.single())
        idleUntil { shown.isEmpty() }
        // Confirms that the delete reached the table, not only the observed list.
        assertTrue(runBlocking(Dispatchers.IO) { dao.getAll().first() }.isEmpty())
    }
}
