/*
 * Holds one title string for a group header, readable and settable.
 */
package com.mivolia.livecricketscore.models.header;

public class GroupHeader {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
