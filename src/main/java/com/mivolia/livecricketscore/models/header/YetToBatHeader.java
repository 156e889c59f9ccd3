package com.mivolia.livecricketscore.models.header;

/**
 * Plain holder for the did-not-bat title and the names that follow it.
 */
public class YetToBatHeader {
    /**
     * These fields are package-private. SubTitle holds the names as one text, null until it is
     * set.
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
