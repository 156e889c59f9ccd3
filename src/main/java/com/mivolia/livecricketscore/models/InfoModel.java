package com.mivolia.livecricketscore.models;

/**
 * Plain holder for one title and description row of the match info screen.
 */
public class InfoModel {
    /**
     * Package-private fields. Rows are filled through the setters, and both fields start as null.
     */
    String title;
    String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
