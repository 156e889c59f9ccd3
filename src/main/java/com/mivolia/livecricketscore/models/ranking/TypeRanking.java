/*
 * Wraps the player ranks for one role. The list starts empty, so the getter gives an empty list,
 * not null, until a setter replaces it.
 */
package com.mivolia.livecricketscore.models.ranking;

import java.util.ArrayList;
import java.util.List;

public class TypeRanking {
    private List<PlayerRanking> playerCurrentRanks = new ArrayList<>();

    public List<PlayerRanking> getPlayerCurrentRanks() {
        return playerCurrentRanks;
    }

    public void setPlayerCurrentRanks(List<PlayerRanking> playerCurrentRanks) {
        this.playerCurrentRanks = playerCurrentRanks;
    }
}
