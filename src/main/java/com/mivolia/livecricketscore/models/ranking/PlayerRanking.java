/*
 * Read-only record of one player's ranking: with private fields and no setters or constructor, its
 * values can only arrive through reflective deserialization. Rating and rank stay text, so
 * ordering by them needs parsing first.
 */
package com.mivolia.livecricketscore.models.ranking;

/**
 * One player's current ranking; trend is "up", "down" or "flat".
 */
public class PlayerRanking {
    private String id;
    private String name;
    private String country;
    private String currentRating;
    private String currentRank;
    private String trend;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrentRating() {
        return currentRating;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public String getTrend() {
        return trend;
    }
}
