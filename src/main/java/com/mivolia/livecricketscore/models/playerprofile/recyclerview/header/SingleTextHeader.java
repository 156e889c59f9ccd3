/*
 * Holds one title string for a single-text list header, with plain accessors.
 */
package com.mivolia.livecricketscore.models.playerprofile.recyclerview.header;

public class SingleTextHeader {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
