/*
 * Mutable holder for an item's title, description and count; the fields are public, so direct
 * writes and the setters change the same state.
 */
package com.bytedance.sdk.component.widget.model;

public class ItemInfo {
    public String title;
    public String description;
    public int count;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
