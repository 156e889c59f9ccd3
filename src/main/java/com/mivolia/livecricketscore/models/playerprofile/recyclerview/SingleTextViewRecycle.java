/*
 * Holds one title string for a single-text list row, with plain accessors.
 */
package com.mivolia.livecricketscore.models.playerprofile.recyclerview;

public class SingleTextViewRecycle {
    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
