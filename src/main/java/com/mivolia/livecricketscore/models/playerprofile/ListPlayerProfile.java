package com.mivolia.livecricketscore.models.playerprofile;

/**
 * One entry of a player list; no caller reads it yet.
 */
public class ListPlayerProfile {
}
