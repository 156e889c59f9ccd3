package com.mivolia.livecricketscore.models.playerprofile;

/**
 * A player's personal details; no caller reads it yet.
 */
public class PlayerInfoProfile {
}
