/*
 * Read-only record of one team's ranking; with private fields, no setters and only the default
 * constructor, its values can only arrive through reflective deserialization. Matches, rating,
 * points and rank are all text, so any comparison must parse them first.
 */
package com.mivolia.livecricketscore.models.ranking;

/**
 * One team's current ranking with its matches, rating and points.
 */
public class TeamRanking {
    private String id;
    private String name;
    private String matches;
    private String currentRating;
    private String currentPoints;
    private String currentRank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMatches() {
        return matches;
    }

    public String getCurrentRating() {
        return currentRating;
    }

    public String getCurrentPoints() {
        return currentPoints;
    }

    public String getCurrentRank() {
        return currentRank;
    }
}
