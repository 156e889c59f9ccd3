package com.mivolia.livecricketscore.models.playerprofile;

/**
 * A player's figures in one format; no caller reads it yet.
 */
public class StatsFormat {
}
