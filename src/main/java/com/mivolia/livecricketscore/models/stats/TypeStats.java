package com.mivolia.livecricketscore.models.stats;

import java.util.List;
import java.util.Map;

/**
 * One stat's tables per format; each row keeps its keys, named in feedHeader, with text values.
 */
public class TypeStats {
    private String header;
    private String feedHeader;
    /**
     * A format's list is null when the payload lacks its key, so check before iterating.
     */
    private List<Map<String, String>> test;
    private List<Map<String, String>> odi;
    private List<Map<String, String>> t20;

    public String getHeader() {
        return header;
    }

    public String getFeedHeader() {
        return feedHeader;
    }

    public List<Map<String, String>> getTest() {
        return test;
    }

    public List<Map<String, String>> getOdi() {
        return odi;
    }

    public List<Map<String, String>> getT20() {
        return t20;
    }
}
