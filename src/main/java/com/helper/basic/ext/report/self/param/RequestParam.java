/*
 * Mutable log record that RequestLogger serializes whole. Only sessionId and query have getters;
 * the other fields are write-only here and reach the log only through field-based JSON
 * serialization.
 */
package com.helper.basic.ext.report.self.param;

/** What is logged of one question to the chat backend and how it went. */
public class RequestParam {
    private String sessionId;
    private String query;
    private String queryResul;
    private String errorMsg;
    private String answer;
    /**
     * Held as a string, so callers format the wait time before setting it.
     */
    private String queryWaitTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setQueryResul(String queryResul) {
        this.queryResul = queryResul;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setQueryWaitTime(String queryWaitTime) {
        this.queryWaitTime = queryWaitTime;
    }
}
