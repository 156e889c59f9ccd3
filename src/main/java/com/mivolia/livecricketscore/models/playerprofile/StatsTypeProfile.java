package com.mivolia.livecricketscore.models.playerprofile;

/**
 * A player's figures for one discipline; no caller reads it yet.
 */
public class StatsTypeProfile {
}
