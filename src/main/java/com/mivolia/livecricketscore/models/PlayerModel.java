package com.mivolia.livecricketscore.models;

/**
 * Gson model for one player of a scorecard; two players are equal when their ids are.
 */
public class PlayerModel {
    private String id;
    private String fName;

    public PlayerModel() {
    }

    public PlayerModel(String id) {
        this.id = id;
    }

    /**
     * Two players whose ids are both null count as equal, and hashCode gives 0 for them, so it
     * stays consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerModel that = (PlayerModel) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getfName() {
        return fName;
    }
}
