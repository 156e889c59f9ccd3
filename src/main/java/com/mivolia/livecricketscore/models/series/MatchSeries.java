package com.mivolia.livecricketscore.models.series;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a series' matches; the list is empty past the last page.
 */
public class MatchSeries {
    /**
     * An absent "matches" key leaves this empty list in place, because Gson only sets the keys it
     * reads.
     */
    private List<MatchDetailSeries> matches = new ArrayList<>();

    public List<MatchDetailSeries> getMatches() {
        return matches;
    }
}
