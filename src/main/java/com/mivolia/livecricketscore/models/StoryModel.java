package com.mivolia.livecricketscore.models;

/**
 * Gson model for one news story: headline, intro and its images.
 */
public class StoryModel {
    private String hline;
    private String intro;
    /**
     * Ximg and img are separate images. Gson leaves either one null when the story lacks that key.
     */
    private Image ximg;
    private Image img;

    public String getHline() {
        return hline;
    }

    public String getIntro() {
        return intro;
    }

    public Image getXimg() {
        return ximg;
    }

    public Image getImg() {
        return img;
    }

    /**
     * An image's path with its height and width as integer text.
     */
    public static class Image {
        private String ipath;
        private String iht;
        private String iwth;

        public String getIpath() {
            return ipath;
        }

        /**
         * Height and width are text, e.g. "300"; parse them to int before sizing a view.
         */
        public String getIht() {
            return iht;
        }

        public String getIwth() {
            return iwth;
        }
    }
}
