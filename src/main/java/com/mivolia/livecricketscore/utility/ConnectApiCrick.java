/*
 * Every method reads the base URL afresh through PrefManagerCrick and appends a fixed path and,
 * for most, a query built by plain concatenation. Because the preference is read on each call, a
 * new base_url_app value takes effect on the next URL built, with no restart. The paths start
 * without a slash, so the stored base must end with one. Parameters go in unencoded, so callers
 * must pass values that need no escaping.
 */
package com.mivolia.livecricketscore.utility;

import android.content.Context;

/**
 * Builds the URLs of the match feed, news, series, rankings and images, all on the base URL that
 * the preferences hold.
 */
public class ConnectApiCrick {

    /**
     * Builds a new PrefManagerCrick on each call; when base_url_app was never stored, the
     * R.string.base_url resource is returned instead.
     */
    private static String base(Context context) {
        return new PrefManagerCrick(context).getUrl(ConstantCrick.BASE_URL_APP);
    }

    public static String getHomeLink(Context context) {
        return base(context) + "home";
    }

    public static String getMatchDetails(Context context, String dataPath) {
        return base(context) + "match/details?dataPath=" + dataPath;
    }

    public static String getScoreCard(Context context, String dataPath) {
        return base(context) + "match/scorecard?dataPath=" + dataPath;
    }

    public static String getNewsLink(Context context) {
        return base(context) + "news";
    }

    public static String getTeamNews(Context context, String teamId) {
        return base(context) + "news?teamId=" + teamId;
    }

    public static String getSeriesNews(Context context, String seriesId) {
        return base(context) + "news?seriesId=" + seriesId;
    }

    /**
     * pageNo is appended as a decimal number; with base B, seriesId "12" and pageNo 2 the result
     * is B followed by series/matches?seriesId=12&page=2.
     */
    public static String getSeriesMatches(Context context, String seriesId, int pageNo) {
        return base(context) + "series/matches?seriesId=" + seriesId + "&page=" + pageNo;
    }

    public static String getSeriesTeams(Context context, String seriesId) {
        return base(context) + "series/teams?seriesId=" + seriesId;
    }

    public static String getSeriesStats(Context context) {
        return base(context) + "series/stats";
    }

    public static String getSeriesStatsData(Context context, String seriesId, String statsType) {
        return base(context) + "series/stats/data?seriesId=" + seriesId + "&type=" + statsType;
    }

    public static String getSeriesTeamMatches(Context context, String seriesId, String teamId) {
        return base(context) + "series/team-matches?seriesId=" + seriesId + "&teamId=" + teamId;
    }

    public static String getPointsTable(Context context, String seriesId) {
        return base(context) + "series/points-table?seriesId=" + seriesId;
    }

    /**
     * type is passed through unchanged; nothing here limits it to the formats that ConstantsCrick
     * lists.
     */
    public static String getRanking(Context context, String type) {
        return base(context) + "rankings?type=" + type;
    }

    public static String getTeamFlag(Context context, String teamId) {
        return base(context) + "images/flag?teamId=" + teamId;
    }

    public static String getProfileFace(Context context, String playerId) {
        return base(context) + "images/face?playerId=" + playerId;
    }
}
