/*
 * Binds ChatMessage items to chat bubbles, picking the send or receive layout from each item's
 * type and filling the content text.
 */
package adapter

import android.view.ViewGroup
import chat.session.model.ChatMessage
import com.ai.chat.bot.aichat.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The chat's bubbles: the user's messages (type 0) and the answers (type 1), each with copy, share,
 * delete and read buttons. An answer still pending (status 0) shows a waiting text.
 */
class ChatAdapter(data: MutableList<ChatMessage>) :
    BaseQuickAdapter<ChatMessage, BaseViewHolder>(R.layout.item_chat_receive, data) {

    /**
     * Both read button ids are registered because one adapter inflates both layouts; their clicks
     * reach the adapter's item child click listener.
     */
    init {
        // the screen registers the other buttons
        addChildClickViewIds(R.id.btn_send_read, R.id.btn_receive_read)
    }

    override fun getDefItemViewType(position: Int): Int = getItem(position).type

    /**
     * Type 0 inflates the send layout; every other type, 1 or anything else, gets the receive
     * layout.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == 0) R.layout.item_chat_send else R.layout.item_chat_receive)

    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        val text = if (item.status == 0) context.getString(R.string.chat_waiting) else item.content
        holder.setText(R.id.tv_content, text)
    }
}
