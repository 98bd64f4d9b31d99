/*
 * Mutable holder for the four restore-request fields; each starts null and is set on its own, so a
 * caller must set every field the request needs.
 */
package com.ai.chat.bot.aichat.restore.bean.request;

/** The body of a restore request. */
public class RestorePram {
    private String pk;
    private String uuid;
    private String email;
    private String orderId;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
