/*
 * Mutable question-and-answer pair that can be built with both values at once or field by field
 * through the setters.
 */
package com.ai.chat.bot.aichat.main.ui.chat.bean;

/** One round of a chat, sent back as context with the next question. */
public class Conversation {
    private String question;
    private String answer;

    /**
     * Leaves both fields null until they are set.
     */
    public Conversation() {
    }

    public Conversation(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
