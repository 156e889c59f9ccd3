package com.mivolia.livecricketscore.models.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the list of stats a series offers.
 */
public class SeriesStats {
    /**
     * An absent key leaves this empty list in place instead of null.
     */
    private List<StatsTypeStats> statsType = new ArrayList<>();

    public List<StatsTypeStats> getStatsType() {
        return statsType;
    }
}
