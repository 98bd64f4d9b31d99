/*
 * Read-only reply holder with no setters or constructor arguments, so its fields can only be
 * filled reflectively, as JSON libraries do.
 */
package com.ai.chat.bot.aichat.data.bean;

/** The chat backend's answer, once decrypted: code 0 with the answer, or another code with a message. */
public class ChatResponse {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * Mirrors the nested data object of the reply; getData() returns null when no such object was
     * filled.
     */
    public static class Data {
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }
}
