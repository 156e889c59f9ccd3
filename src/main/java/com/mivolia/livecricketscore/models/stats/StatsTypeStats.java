package com.mivolia.livecricketscore.models.stats;

/**
 * One stat of a series: header is its title, value the key that fetches its table.
 */
public class StatsTypeStats {
    private String header;
    /**
     * Pass value, not header, as statsType to getSeriesStatsData.
     */
    private String value;

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }
}
