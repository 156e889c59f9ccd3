package com.mivolia.livecricketscore.models.header;

/**
 * Marker row for the column titles of a team ranking list.
 */
public class RankTeamHeader {
}
