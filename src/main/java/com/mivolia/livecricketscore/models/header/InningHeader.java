package com.mivolia.livecricketscore.models.header;

/**
 * Plain holder for an innings title and its score line.
 */
public class InningHeader {
    /**
     * These fields are package-private. Title and subTitle are null until they are set.
     */
    String title;
    String subTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
