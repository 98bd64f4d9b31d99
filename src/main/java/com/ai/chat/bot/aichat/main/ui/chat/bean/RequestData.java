/*
 * Mutable request body with no defaults: query and conversation stay null until set, and
 * setConversation keeps the list it is given rather than a copy.
 */
package com.ai.chat.bot.aichat.main.ui.chat.bean;

import java.util.List;

/** The body of a question to the chat backend: the question and the earlier rounds as context. */
public class RequestData {
    private String query;
    private List<Conversation> conversation;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public List<Conversation> getConversation() {
        return conversation;
    }

    public void setConversation(List<Conversation> conversation) {
        this.conversation = conversation;
    }
}
