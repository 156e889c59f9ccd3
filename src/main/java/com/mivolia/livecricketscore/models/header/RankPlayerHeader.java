package com.mivolia.livecricketscore.models.header;

/**
 * Marker row for the column titles of a player ranking list.
 */
public class RankPlayerHeader {
}
